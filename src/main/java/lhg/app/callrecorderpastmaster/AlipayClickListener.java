package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

/**
 * Dialog button that hands off to payAlipay. Which button was pressed is ignored.
 */
final class AlipayClickListener implements DialogInterface.OnClickListener {
    final WeChatPayListener payListener;

    AlipayClickListener(WeChatPayListener weChatPayListener) {
        this.payListener = weChatPayListener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.payListener.fragment.payAlipay();
    }
}
