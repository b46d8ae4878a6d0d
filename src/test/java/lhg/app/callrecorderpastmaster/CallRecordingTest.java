package lhg.app.callrecorderpastmaster;

import android.app.Application;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;
import java.util.regex.Pattern;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2: the call trigger, CallRecorderService and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRecordingTest {

	/** The phone: sends the system's call broadcasts and runs the service starts they cause in one service, as Android would. */
	static final class Phone {
		final Application app = RuntimeEnvironment.getApplication();
		/**
		 * One service instance is created once, and every start the broadcasts cause goes to it,
		 * so its recorder field carries over from one call to the next.
		 */
		final ServiceController<CallRecorderService> service = Robolectric.buildService(CallRecorderService.class).create();
		/**
		 * Counts the start commands delivered; bootStartsTheServiceInStrongMode expects 2 after
		 * boot.
		 */
		int startId;

		void ring(String number) {
			send(state(TelephonyManager.EXTRA_STATE_RINGING).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		}

		void dial(String number) {
			send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
		}

		void answer() {
			// Android tells the service's own listener of the off-hook state without a number
			shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
			send(state(TelephonyManager.EXTRA_STATE_OFFHOOK));
		}

		void hangUp() {
			shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
			send(state(TelephonyManager.EXTRA_STATE_IDLE));
		}

		/**
		 * Returns whether a recorder existed while off-hook, and always hangs up so that the next
		 * call starts from idle.
		 */
		boolean records(boolean incoming, String number) {
			if (incoming) ring(number); else dial(number);
			answer();
			// Read before hanging up, because hanging up releases the recorder and sets the field
			// back to null.
			MediaRecorder recorder = recorder();
			hangUp();
			return recorder != null;
		}

		MediaRecorder recorder() {
			return ReflectionHelpers.getField(service.get(), "recorder");
		}

		/**
		 * Drains every queued start; intents for other components are taken off the queue and
		 * dropped.
		 */
		void runStartedServices() {
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedService()) != null)
				if (intent.getComponent().getClassName().equals(CallRecorderService.class.getName()))
					service.withIntent(intent).startCommand(0, ++startId);
		}

		private static Intent state(String state) {
			return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
		}

		private void send(Intent intent) {
			app.sendBroadcast(intent);
			// The receivers run on the main looper, so it must idle before the queued starts are
			// collected, or the queue would still be empty.
			shadowOf(Looper.getMainLooper()).idle();
			runStartedServices();
		}
	}

	static void setMode(int mode) {
		// 4 is Context.MODE_MULTI_PROCESS; commit() makes the write finish before the next
		// broadcast reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("recorder_mode", 4).edit().putInt("mode", mode).commit();
	}

	static String recordingPattern(String name, String number, String direction, String suffix) {
		// Only the fixed prefix is quoted; the timestamp digits vary, e.g.
		// ".../thlygs_crpm/张三_13800001111_2015年04月01日10点00分00秒_来电.lhg".
		return Pattern.quote(Environment.getExternalStorageDirectory().getPath() + "/thlygs_crpm/" + name + "_" + number + "_")
				+ "\\d{4}年\\d\\d月\\d\\d日\\d\\d点\\d\\d分\\d\\d秒_" + direction + "\\." + suffix;
	}

	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Recording writes to external storage, so every test needs it mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void incomingCallFromListedContactIsRecordedUnderItsName() throws Exception {
		new RecordListDbHelper(app).insertRecord("张三", "13800001111");
		Phone phone = new Phone();
		phone.ring("13800001111");
		phone.answer();
		ShadowMediaRecorder recorder = shadowOf(phone.recorder());
		String path = recorder.getOutputPath();
		assertTrue(path, path.matches(recordingPattern("张三", "13800001111", "来电", "lhg")));
		assertEquals(MediaRecorder.AudioSource.VOICE_CALL, recorder.getAudioSource());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertEquals("通话录音高手：开始录音", ShadowToast.getTextOfLatestToast());

		File file = new File(path);
		// The shadow recorder writes no file, so the test creates it and gives it a 5000 ms
		// duration, which is long enough for hangUp to keep it.
		assertTrue(file.createNewFile());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
		phone.hangUp();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertNull(phone.recorder());
		assertTrue(file.exists());
		assertEquals("通话录音高手：录音结束", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void outgoingCallToUnknownNumberUsesNullMicAndDropsShortRecording() throws Exception {
		new SettingsStore(app).setRecordSourcePref(1);
		// Toasts are switched off, so hangUp below must show none.
		app.getSharedPreferences("recorder_msg_show", 4).edit().putBoolean("on", false).commit();
		Phone phone = new Phone();
		phone.dial("10086");
		phone.answer();
		ShadowMediaRecorder recorder = shadowOf(phone.recorder());
		String path = recorder.getOutputPath();
		assertTrue(path, path.matches(recordingPattern("NULL", "10086", "去电", "lhg")));
		assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());

		File file = new File(path);
		assertTrue(file.createNewFile());
		// 999 ms is short enough for hangUp to delete the file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(999, 0));
		phone.hangUp();
		assertFalse(file.exists());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void eachModeRecordsOnlyItsCalls() {
		new RecordListDbHelper(app).insertRecord("张三", "13800001111");
		Phone phone = new Phone();
		// listed incoming, listed outgoing, unknown incoming, unknown outgoing
		boolean[][] expected = {{true, true, true, true}, {true, true, false, false},
				{true, false, true, false}, {false, true, false, true}};
		for (int mode = 0; mode < 4; mode++) {
			setMode(mode);
			boolean[] got = {phone.records(true, "13800001111"), phone.records(false, "13800001111"),
					phone.records(true, "13912345678"), phone.records(false, "13912345678")};
			assertArrayEquals("mode " + mode, expected[mode], got);
		}
	}

	@Test
	public void numberMatchIgnoresAreaCodeCountryCodeAndSeparators() {
		RecordListDbHelper list = new RecordListDbHelper(app);
		list.insertRecord("座机", "010-88886666");
		list.insertRecord("手机", "138 0000 1111");
		assertEquals("座机", list.searchContacts("01088886666").get(0).get("name"));
		assertEquals("座机", list.searchContacts("88886666").get(0).get("name"));
		assertEquals("手机", list.searchContacts("+8613800001111").get(0).get("name"));
		// A number with no match still yields one row, with an empty name, so get(0) never fails.
		assertEquals("", list.searchContacts("01066668888").get(0).get("name"));

		ContactListTest.PhoneContacts.register("老王", "0755-26661234", "小李", "139-0000-2222");
		assertEquals("老王", CallRecordUtils.findContactsForNumber(app, "075526661234").get(0).get("name"));
		assertEquals("小李", CallRecordUtils.findContactsForNumber(app, "13900002222").get(0).get("name"));
		assertEquals("", CallRecordUtils.findContactsForNumber(app, "075512341234").get(0).get("name"));
	}

	@Test
	public void fileNameKeepsItsFieldsWhateverThePhoneContactIsCalled() {
		ContactListTest.PhoneContacts.register("Li_Lei/老李", "13900002222");
		Phone phone = new Phone();
		phone.ring("13900002222");
		phone.answer();
		String name = new File(shadowOf(phone.recorder()).getOutputPath()).getName();
		Map<String, Object> fields = CallRecordUtils.parseRecordFileName(name).get(0);
		// '_' becomes the full-width '＿' and '/' becomes a space, so the name neither splits the
		// '_' fields nor adds a path level.
		assertEquals("Li＿Lei 老李", fields.get("name"));
		assertEquals("13900002222", fields.get("phone"));
		assertEquals("来电", fields.get("in_out"));
		assertEquals(11, CallRecordUtils.getRecordDate(name).length());
	}

	/** A device on which neither audio source can record. */
	@Implements(MediaRecorder.class)
	public static class ShadowBrokenRecorder extends ShadowMediaRecorder {
		@Implementation
		protected void start() {
			// Start fails for every audio source, so the recorder stays null and no start or end
			// toast is shown.
			throw new IllegalStateException("no audio source");
		}
	}

	@Test
	@Config(shadows = ShadowBrokenRecorder.class)
	public void failedStartsShowNoToast() {
		Phone phone = new Phone();
		phone.ring("10086");
		phone.answer();
		assertNull(phone.recorder());
		phone.hangUp();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/** A recorder hung up on before it has captured anything. */
	@Implements(MediaRecorder.class)
	public static class ShadowEmptyRecorder extends ShadowMediaRecorder {
		@Implementation
		protected void stop() {
			// Stop throws, yet the service must still release the recorder and clear its field.
			throw new RuntimeException("stop failed");
		}
	}

	@Test
	@Config(shadows = ShadowEmptyRecorder.class)
	public void failedStopStillReleasesTheRecorder() {
		Phone phone = new Phone();
		phone.ring("10086");
		phone.answer();
		ShadowMediaRecorder recorder = shadowOf(phone.recorder());
		phone.hangUp();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertNull(phone.recorder());
	}

	@Test
	public void bootStartsTheServiceInStrongMode() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Phone phone = new Phone();
		phone.runStartedServices();
		// Boot leads to two start commands reaching the service, and it then runs in the
		// foreground with the launcher icon.
		assertEquals(2, phone.startId);
		assertEquals(R.drawable.ic_launcher, shadowOf(phone.service.get()).getLastForegroundNotification().getSmallIcon().getResId());
	}
}
