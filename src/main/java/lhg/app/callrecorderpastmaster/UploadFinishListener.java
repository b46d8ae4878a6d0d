package lhg.app.callrecorderpastmaster;

import android.os.Message;

//上传结束（成功或失败）：移出 uploadQueue 与任务集合
final class UploadFinishListener implements KuaiPanClient.ResultListener {
	final WangPanKuaiPanServiceLhg service;

	UploadFinishListener(WangPanKuaiPanServiceLhg service) {
		this.service = service;
	}

	@Override
	public final void onResult(Message msg) {
		String fileName = (String) msg.obj;
		// Runs for success and failure alike. The name leaves both the progress queue and the task
		// set.
		service.uploadQueue.removeByName(fileName);
		service.removeUpload(fileName);
	}
}
