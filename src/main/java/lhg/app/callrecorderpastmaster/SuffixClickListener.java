package lhg.app.callrecorderpastmaster;

import android.view.View;

final class SuffixClickListener implements View.OnClickListener, SuffixChangeListener {
    final SettingFragment fragment;

    SuffixClickListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    public final void onClick(View view) {
        // A new dialog is built on every click and kept on the fragment. This listener refreshes
        // the suffix text when the dialog reports a change.
        this.fragment.suffixDialog = new ModifySuffixDialog(this.fragment.getActivity());
        this.fragment.suffixDialog.setListener(this);
        this.fragment.suffixDialog.show();
    }

    public final void onSuffixChanged() {
        this.fragment.refreshSuffixText();
    }
}
