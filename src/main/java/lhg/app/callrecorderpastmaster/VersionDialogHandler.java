package lhg.app.callrecorderpastmaster;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class VersionDialogHandler extends Handler {
	
	final AppUpdater updater;
	
	VersionDialogHandler(AppUpdater appupdater_lhg)
    {
        updater = appupdater_lhg;
    }
	
	/**
	 * 0 opens a non-cancellable indeterminate spinner and 1 dismisses it and shows the result.
	 * Messages must arrive in that order, or dismiss finds no dialog.
	 */
	public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 0:
            updater.versionDialog = ProgressDialog.show(updater.context, "", "正在获取版本信息...", true, false);

            updater.versionDialog.show();
            break;

        case 1:
            if(updater.versionDialog != null)
                updater.versionDialog.dismiss();
            updater.showVersionResult();
            break;
        }
            super.handleMessage(message);
    }

}
