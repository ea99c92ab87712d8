package ru.welletra.sheregeshlive;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
