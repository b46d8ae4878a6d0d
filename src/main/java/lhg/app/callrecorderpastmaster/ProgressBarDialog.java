/*
 * Shows a progress bar with a message and a cancel button, and can call a TimeoutListener
 * periodically. setCallback queues the first message on timeoutHandler; TimeoutHandler answers
 * each with restartTimeout, which calls the callback and queues the next one, so the callback
 * repeats every 500 ms until removeTimeout clears the queue and drops the handler. dismiss, onStop
 * and the cancel button all call removeTimeout.
 */
package lhg.app.callrecorderpastmaster;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

//进度条Dialog，可由handler定时回调
public final class ProgressBarDialog extends Dialog
{
    Context context = null;
    ProgressBar progressBar = null;
    TextView messageView = null;
    Button cancelButton = null;

    String message = "";
    /**
     * Used only as the delay between messages; setCallback lowers it to 500 before queueing the
     * first one.
     */
    private int timeoutMillis = 2000;

    //取消按钮事件监听
    View.OnClickListener cancelListener = new ProgressCancelClickListener(this);

    //等待此窗体的对象，可以为null
    ProgressOwner owner = null;

    //timeout的handler
    private TimeoutHandler timeoutHandler = new TimeoutHandler(this);

    //定时回调，可以为null
    TimeoutListener callback = null;

    boolean dismissed = false;

    public ProgressBarDialog(Context context)
    {
        super(context);
        this.context = context;

        this.setCanceledOnTouchOutside(false);
    }

    /**
     * 停止此Dialog的timeout
     */
    final void removeTimeout()
    {
        if (this.timeoutHandler != null)
        {
            // Clearing queued messages and nulling the handler both stop the loop, since
            // restartTimeout then queues nothing; a second call does nothing.
            this.timeoutHandler.removeMessages(0);
            this.timeoutHandler = null;
        }
    }

    /**
     * callback回调事件，并重新设置下一次timeout
     */
    public final void restartTimeout()
    {
        if (this.callback != null)
        {
            this.callback.onTimeout();
        }
        // Null after removeTimeout, so a message already being handled does not queue another.
        if (this.timeoutHandler != null)
        {
            this.timeoutHandler.sendEmptyMessageDelayed(0, this.timeoutMillis);
        }
    }

    /**
     * 设置滚动条的显示百分比，0-100
     * 调用此函数，如果传递的参数<0就设置为0，>100就设置为100；
     * 如果不为0，自动取消滚动条的“不定值”显示,可以动态更改滚动条显示的百分比
     * @param progress 要设置的进度
     */
    public final void setProgress(int progress)
    {
        int value = progress;
        if (value > 100)
        {
            value = 100;
        }
        if (value < 0)
        {
            value = 0;
        }

        // Zero, including a clamped negative input, switches the bar back to indeterminate;
        // progressBar exists only after onCreate, so call this after the dialog is shown.
        if (value != 0)
        {
            this.progressBar.setIndeterminate(false);
        }
        else
        {
            this.progressBar.setIndeterminate(true);
        }
        this.progressBar.setProgress(value);
    }

    /**
     * 设置滚动条提示的内容信息，可以动态更改滚动条提示信息，当然在创建时有个空的滚动条内容
     * @param message 提示的信息
     */
    public final void setMessage(String message)
    {
        this.message = message;
        // Before onCreate the text is only stored; onCreate applies it to the view.
        if (this.messageView != null)
        {
            this.messageView.setText(this.message);
        }
    }

    /**
     * 设置callback，定时回调函数。
     * 设置了此回调函数后，超时时间由原来的2000变为500
     * @param callback 一个实现了TimeoutListener接口的对象
     */
    final void setCallback(TimeoutListener callback)
    {
        // Must be called before removeTimeout has run, since the handler is then null and queueing
        // the first message would fail.
        this.callback = callback;
        this.timeoutMillis = 500;

        //设置第一次超时时间
        this.timeoutHandler.sendEmptyMessageDelayed(0, this.timeoutMillis);
    }

    public final void dismiss()
    {
        this.removeTimeout();
        super.dismiss();
    }

    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_progressbar_dialog_lhg);

        this.progressBar = (ProgressBar)findViewById(R.id.progressbar);
        this.progressBar.setIndeterminate(true);
        this.progressBar.setMax(100);

        this.messageView = (TextView)findViewById(R.id.message);
        this.messageView.setText(this.message);

        this.cancelButton = (Button)findViewById(R.id.cancel_btn);
        this.cancelButton.setOnClickListener(this.cancelListener);
    }

    protected final void onStop()
    {
        this.removeTimeout();
        super.onStop();
    }
}
