/*
 * Opens the system chooser to share a plain-text message with a subject and a download link.
 * NEW_TASK is set on the inner send intent, while the chooser itself is started through the
 * fragment.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Intent;
import android.view.View;

final class ShareClickListener
              implements View.OnClickListener
{
  final SettingFragment fragment;

  ShareClickListener(SettingFragment settingFragment)
  {
    this.fragment = settingFragment;
  }

  public final void onClick(View view)
  {
    Intent intent = new Intent("android.intent.action.SEND");
    intent.setType("text/plain");
    intent.putExtra("android.intent.extra.SUBJECT", "通话录音高手分享");
    intent.putExtra("android.intent.extra.TEXT", "通话录音高手不错哦，下载地址：http://www.recorder-download.example/");
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.fragment.startActivity(Intent.createChooser(intent, "分享"));
  }
}
