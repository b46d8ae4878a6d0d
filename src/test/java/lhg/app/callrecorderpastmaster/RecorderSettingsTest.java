package lhg.app.callrecorderpastmaster;

import android.app.Dialog;
import android.app.Notification;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2's settings on tab 4: recorder mode, audio source, toasts, strong mode and its icon, file suffix.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderSettingsTest {

	SettingFragment settings;
	SettingsStore store;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Index 3 is the fourth tab, the settings page.
		settings = (SettingFragment) ContactListTest.openTab(3);
		store = new SettingsStore(RuntimeEnvironment.getApplication());
	}

	private String text(int id) {
		return settings.getResources().getString(id);
	}

	@Test
	public void modeSourceAndToastButtonsChangeTheirSettingAndText() {
		settings.modeSpinner.setSelection(3);
		// The spinner's selection reaches the store only once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, store.getRecorderMode());

		assertEquals(text(R.string.recorder_src_in_lhg), settings.recorderSrcButton.getText().toString());
		// Each click flips the source between 1 and 0, and the button text follows it.
		settings.recorderSrcButton.performClick();
		assertEquals(1, store.getRecordSourcePref());
		assertEquals(text(R.string.recorder_src_out_lhg), settings.recorderSrcButton.getText().toString());
		settings.recorderSrcButton.performClick();
		assertEquals(0, store.getRecordSourcePref());

		settings.showMsgButton.performClick();
		// One click turns the toasts off. Their text switches to the "n" string.
		assertFalse(store.isRecorderMsgShown());
		assertEquals(text(R.string.recorder_meg_show_n), settings.showMsgButton.getText().toString());
	}

	@Test
	public void strongModeAndIconButtonsChangeTheNotification() {
		// the service that MainActivity started
		CallRecordingTest.Phone phone = new CallRecordingTest.Phone();
		// After each change the started services run again before the notification is checked, so
		// the check sees the service's current state.
		phone.runStartedServices();
		Notification shown = shadowOf(phone.service.get()).getLastForegroundNotification();
		assertEquals(R.drawable.ic_launcher, shown.getSmallIcon().getResId());

		Button strong = settings.forceBackgroundButton;
		assertEquals(text(R.string.force_background_run_y), strong.getText().toString());
		strong.performClick();
		phone.runStartedServices();
		assertFalse(store.isForceBackgroundRun());
		assertEquals(text(R.string.force_background_run_n), strong.getText().toString());
		// Switching strong mode off stops foreground. Switching it back on restores it.
		assertTrue(shadowOf(phone.service.get()).isForegroundStopped());
		strong.performClick();
		phone.runStartedServices();
		assertFalse(shadowOf(phone.service.get()).isForegroundStopped());

		settings.modifyIconButton.performClick();
		Dialog icons = ShadowDialog.getLatestDialog();
		icons.findViewById(R.id.notify_c).performClick();
		// Choosing an icon closes the picker. The next foreground notification carries that icon.
		assertFalse(icons.isShowing());
		phone.runStartedServices();
		shown = shadowOf(phone.service.get()).getLastForegroundNotification();
		assertEquals(R.drawable.lhg_notify_icon_c, shown.getSmallIcon().getResId());
	}

	@Test
	public void suffixButtonRenamesTheExistingRecordings() throws Exception {
		File dir = new File(MainActivity.getRecordDir());
		File favorite = new File(MainActivity.getFavoriteDir());
		File one = new File(dir, "张三_13800001111_2015年01月02日03点04分05秒_来电.lhg");
		File two = new File(favorite, "NULL_10086_2015年01月02日03点04分05秒_去电.lhg");
		favorite.mkdirs();
		assertTrue(one.createNewFile() && two.createNewFile());
		assertTrue(settings.suffixButton.getText().toString().endsWith("(当前为.lhg)"));

		settings.suffixButton.performClick();
		settings.suffixDialog.amrRadioButton.performClick();
		assertFalse(settings.suffixDialog.isShowing());
		assertEquals(1, store.getSuffixIndex());
		assertTrue(settings.suffixButton.getText().toString().endsWith("(当前为.amr)"));
		// The rename covers both the record folder and its favourite folder. Only the suffix
		// changes: .lhg becomes .amr.
		assertFalse(one.exists() || two.exists());
		assertTrue(new File(dir, one.getName().replace(".lhg", ".amr")).exists());
		assertTrue(new File(favorite, two.getName().replace(".lhg", ".amr")).exists());
	}
}
