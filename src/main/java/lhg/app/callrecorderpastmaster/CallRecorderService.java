/*
 * Records phone calls to AMR files, driven by the extras of the intents that start it. Each
 * onStart call first shows or removes a persistent foreground notification depending on the
 * force-background setting, then acts on at most one extra, in priority order: a phone number or
 * an in/out status, both kept in static fields, or a record flag of 1 to start or 2 to stop. The
 * number and status must arrive before the start flag, because createRecordFile reads them to
 * apply the recording-mode rule and build the file name. The recorder and its file live in
 * instance fields shared by the start path, the stop path and releaseRecorder.
 */
package lhg.app.callrecorderpastmaster;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CallRecorderService extends Service {

	/**
	 * Non-null from a successful start until a stop request or onDestroy releases it; stays null
	 * when both recording attempts fail.
	 */
	private MediaRecorder recorder = null;
	Notification notification = null;
	private CallStateListener callStateListener = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 获得通知图标id
	 */
	private int getIconId() {
		SettingsStore setting = new SettingsStore(this);
		// The icon id comes from a separate preferences file opened in multi-process mode, so a
		// value written by another process is reloaded; with no stored value the launcher icon is
		// used.
		SharedPreferences settingsPreferences=setting.context.getSharedPreferences("notify_icon_id_lhg", Context.MODE_MULTI_PROCESS);
		final int notifyIconId = settingsPreferences.getInt("notify_icon_id_int", R.drawable.ic_launcher);
		return notifyIconId;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		final TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		callStateListener = new CallStateListener(this);
		// The listener stays registered for the service's lifetime; onDestroy unregisters it with
		// LISTEN_NONE.
		manager.listen(callStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}
  
	@Override
	public void onDestroy() {
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener,
				PhoneStateListener.LISTEN_NONE);
		// A recording still running when the service is destroyed is ended here, and its file is
		// kept without the zero-length check the stop path does.
		releaseRecorder();
		stopForeground(true);
	}

	/**
	 * Static so the number and direction sent by earlier start intents survive, as long as the
	 * process lives, until the start intent that needs them.
	 */
	private static String phoneNumber = "";
	/**
	 * Value 3 is treated as an incoming call: it adds the 来电 suffix and passes recording mode 2;
	 * any other value counts as outgoing.
	 */
	private static int inOutStatus = 0;

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
		
		//在通知里显示开启状态

		SettingsStore setting = new SettingsStore(this);
		// 是否开启通知
		boolean forceBackground = setting.isForceBackgroundRun();
		if (forceBackground) {
			// 点击后启动
			final Intent mainIntent = new Intent(this, MainActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					mainIntent, 0);
			if (notification != null) {
				notification = null;
			}
			// 通知栏显示所用到的Notification对象
			notification = new Notification.Builder(this)
					// 设置状态栏内的小图标
					.setSmallIcon(getIconId())
					.setLargeIcon(
							BitmapFactory.decodeResource(getResources(),
									getIconId()))
					.setTicker("强模式:已开启").setContentText("强模式:已开启")
					.setContentIntent(contentIntent).getNotification();

			// FLAG_NO_CLEAR keeps the user from dismissing the notification while the service runs
			// in the foreground.
			notification.flags |= Notification.FLAG_NO_CLEAR;

			RemoteViews contentView = new RemoteViews(getPackageName(),
					R.layout.lhg_qiangmode_notify_lay);

			contentView.setImageViewResource(R.id.my_icon_lhg, getIconId());
			notification.contentView = contentView;
			// A fixed id means each repeated onStart replaces the same notification instead of
			// adding another.
			int lhgId = 1338;
			startForeground(lhgId, notification);
		} else if (!forceBackground) {
			// Leaves the foreground state and removes its notification when the setting is off.
			stopForeground(true);
		}

		if (intent != null) {
			// 如果是强模式开关触发的启动服务，在啥都不做
			if (intent.hasExtra("ACTION_ONOFF_FORCEBACKGROUND_LHG")) {
			} else {
				boolean gotNumber = false;
				boolean gotInOutStatus = false;
				// 如果收到控制来电记录提示信息，则继续记录电话号码
				if (intent.hasExtra("ACTION_SEND_PHONENUMBER_LHG")) {
					gotNumber = true;
					phoneNumber = intent.getStringExtra("ACTION_SEND_PHONENUMBER_LHG");
				}
				if (!gotNumber) {
					if (intent.hasExtra("ACTION_SEND_PHONEINOUTSTATUS_LHG")) {
						gotInOutStatus = true;
						inOutStatus = intent.getIntExtra(
								"ACTION_SEND_PHONEINOUTSTATUS_LHG", 0);
					}
					if (!gotInOutStatus) {
						final int recordFlag = intent.getIntExtra(
								"ACTION_RECORDER_LHG", -1);
						// 如果开始录音
						if (recordFlag == 1) {
							// 只有当存储卡可用的时候方可录音
							if (CallRecordUtils.ensureRecordFolder(this)) {
								// createRecordFile returns null when the recording-mode setting
								// excludes this call, so no recorder is created then.
								recordFile = createRecordFile(phoneNumber);
								if (recordFile != null) {
									if (recordFile != null) {
										// Any recorder still held from an earlier start is stopped
										// and released before a new one is made.
										releaseRecorder();
										recorder = new MediaRecorder();

										boolean usedVoiceCall = false;
										// 根据设定的选项设置输入源
										SettingsStore settingstore = new SettingsStore(
												this);
										// Source preference 0 selects the voice-call source and
										// any other value the microphone; usedVoiceCall remembers
										// the choice so the retry below can switch to the other
										// one.
										if (settingstore.getRecordSourcePref() == 0) {
											usedVoiceCall = true;
											recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);
										} else {
											recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
										}
										// 设定输出格式为 AMR_NB
										recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
										// 设置声音编码格式
										recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
										recorder.setOutputFile(recordFile
												.getAbsolutePath());

										// 开始录制
										try {
											// A prepare failure is only logged; start() then
											// throws, which leads into the retry path.
											recorder.prepare();
										} catch (IllegalStateException e) {
											e.printStackTrace();
										} catch (IOException e) {
											e.printStackTrace();
										}
										try {
											recorder.start();
										} catch (Exception e) {
											e.printStackTrace();
											// 录制失败，修改录制方式并重新录制
											recorder.release();
											recorder = null;
											recordFile.delete();
											recordFile = createRecordFile(phoneNumber);
											if (recordFile == null) {
												return;
											}
											releaseRecorder();
											recorder = new MediaRecorder();
											if (usedVoiceCall) {
												recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
											} else {
												recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);
											}
											// 设定输出格式为 AMR_NB
											recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
											// 设置声音编码格式
											recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
											recorder.setOutputFile(recordFile
													.getAbsolutePath());
											try {
												recorder.prepare();
												recorder.start();
											} catch (Exception e1) {
												// If the second source also fails, recorder is left
												// null, so no start toast appears and a later stop
												// request does nothing.
												recorder.release();
												recorder = null;
												e1.printStackTrace();
											}
										}
										// The start toast appears only when one of the two
										// attempts left a running recorder and recorder messages
										// are enabled.
										if (recorder != null && new SettingsStore(this)
												.isRecorderMsgShown()) {
											Toast.makeText(this, "通话录音高手：开始录音",
													Toast.LENGTH_SHORT).show();
										}
									}
								}

							}
						} else if (recordFlag == 2) {// 停止通话录音
							// 停止并释放录音器
							if (recorder != null) {
								// This runs only when a recorder exists, so a stop request without
								// a successful start is ignored. stop() throws when nothing has
								// been captured yet; releaseRecorder still releases the recorder.
								releaseRecorder();

								// 录音时长为零秒时删除录音文件
								
								final String filePath = recordFile
										.getAbsolutePath();
								recordFile = null;
								// The duration is read back by opening the finished file in a
								// MediaPlayer; integer division by 1000 gives whole seconds, so a
								// 999 ms file counts as 0 and is deleted.
								final MediaPlayer player = new MediaPlayer();
								try {
									player.setDataSource(filePath);
									player.prepare();
									final int seconds = player.getDuration() / 1000;
									player.stop();
									player.release();
									// 录音为零秒则删除
									if (seconds <= 0) {
										File emptyFile = new File(filePath);
										emptyFile.delete();
									}
								} catch (Exception e) {
									// A file the player cannot open is kept, and the player is
									// still released.
									player.release();
									e.printStackTrace();
								}


								// After the stop toast the number is cleared, so a later call that
								// sends no number extra does not reuse this one.
								if (new SettingsStore(this).isRecorderMsgShown()) {
									Toast.makeText(this, "通话录音高手：录音结束",
											Toast.LENGTH_SHORT).show();
								}
								// 重置电话号码
								phoneNumber = "";
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Builds the target File for a new recording, or returns null when the recording-mode setting
	 * excludes this call or the path cannot be built; the file itself is not created here. An
	 * empty number falls back to fallbackNumber and then to the text "NULL".
	 */
	private File createRecordFile(String phone_number) {
		File result = null;
		// 获得通话录音文件存放路径
		if (TextUtils.isEmpty(phone_number)) {
			phone_number = fallbackNumber;
			if (TextUtils.isEmpty(phone_number)) {
				phone_number = "NULL";
			}
		}
		boolean isSaved = false;
		String contactName = "NULL";
		
		CallRecordQuery lhgquery = new CallRecordQuery(this, getApplicationContext());
		final List<Map<String, Object>> queryList = lhgquery
				.searchContacts(phone_number);// 查询号码是否已保存为联系人
		// Only the first match's "name" is used; a non-empty name marks the number as a saved
		// contact.
		if (queryList != null) {
			if (queryList.size() != 0) {
				try {
					String name = (String) queryList.get(0).get("name");
					if (name != null && !name.equals("")) {
						isSaved = true;
						contactName = name;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		final SettingsStore setting = new SettingsStore(getApplicationContext());
		final int recorderRule = setting.getRecorderMode();
		// Modes 2 and 3 split calls on inOutStatus == 3, and any mode value outside 0 to 3 records
		// nothing.
		switch (recorderRule) {
		case 1: // 只录已保存的联系人
			if (!isSaved) {
				return result;
			}
			break;
		case 0: // 全部录音
			break;
		case 2: // 只录来电
			if (inOutStatus != 3) {
				return result;
			}
			break;
		case 3: // 只录去电
			if (inOutStatus == 3) {
				return result;
			}
			break;
		default:
			return result;
		}
		// The second lookup through CallRecordUtils only supplies a name for the file; it cannot
		// change the decision above, which used isSaved from the first lookup. A contact whose
		// name is literally "NULL" also lands here.
		if (contactName.equals("NULL")) {

			final List<Map<String, Object>> queryList2 = CallRecordUtils
					.findContactsForNumber(this, phone_number);
			if (queryList2 != null) {
				if (queryList2.size() != 0) {
					try {
						String name = (String) queryList2.get(0).get(
								"name");
						if (name != null && !name.equals("")) {
							contactName = name;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// 文件名格式为：姓名_号码_日期时间_来电/去电.后缀
		final SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日HH点mm分ss秒");
		// The file name has the form name_number_date time_direction.suffix. For example, a call
		// from Zhang at 10086 gives Zhang_10086_<date>_来电.<suffix>. The name is passed through
		// sanitizeFileName first, because contact names can contain characters that are not
		// allowed in paths; a "_" in the name becomes "＿", as "_" separates the fields.
		String filename = CallRecordUtils.sanitizeFileName(
				contactName.replace("_", "＿") + "_"
						+ (TextUtils.isEmpty(phone_number) ? "空" : phone_number)
						+ "_" + df.format(new Date()));
		// The direction suffix uses the same status test as modes 2 and 3.
		if (inOutStatus == 3) {
			filename += "_来电";
		} else {
			filename += "_去电";
		}
		// The extension comes from MainActivity.getRecordingSuffix.
		filename += ("." + MainActivity.getRecordingSuffix(this));

		try {
			new FileUtils(this);

			// Files go into the thlygs_crpm folder under the path FileUtils.getSdcardPath returns;
			// any exception makes the method return null, which the caller treats as no recording.
			File file = new File(FileUtils.getSdcardPath()
					+ "/thlygs_crpm", filename);
			result = file;
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;

	}

	/**
	 * Set when a recording starts, read by the stop branch for its duration check, then cleared
	 * there.
	 */
	private File recordFile;
	/**
	 * Number createRecordFile uses when the static phoneNumber is empty.
	 */
	String fallbackNumber = "";

	/**
	 * Stops and releases the current recorder if there is one, catching each call's exceptions
	 * separately so release still runs when stop throws, then clears the field so repeated calls
	 * do nothing.
	 */
	private void releaseRecorder() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				recorder.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			recorder = null;
		}
	}

}
