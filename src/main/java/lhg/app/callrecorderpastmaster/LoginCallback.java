package lhg.app.callrecorderpastmaster;

import android.os.Message;

//快盘客户端的结果消息交给界面处理
final class LoginCallback implements KuaiPanClient.ResultListener {
    final WangPanKuaiPanFragmentLhg fragment;

    LoginCallback(WangPanKuaiPanFragmentLhg fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Message message) {
        // Every message, success or failure, goes to the fragment unfiltered.
        this.fragment.handleMessage(message);
    }
}
