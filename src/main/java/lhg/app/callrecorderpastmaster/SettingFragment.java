/*
 * Settings page of the recorder app. onCreateView inflates the layout, binds the mode spinner and
 * each button to a small listener class that holds this fragment, and fills the labels from
 * SettingsStore. Those listeners call back into the package-private methods here, which toggle
 * stored settings, open dialogs and run the ad-removal payment. A payment goes from showPayDialog
 * through the pay notice, showChoiceDialog, payAlipay or payWeChat and a pay listener, ending in
 * onPaySucceeded. Dialogs are created on first use and kept in fields for reuse, and every payment
 * step shares one progress dialog.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import com.bmob.pay.tool.BmobPay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class SettingFragment extends Fragment
{
	/**
	 * Amount passed to both payment calls.
	 */
	double payAmount = 1.0;
	View rootView = null;
	Spinner modeSpinner = null;
	Button ideaMarketButton = null;
	Button checkNewButton = null;
	Button helpButton = null;
	Button aboutButton = null;
	Button moreAppButton = null;
	Button wangPanButton = null;
	Button showMsgButton = null;
	Button forceBackgroundButton = null;
	Button suffixButton = null;
	Button modifyIconButton = null;
	Button closeAdButton = null;
	Button shareButton = null;
	Button recorderSrcButton = null;
	ModifySuffixDialog suffixDialog = null;
	NotifyIconDialog iconDialog = null;
	/**
	 * WangPanOpenListener cancels this dialog through this field after it opens the cloud screen.
	 */
	CloudSelectDialog cloudPanDialog = null;
	/**
	 * Kept so that PayChoiceListener can cancel the picker after a mode is chosen.
	 */
	PayModeDialog choiceDialog = null;
	/**
	 * A single progress dialog reused across payment steps. It is created on the first
	 * showProgress call.
	 */
	ProgressDialog progressDialog;

	boolean enabled = true;

	/**
	 * Starts CallRecorderService with the ACTION_ONOFF_FORCEBACKGROUND_LHG extra set to true. If
	 * the service is already running, it receives the intent again and no second instance is
	 * created.
	 */
	public static void startRecorderService(Context context)
	{
		Intent intent = new Intent();
		intent.putExtra("ACTION_ONOFF_FORCEBACKGROUND_LHG", true);
		intent.setClass(context, CallRecorderService.class);
		context.startService(intent);
	}

	/**
	 * Returns true only when there is an active network and its type is Wi-Fi. No connection and
	 * mobile data both return false.
	 */
	static boolean isWifiConnected(Context context)
	{
		NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return (networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * Shows the ads-on label unless closing ads is permitted and ads are currently off. For
	 * example, a paid user who has switched ads back on still sees the ads-on label.
	 */
	private void refreshAdText()
	{
		SettingsStore settingsStore = new SettingsStore(getActivity());

		if ((!settingsStore.isCloseAdViewPermitted()) || (settingsStore.isAdViewOn()))
			this.closeAdButton.setText(R.string.lhg_adview_is_closed_n);
		else
			this.closeAdButton.setText(R.string.lhg_adview_is_closed_y);
	}

	/**
	 * Dismisses the dialog only while it is showing and ignores any exception from dismiss, so
	 * callbacks can call this at any time, even before a progress dialog exists.
	 */
	final void dismissProgress()
	{
		if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
			try
			{
				this.progressDialog.dismiss();
			}
			catch (Exception ignored)
			{
			}
	}

	/**
	 * Builds the non-cancelable dialog once and after that only changes its message, so each
	 * payment step replaces the text in the same dialog. Any failure to show it is ignored.
	 */
	final void showProgress(String message)
	{
		try
		{
			if (this.progressDialog == null)
			{
				this.progressDialog = new ProgressDialog(getActivity());
				this.progressDialog.setCancelable(false);
			}
			this.progressDialog.setMessage(message);
			this.progressDialog.show();
			return;
		}
		catch (Exception ignored)
		{
		}
	}

	final void refreshMsgButton()
	{
		if (new SettingsStore(getActivity()).isRecorderMsgShown())
			this.showMsgButton.setText(getResources().getString(R.string.recorder_meg_show_y));
		else
			this.showMsgButton.setText(getResources().getString(R.string.recorder_meg_show_n));
	}

	/**
	 * Copies the named asset to the root of external storage under the same name, then asks the
	 * system to open it as an Android package. Any exception is printed and ends the attempt.
	 */
	final void installFromAssets(String fileName)
	{
		try (InputStream inputStream = getActivity().getAssets().open(fileName))
		{
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + fileName);
			// If the file already exists, createNewFile returns false and the stream below
			// overwrites it.
			file.createNewFile();
			try (FileOutputStream outputStream = new FileOutputStream(file))
			{
				byte[] buffer = new byte[1024];
				while (true)
				{
					int read = inputStream.read(buffer);
					// read returns -1 at the end of the stream, which ends the copy. A short final
					// chunk is written with its real length.
					if (read <= 0)
						break;
					outputStream.write(buffer, 0, read);
				}
			}
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The file URI points at the copy just written, and the package type hands it to an
			// installer.
			intent.setDataAndType(Uri.parse("file://" + file), "application/vnd.android.package-archive");
			startActivity(intent);
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	final void refreshForceBackgroundText()
	{
		if (new SettingsStore(getActivity()).isForceBackgroundRun())
			this.forceBackgroundButton.setText(getResources().getString(R.string.force_background_run_y));
		else
			this.forceBackgroundButton.setText(getResources().getString(R.string.force_background_run_n));
	}

	/**
	 * Appends the current recording suffix after a dot inside the trailing brackets, so a suffix
	 * of amr shows as ".amr".
	 */
	final void refreshSuffixText()
	{
		this.suffixButton
				.setText(getResources().getString(R.string.modify_suffix_btn)
						+ "(当前为." + MainActivity.getRecordingSuffix(this.getActivity()) + ")");
	}

	/**
	 * The dialog and its Kuaipan listener are built only once, and later calls show the same
	 * instance again.
	 */
	final void showCloudPanDialog()
	{
		if (this.cloudPanDialog == null)
		{
			this.cloudPanDialog = new CloudSelectDialog(getActivity());
			this.cloudPanDialog.setKuaipanListener(new WangPanOpenListener(this));
		}
		this.cloudPanDialog.show();
	}

	final void showIconDialog()
	{
		if (this.iconDialog == null)
		{
			this.iconDialog = new NotifyIconDialog(getActivity());
		}
		this.iconDialog.show();
	}

	/**
	 * Without a stored ad-removal permission, this shows the pay notice, whose button leads to the
	 * payment picker. With the permission, it flips the ads-on flag and recreates the activity so
	 * the change takes effect. The label is refreshed in both cases.
	 */
	final void showPayDialog()
	{
		SettingsStore settingsStore = new SettingsStore(getActivity());
		if (!settingsStore.isCloseAdViewPermitted())
			new AlertDialog.Builder(getActivity()).setTitle(R.string.pay_note_title_lhg)
					.setMessage(R.string.pay_note_msg_lhg)
					.setPositiveButton("选择支付方式", new PayOptionListener(this))
					.setNegativeButton("取消", new PayCancelListener(this)).create()
					.show();
		else
		{
			settingsStore.setAdViewOnStatus(!settingsStore.isAdViewOn());
			getActivity().recreate();
		}
		refreshAdText();
	}

	/**
	 * The permission code is saved first, so refreshAdText and the recreated activity both see ads
	 * as removable and switched off.
	 */
	final void onPaySucceeded()
	{
		SettingsStore settingsStore = new SettingsStore(getActivity());
		settingsStore.saveCloseAdViewCode();
		settingsStore.setAdViewOnStatus(false);
		this.refreshAdText();
		this.getActivity().recreate();
	}

	/**
	 * The host activity must be MainActivity, which supplies the BmobPay instance. Progress opens
	 * before the request so that orderId can replace its message, and the two empty strings fill
	 * the remaining pay arguments.
	 */
	final void payAlipay()
	{
		this.showProgress("正在获取订单...");
		((MainActivity) this.getActivity()).getBmobPay().pay(this.payAmount, "", "", new AlipayPayListener(this));
	}

	/**
	 * Follows the same flow as payAlipay but uses payByWX, with the result handled by
	 * WeChatPayListener.
	 */
	final void payWeChat()
	{
		BmobPay bmobPay = ((MainActivity) this.getActivity()).getBmobPay();
		this.showProgress("正在获取订单...");
		bmobPay.payByWX(this.payAmount, "", "", new WeChatPayListener(this));
	}

	/**
	 * A stored source of 0 shows the in label, and any other value shows the out label.
	 */
	final void refreshSrcText()
	{
		SettingsStore settingsStore = new SettingsStore(this.getActivity());
		if (settingsStore.getRecordSourcePref() == 0)
			this.recorderSrcButton.setText(this.getResources().getString(R.string.recorder_src_in_lhg));
		else
			this.recorderSrcButton.setText(this.getResources().getString(R.string.recorder_src_out_lhg));
	}

	/**
	 * The dialog instance is built once, but a new PayChoiceListener is attached on every call.
	 */
	final void showChoiceDialog()
	{
		if (this.choiceDialog == null)
			this.choiceDialog = new PayModeDialog(this.getActivity());
		this.choiceDialog.setListener(new PayChoiceListener(this));
		this.choiceDialog.show();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Each refresh call must come after the findViewById that fills its button field, because the
	 * refresh methods write to those fields.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SettingsStore settingsStore = new SettingsStore(getActivity());

		this.rootView = inflater.inflate(R.layout.setting_fragment_lay, container, false);

		this.modeSpinner = ((Spinner)this.rootView.findViewById(R.id.recorder_spinner));
		// The stored mode is restored before the listener is attached. RecorderModeListener also
		// skips the write when the reported position matches the stored mode.
		this.modeSpinner.setSelection(settingsStore.getRecorderMode());
		this.modeSpinner.setOnItemSelectedListener(new RecorderModeListener(this));

		this.showMsgButton = ((Button)this.rootView.findViewById(R.id.show_msg_btn));
		this.refreshMsgButton();
		this.showMsgButton.setOnClickListener(new ShowMsgClickListener(this));

		this.forceBackgroundButton = ((Button)this.rootView.findViewById(R.id.force_background_btn));
		this.refreshForceBackgroundText();
		this.forceBackgroundButton.setOnClickListener(new ForceBackgroundClickListener(this));

		this.modifyIconButton = ((Button)this.rootView.findViewById(R.id.modify_force_background_run_icon_btn));
		this.modifyIconButton.setOnClickListener(new ModifyIconClickListener(this));

		this.suffixButton = ((Button)this.rootView.findViewById(R.id.modify_suffix_btn));
		this.refreshSuffixText();
		this.suffixButton.setOnClickListener(new SuffixClickListener(this));

		this.recorderSrcButton = ((Button)this.rootView.findViewById(R.id.recorder_src_lhg));
		this.refreshSrcText();
		this.recorderSrcButton.setOnClickListener(new SrcClickListener(this));

		this.ideaMarketButton = ((Button)this.rootView.findViewById(R.id.idea_market_btn));
		this.ideaMarketButton.setOnClickListener(new IdeaMarketClickListener(this));

		this.checkNewButton = ((Button)this.rootView.findViewById(R.id.check_new_btn));
		this.checkNewButton.setOnClickListener(new CheckNewClickListener(this));

		this.moreAppButton = ((Button)this.rootView.findViewById(R.id.more_app_btn));
		this.moreAppButton.setOnClickListener(new MoreAppClickListener(this));

		this.wangPanButton = ((Button)this.rootView.findViewById(R.id.wang_pan_btn));
		this.wangPanButton.setOnClickListener(new WangPanClickListener(this));

		this.closeAdButton = ((Button)this.rootView.findViewById(R.id.close_adview));
		this.refreshAdText();
		this.closeAdButton.setOnClickListener(new PayClickListener(this));

		this.shareButton = ((Button)this.rootView.findViewById(R.id.share_app_lhg_btn));
		this.shareButton.setOnClickListener(new ShareClickListener(this));

		this.helpButton = ((Button)this.rootView.findViewById(R.id.help_lhg));
		this.helpButton.setOnClickListener(new HelpClickListener(this));

		this.aboutButton = ((Button)this.rootView.findViewById(R.id.about));
		this.aboutButton.setOnClickListener(new AboutClickListener(this));

		return this.rootView;
	}

}
