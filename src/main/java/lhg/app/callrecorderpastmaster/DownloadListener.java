package lhg.app.callrecorderpastmaster;

import android.os.Message;

//下载结束（完成、暂停或出错）：移出下载队列与任务集合
final class DownloadListener implements KuaiPanClient.ResultListener {
	final WangPanKuaiPanServiceLhg service;

	DownloadListener(WangPanKuaiPanServiceLhg service) {
		this.service = service;
	}

	@Override
	public final void onResult(Message msg) {
		String fileName = (String) msg.obj;
		// The task is paused before its queue entry is removed. Both are keyed by the file name in
		// obj.
		service.pauseTask(fileName);
		service.downloadQueue.removeByName(fileName);
	}
}
