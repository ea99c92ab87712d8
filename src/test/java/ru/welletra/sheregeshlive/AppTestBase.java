package ru.welletra.sheregeshlive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubs.ContentServer;

/** Each test gets the content stand-in serving a folder of feeds and pictures that it writes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static final String CONTENT = "http://www.feeds.example/info/sheregesh-live/content/";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ContentServer server;
	private CountDownLatch slow = new CountDownLatch(0);

	@Before
	public void startContentServer() throws Exception {
		server = ContentServer.start(folder.getRoot());
	}

	/** Lets the app's AsyncTasks finish within this test, so none of them ends in the next one. */
	@After
	public void stopContentServer() throws Exception {
		slow.countDown();
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	/** Holds the app's downloads back until the returned latch counts down, as a slow network does. */
	CountDownLatch holdDownloads() {
		CountDownLatch held = slow = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				held.await();
			} catch (InterruptedException e) {
			}
		});
		return held;
	}

	/** Serves text under the content path, or under the path of a full URL. */
	void serve(String name, String text) throws Exception {
		Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	void servePicture(String name) throws Exception {
		servePicture(name, 8);
	}

	void servePicture(String name, int width) throws Exception {
		ImageIO.write(new BufferedImage(width, 6, BufferedImage.TYPE_INT_RGB), "png", file(name));
	}

	private File file(String name) {
		String path = name.startsWith("http") ? name.replaceFirst("http://[^/]+/", "") : "info/sheregesh-live/content/" + name;
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		return file;
	}

	static String rss(String... items) {
		StringBuilder feed = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss><channel>");
		for (String item : items) feed.append("<item>").append(item).append("</item>");
		return feed.append("</channel></rss>").toString();
	}

	/** Runs the main looper until the condition holds, while background downloads go on. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	static boolean showsDownloadedPicture(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable
				&& shadowOf(view.getDrawable()).getCreatedFromResId() == -1;
	}
}
