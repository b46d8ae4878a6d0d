package lhg.app.callrecorderpastmaster;

import static lhg.app.callrecorderpastmaster.MainScreenTest.DING;
import static lhg.app.callrecorderpastmaster.MainScreenTest.SUN;
import static lhg.app.callrecorderpastmaster.MainScreenTest.ZHANG;
import static lhg.app.callrecorderpastmaster.MainScreenTest.idle;
import static lhg.app.callrecorderpastmaster.MainScreenTest.makeRecordings;
import static lhg.app.callrecorderpastmaster.MainScreenTest.names;
import static lhg.app.callrecorderpastmaster.MainScreenTest.page;
import static lhg.app.callrecorderpastmaster.MainScreenTest.startMain;
import static lhg.app.callrecorderpastmaster.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The search screen and the playback dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class SearchPlaybackTest {

	@Test
	public void searchListsHitsAndTapReturnsToTheirTabWithRowSelected() throws Exception {
		// SUN sits in the favourites subfolder, so the search must look in both folders.
		makeRecordings(ZHANG, DING, "01favorite/" + SUN);
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mc.get();
		idle();
		// from the favourites tab, the search button opens the search screen
		main.findViewById(R.id.tab_1).performClick();
		idle();
		page(main, 1).searchButton.performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SearchActivityLhg.class.getName(), started.intent.getComponent().getClassName());
		// Pausing and stopping main mirrors the search screen covering it. It is restarted after
		// the result is delivered.
		mc.pause().stop();

		SearchActivityLhg s = Robolectric.buildActivity(SearchActivityLhg.class, started.intent).setup().get();
		EditText input = (EditText) s.findViewById(R.id.etSearch);
		ListView hits = (ListView) s.findViewById(R.id.search_listview);
		// Typing alone filters the hits, with no search button.
		input.setText("孙");
		assertEquals(Arrays.asList("孙七"), names(hits));
		// the favourite's own file gives its duration
		assertTrue(text(hits.getChildAt(0), R.id.duration).endsWith("时长：00:01:05"));
		Spanned name = (Spanned) ((TextView) hits.getChildAt(0).findViewById(R.id.name)).getText();
		ForegroundColorSpan[] spans = name.getSpans(0, name.length(), ForegroundColorSpan.class);
		// Only the matched character, 孙 at 0..1, is coloured rgb(255, 106, 106).
		assertEquals(Color.rgb(255, 106, 106), spans[0].getForegroundColor());
		assertEquals(0, name.getSpanStart(spans[0]));
		assertEquals(1, name.getSpanEnd(spans[0]));

		// "1380" occurs only in 张三's number 13800000000. 丁一 has 139… and 孙七 has 137….
		input.setText("1380");
		assertEquals(Arrays.asList("张三"), names(hits));
		hits.performItemClick(hits.getChildAt(0), 0, 0);
		assertTrue(s.isFinishing());
		assertEquals(1, shadowOf(s).getResultCode());

		// The result is delivered before main resumes, as Android does, so main can act on it
		// during resume.
		shadowOf(main).receiveResult(started.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		mc.restart().start().resume();
		idle();
		assertEquals(0, main.viewPager.getCurrentItem());
		ListView records = page(main, 0).listView;
		assertEquals(Arrays.asList("丁一", "张三"), names(records));
		// 张三 is row 1 in newest-first order, and that row is the one selected.
		assertEquals(1, records.getSelectedItemPosition());
	}

	@Test
	public void playDialogShowsTheRecordingAndDrivesThePlayer() throws Exception {
		makeRecordings(ZHANG);
		MainActivity main = startMain();
		ListView records = page(main, 0).listView;
		names(records);
		records.getChildAt(0).findViewById(R.id.play).performClick();
		PlaybackDialog d = (PlaybackDialog) ShadowDialog.getLatestDialog();
		idle();
		assertTrue(d.isShowing());
		assertEquals("张三(13800000000)", shadowOf(d).getTitle().toString());
		assertEquals("2012年08月01日12点30分05秒\n来电", ((TextView) d.findViewById(R.id.message)).getText().toString());
		// The player is kept here because stopping the dialog sets its field to null.
		MediaPlayer player = d.player;
		assertTrue(player.isPlaying());
		assertEquals(65, d.seekBar.getMax());

		Button pause = (Button) d.findViewById(R.id.pause_btn);
		pause.performClick();
		assertFalse(player.isPlaying());
		assertEquals(main.getString(R.string.start_lhg), pause.getText().toString());
		pause.performClick();
		assertTrue(player.isPlaying());
		assertEquals(main.getString(R.string.pause_lhg), pause.getText().toString());

		shadowOf(d.seekBar).getOnSeekBarChangeListener().onProgressChanged(d.seekBar, 30, true);
		idle();
		// A progress of 30 s on the 65 s track reads 00:00:30 / 00:01:05.
		assertEquals("00:00:30 / 00:01:05", d.progressText.getText().toString());

		d.findViewById(R.id.stop_btn).performClick();
		idle();
		assertFalse(d.isShowing());
		assertNull(d.player);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// the progress timer is stopped with the dialog
		Timer timer = ReflectionHelpers.getField(d, "timer");
		// A cancelled java.util.Timer throws IllegalStateException on schedule, which proves the
		// timer was cancelled.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new ProgressTimerTask(d), 0));

		// played to the end, the dialog closes by itself
		records.getChildAt(0).findViewById(R.id.play).performClick();
		PlaybackDialog d2 = (PlaybackDialog) ShadowDialog.getLatestDialog();
		idle();
		assertTrue(d2.player.isPlaying());
		// 66 s passes the 65 s track, so the player's completion is reached.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(66));
		assertFalse(d2.isShowing());
		assertNull(d2.player);
	}

	@Test
	public void callsClosePlayback() throws Exception {
		makeRecordings(ZHANG);
		MainActivity main = startMain();
		Application app = RuntimeEnvironment.getApplication();
		PlaybackDialog d = new PlaybackDialog(main, ZHANG, 0);
		d.show();
		idle();
		// the phone only goes off hook: playing on
		shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
		idle();
		assertTrue(d.isShowing());
		// A ringing call closes the dialog.
		shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
		idle();
		assertFalse(d.isShowing());

		PlaybackDialog d2 = new PlaybackDialog(main, ZHANG, 0);
		d2.show();
		idle();
		// An outgoing call also closes it.
		app.sendBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL"));
		idle();
		assertFalse(d2.isShowing());
	}

	@Test
	public void titleKeywordMatchAndTimeFormat() throws Exception {
		String unknown = "NULL_13600000000_2012年08月04日10点00分00秒_来电.amr";
		makeRecordings(ZHANG, "01favorite/" + DING, unknown);
		MainActivity main = startMain();
		// an unknown caller's recording keeps its number in the title
		PlaybackDialog d = new PlaybackDialog(main, unknown, 0);
		d.show();
		// The name "NULL" is left out of the title, leaving only the number in brackets.
		assertEquals("(13600000000)", shadowOf(d).getTitle().toString());
		d.cancel();

		// the keyword is matched in the name without its suffix, in both folders, case as typed
		SearchActivityLhg s = Robolectric.buildActivity(SearchActivityLhg.class).setup().get();
		// "1" occurs in every number. The favourites hit, DING, comes first with where = 1.
		s.searchByKeyword("1");
		assertEquals(3, s.results.size());
		assertEquals(DING, s.results.get(0).get("fname"));
		assertEquals(1, s.results.get(0).get("where"));
		// "amr" finds nothing because the suffix is not searched. "null" misses "NULL" because
		// case is kept.
		s.searchByKeyword("amr");
		assertEquals(0, s.results.size());
		s.searchByKeyword("null");
		assertEquals(0, s.results.size());
		s.searchByKeyword("");
		// An empty keyword lists nothing, rather than everything.
		assertEquals(0, s.results.size());

		// 3725 = 1 h + 2 min + 5 s. Hours do not wrap at 24, so 90000 s reads 25:00:00, and a
		// negative count reads as zero.
		assertEquals("01:02:05", FileUtils.formatSeconds(3725));
		assertEquals("25:00:00", FileUtils.formatSeconds(90000));
		assertEquals("00:00:59", FileUtils.formatSeconds(59));
		assertEquals("00:00:00", FileUtils.formatSeconds(0));
		assertEquals("00:00:00", FileUtils.formatSeconds(-1));
	}
}
