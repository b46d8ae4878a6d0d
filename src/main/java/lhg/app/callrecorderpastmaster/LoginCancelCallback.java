package lhg.app.callrecorderpastmaster;

//登录框被取消：列表保持原样
final class LoginCancelCallback implements KuaiPanClient.CancelCallback {
    final WangPanKuaiPanFragmentLhg fragment;

    LoginCancelCallback(WangPanKuaiPanFragmentLhg fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
    }
}
