package lhg.app.callrecorderpastmaster;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the launcher activity in Robolectric as Android would, lets the splash hand
 * over to the main screen, saves the screen as target/start-screen.png and prints its texts.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// Marks external storage as mounted for any code that reads
		// Environment.getExternalStorageState during startup.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The host's part: the cloud-disk service that the lists bind is created and bound.
		Intent serviceIntent = new Intent(RuntimeEnvironment.getApplication(), WangPanKuaiPanServiceLhg.class);
		WangPanKuaiPanServiceLhg service = Robolectric.buildService(WangPanKuaiPanServiceLhg.class, serviceIntent).create().get();
		// Every bindService to this component now gets this one service's binder, so all lists
		// share the instance created above.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), WangPanKuaiPanServiceLhg.class), service.onBind(serviceIntent));

		Activity boot = Robolectric.buildActivity(BootActivityLhg.class).setup().get();
		System.out.println("== splash: " + texts(boot.getWindow().getDecorView(), new StringBuilder()));
		// Runs what the splash posts within 2 s of looper time; if the hand-over comes later,
		// getNextStartedActivity gives null.
		ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
		Intent next = shadowOf(boot).getNextStartedActivity();
		// Robolectric only records the splash's startActivity, so the main screen is built here
		// from that same intent.
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(500));

		View root = main.getWindow().getDecorView();
		// 360x640 dp at xhdpi (2 px per dp) is 720x1280 px; createBitmap throws on a zero width or
		// height, as for a view never laid out.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// The bitmap gets real pixels only because the class runs in NATIVE graphics mode.
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== main screen (" + main.getClass().getSimpleName() + "): " + texts(root, new StringBuilder()));
		System.out.println("== screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Depth first, appends each non-empty TextView text as "[text] "; a hidden view, or one with
	 * no visible area, is skipped with all its children.
	 */
	private static StringBuilder texts(View v, StringBuilder sb) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return sb;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append('[').append(((TextView) v).getText()).append("] ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
		return sb;
	}
}
