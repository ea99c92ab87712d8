/*
 * Holds one parsed feed entry as plain strings: version and reklama fields, the date, oblaka,
 * osadki, veter and dopinfo fields, and title, fulltext and pubDate. Every setter trims its
 * argument before storing it; getters return that trimmed value, or null if it was never set. copy
 * builds a new item with the same field values, and the two toString methods join some of the
 * fields into display text.
 */
package ru.welletra.sheregeshlive;

public class PostItem {

	private String version;
	private String reklamashow;
	private String reklamaimage;
	private String reklamaurl;

	private String date;
	private String oblaka;
	private String osadki;
	private String veter;
	private String dopinfo;

	private String title;
	private String fulltext;
	private String pubDate;
	
	/**
	 * Calls trim on the argument, so passing null throws a NullPointerException; each setter below
	 * behaves the same way.
	 */
	public void setVersion(String version) {
		this.version = version.trim();
	}
	public void setReklamaShow(String reklamashow) {
		this.reklamashow = reklamashow.trim();
	}
	public void setReklamaImage(String reklamaimage) {
		this.reklamaimage = reklamaimage.trim();
	}
	public void setReklamaUrl(String reklamaurl) {
		this.reklamaurl = reklamaurl.trim();
	}
	public String getVersion() {
		return version;
	}
	public String getReklamaShow() {
		return reklamashow;
	}
	public String getReklamaImage() {
		return reklamaimage;
	}
	public String getReklamaUrl() {
		return reklamaurl;
	}
	public void setDate(String date) {
		this.date = date.trim();
	}
	public String getDate() {
		return date;
	}
	public void setOblaka(String oblaka) {
		this.oblaka = oblaka.trim();
	}
	public void setOsadki(String osadki) {
		this.osadki = osadki.trim();
	}
	public void setVeter(String veter) {
		this.veter = veter.trim();
	}
	public void setDopinfo(String dopinfo) {
		this.dopinfo = dopinfo.trim();
	}
	public void setTitle(String title) {
		this.title = title.trim();
	}
	public String getTitle() {
		return title;
	}
	public void setFulltext(String fulltext) {
		this.fulltext = fulltext.trim();
	}
	public String getFulltext() {
		return fulltext;
	}
	public void setPubDate(String pubDate) {
		this.pubDate = pubDate.trim();
	}
	public String getPubDate() {
		return pubDate;
	}
	/**
	 * Strings are immutable, so sharing references gives a copy whose later setter calls leave the
	 * original untouched.
	 */
	public PostItem copy() {
		PostItem copy = new PostItem();
		copy.version = version;
		copy.reklamashow = reklamashow;
		copy.reklamaimage = reklamaimage;
		copy.reklamaurl = reklamaurl;
		copy.date = date;
		copy.oblaka = oblaka;
		copy.osadki = osadki;
		copy.veter = veter;
		copy.dopinfo = dopinfo;
		copy.title = title;
		copy.fulltext = fulltext;
		copy.pubDate = pubDate;
		return copy;
	}
	/**
	 * With date "d", oblaka "a", osadki "b" and veter "c" this gives "d - a, b, c"; a field never
	 * set appears as "null".
	 */
	public String toStringWeatherName() {
		return date + " - " + oblaka + ", " + osadki  + ", " + veter;
	}
	/**
	 * Puts dopinfo first, then a blank line and a fixed attribution line.
	 */
	public String toStringWeather() {
		return dopinfo + "\n\n" + "//Предоставлено сайтом Sheregesh.SU";
	}
}
