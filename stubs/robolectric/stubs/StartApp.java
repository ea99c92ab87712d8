/*
 * Starts the app here, where Robolectric stands for Android: it writes a version feed and a
 * webcam picture into a new folder, serves it with the content stand-in, launches the launcher
 * activity MainActivity, opens webcam 1 from the slide menu and prints what the screen shows.
 *
 * Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import ru.welletra.sheregeshlive.MainActivity;
import ru.welletra.sheregeshlive.R;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		File content = new File(Files.createTempDirectory("content").toFile(), "info/sheregesh-live/content");
		content.mkdirs();
		Files.writeString(new File(content, "rss_current_version.xml").toPath(), "<rss><channel><item><curversion>1</curversion>"
				+ "<reklamashow>0</reklamashow><reklamaimage></reklamaimage><reklamaurl></reklamaurl></item></channel></rss>");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", new File(content, "web-kamera-sheregesh-gora-zelyenaya.jpg"));
		ContentServer server = ContentServer.start(content.getParentFile().getParentFile().getParentFile());

		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("MainActivity started; start screen visible: "
				+ (activity.findViewById(R.id.linearLayoutAbout).getVisibility() == View.VISIBLE));
		for (int id : new int[] { R.id.slideMenuWebCam1, R.id.slideMenuWebCam2, R.id.slideMenuWebCam3,
				R.id.slideMenuWeather, R.id.slideMenuNews, R.id.slideMenuInfo, R.id.slideMenuRules }) {
			System.out.println("menu button: " + ((Button) activity.findViewById(id)).getText());
		}
		activity.findViewById(R.id.slideMenuWebCam1).performClick();
		ImageView picture = activity.findViewById(R.id.imageViewMain);
		for (int i = 0; i < 300 && shadowOf(picture.getDrawable()).getCreatedFromResId() != -1; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("webcam 1 picture: " + picture.getDrawable().getIntrinsicWidth() + "x" + picture.getDrawable().getIntrinsicHeight());
		server.stop();
	}
}
