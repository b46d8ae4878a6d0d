package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.bmob.pay.tool.BmobPay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.UpdateServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings (tab 4): help, about, share, market, more apps and removing the ads by paying.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	ActivityController<MainActivity> controller;
	MainActivity main;

	@Before
	public void setUp() {
		controller = AppUpdateTest.startOnSettings();
		main = controller.get();
	}

	private Intent click(int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(main).getNextStartedActivity();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void helpAsksFirstOffWifiThenShowsTheHelpPage() throws Exception {
		UpdateServer server = new UpdateServer(1, new byte[1]);
		// The help page's address comes from this property, so the page loads from the local
		// server.
		System.setProperty("lhg.help.url", server.helpUrl());
		try {
			// Off wifi the tap starts nothing yet and asks first.
			assertNull(click(R.id.help_lhg));
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("暂时不看了", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
			assertEquals("进入网页", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			Intent help = shadowOf(main).getNextStartedActivity();
			assertEquals(ShowHelperWebViewActivityLhg.class.getName(), help.getComponent().getClassName());

			ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			// The reset lets the null check below prove that no new dialog opened on wifi.
			ShadowDialog.reset();
			assertEquals(help.getComponent(), click(R.id.help_lhg).getComponent());
			assertNull(ShadowDialog.getLatestDialog());

			ShowHelperWebViewActivityLhg page = Robolectric.buildActivity(ShowHelperWebViewActivityLhg.class, help).setup().get();
			assertEquals(server.helpUrl(), shadowOf((WebView) page.findViewById(R.id.help_webview)).getLastLoadedUrl());
		} finally {
			server.stop();
			// The property is cleared so later tests use the app's own help address.
			System.clearProperty("lhg.help.url");
		}
	}

	@Test
	public void aboutShareMarketAndMoreAppsOpenWhatTheyShould() {
		Intent about = click(R.id.about);
		AboutActivityLhg page = Robolectric.buildActivity(AboutActivityLhg.class, about).setup().get();
		assertEquals(main.getString(R.string.app_name), ((TextView) page.findViewById(R.id.about_name)).getText().toString());
		assertEquals("V1.0", ((TextView) page.findViewById(R.id.about_version)).getText().toString());

		Intent share = click(R.id.share_app_lhg_btn);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, text.getAction());
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.recorder-download.example/"));

		Intent market = click(R.id.idea_market_btn);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=lhg.app.callrecorderpastmaster", market.getDataString());

		Intent more = click(R.id.more_app_btn);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("http://www.recorder-download.example/", more.getDataString());
	}

	/** Taps "remove ads", accepts the note and picks a payment method (its view id). */
	private void pay(int method) {
		click(R.id.close_adview);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Dialog choice = ShadowDialog.getLatestDialog();
		assertTrue(choice instanceof PayModeDialog);
		choice.findViewById(method).performClick();
		idle();
		assertFalse(choice.isShowing());
	}

	private boolean adStripShown() {
		return main.findViewById(R.id.adView).getVisibility() == View.VISIBLE;
	}

	@Test
	public void payingWithTheStandInFailsAndKeepsTheAds() {
		Button closeAd = main.findViewById(R.id.close_adview);
		assertEquals(main.getString(R.string.lhg_adview_is_closed_n), closeAd.getText().toString());
		// Without setTestResult(true), both methods end with the same "支付中断!" toast, one per
		// attempt.
		pay(R.id.notify_zero); // Alipay
		assertEquals("支付中断!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		pay(R.id.notify_a); // WeChat
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("支付中断!", ShadowToast.getTextOfLatestToast());
		// A failed payment leaves the ad strip and the button text as they were.
		assertTrue(adStripShown());
		assertEquals(main.getString(R.string.lhg_adview_is_closed_n), closeAd.getText().toString());

		// WeChat's "plug-in missing" answer offers Alipay instead
		SettingFragment settings = (SettingFragment) ReflectionHelpers.<java.util.List<?>>getField(main, "fragments").get(3);
		new WeChatPayListener(settings).fail(-3, "");
		// The negative button of this offer yields one more toast, and the ads still show.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(3, ShadowToast.shownToastCount());
		assertTrue(adStripShown());
	}

	@Test
	public void paidRemovalTakesTheAdStripAwayThenTheButtonTogglesIt() {
		BmobPay.setTestResult(true);
		pay(R.id.notify_zero);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// A paid removal recreates the activity, so main must be read again from the controller.
		assertNotSame(main, controller.get()); // recreated
		main = controller.get();
		assertFalse(adStripShown());
		// The recreated activity must be brought back to the settings tab before its button is
		// read.
		main.findViewById(R.id.tab_3).performClick();
		idle();
		Button closeAd = main.findViewById(R.id.close_adview);
		assertEquals(main.getString(R.string.lhg_adview_is_closed_y), closeAd.getText().toString());

		ShadowDialog.reset();
		closeAd.performClick();
		idle();
		// Once removal is paid, the button toggles with no dialog and recreates the activity
		// again.
		assertNull(ShadowDialog.getLatestDialog());
		main = controller.get();
		assertTrue(adStripShown());
	}

	@Test
	public void adsGoOnlyWhenRemovalIsPaidForThisInstallsCodeAndSwitchedOff() {
		SettingsStore store = new SettingsStore(main);
		store.setAdViewOnStatus(false);
		assertFalse(store.isCloseAdViewPermitted());
		// Switching the ads off is not enough without a saved code. Each new activity reads the
		// stored state.
		assertEquals(View.VISIBLE, AppUpdateTest.startOnSettings().get().findViewById(R.id.adView).getVisibility());
		// Saving the code for this install grants the removal.
		store.saveCloseAdViewCode();
		assertTrue(store.isCloseAdViewPermitted());
		assertEquals(View.GONE, AppUpdateTest.startOnSettings().get().findViewById(R.id.adView).getVisibility());
		// another install's code does not carry the payment
		RuntimeEnvironment.getApplication().getSharedPreferences("other_set_v_lhg", Context.MODE_MULTI_PROCESS).edit().clear().commit();
		// Clearing that store and making a new code drops the earlier grant, so the ads return.
		store.initVerificationCode();
		assertFalse(store.isCloseAdViewPermitted());
		assertEquals(View.VISIBLE, AppUpdateTest.startOnSettings().get().findViewById(R.id.adView).getVisibility());
	}
}
