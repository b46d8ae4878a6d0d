package lhg.app.callrecorderpastmaster;

import android.os.Message;

//上传进度写入 uploadQueue；成功且勾选“上传后删除”时删除本地文件
final class UploadProgressListener implements KuaiPanClient.ProgressListener {
	final WangPanKuaiPanServiceLhg service;
	private final String deleteAfterUpload;
	private final String dir;
	private final String fileName;

	UploadProgressListener(WangPanKuaiPanServiceLhg service, String deleteAfterUpload, String dir, String fileName) {
		this.service = service;
		this.deleteAfterUpload = deleteAfterUpload;
		this.dir = dir;
		this.fileName = fileName;
	}

	@Override
	public final void onProgress(Message msg) {
		// A name missing from the queue means the upload was cancelled. Later messages for it are
		// ignored.
		if (service.uploadQueue.indexOfName(fileName) == -1)
			return;//已取消
		service.uploadQueue.putProgress(fileName, msg.arg1);
		// Deletion needs both the success message (what 200) and the setting string exactly
		// "true".
		if (msg.what == 200 && deleteAfterUpload.equals("true"))
			FileUtils.deleteFile(dir + "/" + fileName);
	}
}
