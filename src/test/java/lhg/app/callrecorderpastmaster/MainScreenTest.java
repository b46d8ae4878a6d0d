package lhg.app.callrecorderpastmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Main screen: splash hand-over, four tabs switched by tap and swipe. Also holds the list tests' setup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class MainScreenTest {
	/**
	 * The three recordings fall on 1, 2 and 3 Aug 2012, so newest first lists 孙七, 丁一, 张三. By
	 * number they order 137 (孙七), 138 (张三), 139 (丁一), and by name 丁一, 孙七, 张三.
	 */
	static final String ZHANG = "张三_13800000000_2012年08月01日12点30分05秒_来电.amr";
	static final String DING = "丁一_13900000000_2012年08月02日09点00分00秒_去电.amr";
	static final String SUN = "孙七_13700000000_2012年08月03日18点15分30秒_来电.amr";

	/** Mounts the sdcard, makes the files under thlygs_crpm (65 s long for the player) and binds the cloud service as Android would. */
	static File makeRecordings(String... names) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "thlygs_crpm");
		for (String n : names) {
			File f = new File(dir, n);
			f.getParentFile().mkdirs();
			assertTrue(f.createNewFile());
			// MediaInfo takes a duration of 65000 ms and a preparation delay of 0. The app shows
			// that as 00:01:05 and gives the seek bar a maximum of 65.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
		}
		Application app = RuntimeEnvironment.getApplication();
		// the user chose the .amr suffix, so the start keeps the names
		new SettingsStore(app).setSuffixIndex(1);
		Intent si = new Intent(app, WangPanKuaiPanServiceLhg.class);
		WangPanKuaiPanServiceLhg service = Robolectric.buildService(WangPanKuaiPanServiceLhg.class, si).create().get();
		// Without this registration, a bindService call from the app would get no binder from this
		// created service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WangPanKuaiPanServiceLhg.class), service.onBind(si));
		return dir;
	}

	static MainActivity startMain() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return a;
	}

	static void idle() {
		// Runs 200 ms of main-looper work, such as posted list loads, before the caller reads any
		// view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	static BaseFileListFragment page(MainActivity a, int i) {
		return (BaseFileListFragment) ((FragmentListAdapter) a.viewPager.getAdapter()).getItem(i);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The names shown in the list's rows, top down. */
	static List<String> names(ListView lv) {
		idle();
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			r.add(text(lv.getChildAt(i), R.id.name));
		}
		return r;
	}

	private static void assertTab(MainActivity a, int which) {
		assertEquals(which, a.viewPager.getCurrentItem());
		int[] ids = { R.id.tab_0, R.id.tab_1, R.id.tab_2, R.id.tab_3 };
		for (int i = 0; i < 4; i++) {
			// Only the current tab's text is white. The other three must be lightwhite.
			int colour = a.getResources().getColor(i == which ? R.color.white : R.color.lightwhite);
			assertEquals("tab " + i, colour, ((Button) a.findViewById(ids[i])).getCurrentTextColor());
		}
	}

	@Test
	public void splashHandsOverToMainScreen() throws Exception {
		makeRecordings();
		BootActivityLhg boot = Robolectric.buildActivity(BootActivityLhg.class).setup().get();
		ShadowLooper.idleMainLooper(1900, java.util.concurrent.TimeUnit.MILLISECONDS);
		// Nothing is started up to 1900 ms but a start is seen by 2100 ms, so the splash delay
		// lies in that window.
		assertEquals(null, shadowOf(boot).getNextStartedActivity());
		ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		Intent next = shadowOf(boot).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(boot.isFinishing());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idle();
		assertTab(main, 0);
	}

	@Test
	public void tabsSwitchByTapAndSwipe() throws Exception {
		makeRecordings(ZHANG);
		MainActivity a = startMain();
		assertTab(a, 0);
		a.findViewById(R.id.tab_2).performClick();
		settle(a.viewPager);
		assertTab(a, 2);
		// Tab 2 of 4 puts the underline at 2/4 of the screen width. The 0.5 tolerance absorbs
		// float rounding.
		assertEquals(MainActivity.screenWidth * 2 / 4, a.bottomLine.getTranslationX(), 0.5f);
		a.findViewById(R.id.tab_3).performClick();
		settle(a.viewPager);
		assertTab(a, 3);
		a.findViewById(R.id.tab_0).performClick();
		settle(a.viewPager);
		assertTab(a, 0);

		// a finger drags the pager from right to left: the next page and its tab
		swipeLeft(a.viewPager);
		assertTab(a, 1);
		swipeLeft(a.viewPager);
		assertTab(a, 2);
		// the underline follows the pages
		assertEquals(MainActivity.screenWidth * 2 / 4, a.bottomLine.getX(), 0.5f);
	}

	private static void swipeLeft(ViewPager vp) {
		long t = SystemClock.uptimeMillis();
		float w = vp.getWidth(), y = vp.getHeight() / 2f;
		assertTrue(w > 0);
		// The finger goes down at 90% of the width and moves 7% per 10 ms step for 10 steps,
		// ending at 20%. That is a drag of 70% of the page, which is enough to flip it.
		vp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		for (int i = 1; i <= 10; i++) {
			vp.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.07f), y, 0));
		}
		vp.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, w * 0.2f, y, 0));
		settle(vp);
	}

	/** The frames a device draws: the pager's scroller runs on each. */
	private static void settle(ViewPager vp) {
		// 60 frames of 16 ms is about one second. That lets the scroller finish, and the final
		// check fails if the pager stops between pages.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			vp.computeScroll();
		}
		assertEquals(vp.getCurrentItem() * vp.getWidth(), vp.getScrollX());
	}
}
