/*
 * Plays a recording or online audio in a dialog with a seek bar, time text, and stop and pause
 * buttons. onCreate builds the media address, registers a call receiver, starts the progress timer
 * and prepares the shared player asynchronously; the listener objects then all read and change the
 * player field. Every close, whether from stop, completion, a call or a setup failure, runs the
 * cancel listener set in onCreate, which unregisters the receiver, cancels the timer and releases
 * the player.
 */
package lhg.app.callrecorderpastmaster;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class PlaybackDialog extends Dialog
{
    private TextView messageView = null;
    TextView progressText = null;
    SeekBar seekBar = null;
    private Button stopButton = null;
    private Button pauseButton = null;

    private String fileName = "";
    private String recordDir = "";
    private String url = "";

    /**
     * Runs the progress task every 200 ms; the cancel listener cancels it when the dialog closes.
     */
    Timer timer = new Timer();
    MediaPlayer player = null;

    /**
     * 0 record folder, 1 favorites folder, 2 the setRecordDir directory, 3 the setUrl address.
     */
    int source = 0;
    Context context;

    ProgressHandler progressHandler = new ProgressHandler(this);
    TimerTask progressTask = new ProgressTimerTask(this);
	BroadcastReceiver callReceiver = new CallStateReceiver(this);

    boolean active = true;

    public PlaybackDialog(Context context, String fileName, int source)
    {
        super(context);
       	this.context = context;

        this.fileName = fileName;
        this.source = source;
        // A touch outside does not close the dialog.
        this.setCanceledOnTouchOutside(false);
    }

    private void showMessage(String message)
    {
        if (this.messageView != null)
        {
            this.messageView.setText(message);
        }
    }

    //来电作为事件中断
    //由对话框onCancel调用
    final void unregisterCallReceiver(){
    	// Valid only after onCreate registered the receiver; the cancel listener that calls it is
    	// set after that registration.
    	getContext().unregisterReceiver(callReceiver);
    }

    /**
     * Read once in onCreate, so set before showing; source 2 with an empty directory gives no
     * player.
     */
    public final void setRecordDir(String recordDir)
    {
        this.recordDir = recordDir;
    }

    public final void setUrl(String url)
    {
    	this.url = url;
    }
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_seekbar_dialog_lhg);

        this.messageView = (TextView)findViewById(R.id.message);
        this.progressText = (TextView)findViewById(R.id.progress_text);
        this.seekBar = (SeekBar)findViewById(R.id.seekbar);
        this.stopButton = (Button)findViewById(R.id.stop_btn);
        this.pauseButton = (Button)findViewById(R.id.pause_btn);
        this.pauseButton.setVisibility(View.GONE);

        //设置来电作为中断事件，来电后dialog自动退出
        IntentFilter phoneFilter = new IntentFilter();
        phoneFilter.addAction("android.intent.action.PHONE_STATE");
        phoneFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		getContext().registerReceiver(callReceiver, phoneFilter);
    	//启动进度更新timer
        timer.schedule(progressTask, 1000, 200);

		String mediaUri = "";
		try {
			//播放地址
			new FileUtils(context);
			// Any exception leaves the address empty and so no player; e.g. source 0 with file x
			// gives the record folder plus "/x".
			if(source==0){//录音目录
				mediaUri = MainActivity.getRecordDir() + "/" + fileName;
			}else if (source==1) {//收藏录音
				mediaUri = MainActivity.getFavoriteDir() + "/" + fileName;
			}else if (source==2) {//通话录音
				if (!TextUtils.isEmpty(recordDir))
				{
					mediaUri = this.recordDir + "/" + fileName;
				}
			}else if (source==3) {//URL
				mediaUri = url;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mediaUri = "";
		}

        // Wired before any early return, so stop still closes the dialog without a player.
        this.stopButton.setOnClickListener(new StopClickListener(this));

        // Set before the cancel calls below, so a setup failure still unregisters the receiver and
        // stops the timer.
        this.setOnCancelListener(new PlaybackCancelListener(this));

        if (mediaUri.equals(""))
        {
        	this.player = null;
        }
        else
        {
            this.player = new MediaPlayer();

            try
            {
                this.player.setDataSource(mediaUri);
            }
            catch (Exception ex)
            {
            	this.showMessage("播放失败");
                this.cancel();
                return;
            }

            this.player.setOnErrorListener(new PlaybackErrorListener(this));
            if (this.source==3)
            {
                this.progressText.setText("正在请求网络...");
            }
            else
            {
            	this.progressText.setText("加载中...");
            }

            try
            {
                // The prepared callback is delivered through this thread's event loop after
                // onCreate returns, so registering its listener after this call still catches it.
                this.player.prepareAsync();
            }
            catch (Exception ex)
            {
            	ex.printStackTrace();
            	this.showMessage("播放失败..");
                this.cancel();
                return;
            }

            this.player.setOnPreparedListener(new PreparedListener(this));

            // Only the first parsed entry is read; its values are cast to String.
            List<Map<String, Object>> list = CallRecordUtils.parseRecordFileName(this.fileName);
            String name = (String)list.get(0).get("name");
            String number = (String)list.get(0).get("phone");

            String title = "";
            // The literal "NULL" means the field is absent; name and number are each shown only
            // when present.
            if (!name.equals("NULL"))
            {
                title += name;
            }
            if (!number.equals("NULL"))
            {
                title += ("(" + number + ")");
            }
            // For name N and phone 123 the title is "N(123)"; with both absent it is empty.
            this.setTitle(title);

            String message = "";
            String ctime = (String)list.get(0).get("ctime");
            message += (ctime + "\n");

            String inOut = (String)list.get(0).get("in_out");
            if (!inOut.equals("NULL"))
            {
                message += (inOut);
            }
            else
            {
            	// Without an in/out value the creation time is dropped and the file name is shown
            	// instead.
            	message = this.fileName + "\n";
            }

            if(this.source == 3) {
            	message = "在线播放\n" + message;
            }
			this.showMessage(message);

    		this.pauseButton.setVisibility(View.VISIBLE);
            this.pauseButton.setOnClickListener(new PauseClickListener(this));

            this.player.setOnCompletionListener(new CompletionListener(this));
        }
    }
}
