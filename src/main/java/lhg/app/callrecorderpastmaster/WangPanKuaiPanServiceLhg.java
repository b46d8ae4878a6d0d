/*
 * Keeps KuaiPan upload and download threads for the bound fragment. startUpload and startDownload
 * put progress into the inherited uploadQueue and downloadQueue, start a KuaiPanClient transfer,
 * and record the returned thread by file name in uploadTasks or downloadTasks. pauseTask and
 * stopUpload look a thread up by name, stop it and drop its entry. Entries are maps with "fname"
 * and "thread" keys, and these methods add at most one entry per name.
 */
package lhg.app.callrecorderpastmaster;

import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/// 快盘任务服务
public class WangPanKuaiPanServiceLhg extends WangPanServiceLhg {

	List<Map<String, Object>>downloadTasks = new ArrayList<Map<String,Object>>();
	List<Map<String, Object>> uploadTasks = new ArrayList<Map<String,Object>>();
	
	/**
	 * createBinder returns this single binder, so every bind gets the same object.
	 */
	private ServiceBinder binder = new ServiceBinder( this );
	
	boolean autoStart = true ;
	
	@Override
	final IBinder createBinder() {
		return binder ;
	}
	
	/**
	 * Linear search by name that returns the first match, or -1 when absent.
	 */
	private int indexOfDownload(String fname) {
		for (int i=0; i<this.downloadTasks.size(); ++i) {
			String currFname = (String)downloadTasks.get(i).get("fname") ;
			if (fname.equals(currFname)) {
				return i;
			}
		}
		return -1;
	}

	private int indexOfUpload(String fname) {
		for (int i=0; i<this.uploadTasks.size(); ++i) {
			String currFname = (String)uploadTasks.get(i).get("fname") ;
			if (fname.equals(currFname)) {
				return i;
			}
		}
		return -1;
	}
	
	/// 删除一个上传任务
	final void removeUpload(String fname) {
		int uploadIndex = indexOfUpload(fname) ;
		if (uploadIndex != -1) { 
			uploadTasks.remove( uploadIndex ) ;
		} // if
	}
	
	/// 上传
	@Override
	final void startUpload(String fileName, String fdir, String deleteAfterUpload) {
		// The delete flag is trimmed and lowercased before it reaches the progress listener.
		String deleteFlag = deleteAfterUpload.trim().toLowerCase();
		// Progress starts at 0 before the transfer. If no thread comes back, the queue entry is
		// removed again.
		uploadQueue.putProgress(new String(fileName), 0) ;
		KuaiPanClient client = new KuaiPanClient(this);
		UploadProgressListener uploadProgressListener = new UploadProgressListener(this, deleteFlag, fdir, fileName) ;
		client.setMessageListener(uploadProgressListener);
		client.setResultListener(new UploadFinishListener(this));
		StoppableThread t = client.startUpload(
				"", fileName,
		fdir, fileName, FileUtils.fileLength( fdir+"/"+fileName));
		if (t != null) { // 添加至任务集合
			Map<String, Object> uploadTask = new HashMap<String,Object>() ;
			uploadTask . put( "fname", fileName) ;
			uploadTask . put("thread", t) ;
			// If the name is already listed, the existing entry stays and the new thread is not
			// recorded.
			if (this.indexOfUpload( fileName ) == -1) {
				this.uploadTasks .add( uploadTask );
			}
		} else uploadQueue.removeByName(fileName);
	}

	/// 下载
	@Override
	final void startDownload(String basePath, String hooraKuaiPanDir, final String filename,
			final String modifyTime, final String totalSize) { 
		// An empty basePath uses the bare name. For example, "/rec" plus "a.amr" gives
		// "/rec/a.amr".
		final String remotePath = TextUtils.isEmpty(basePath)
				?
		filename
		:
		(basePath + "/" + filename) ;
	
		// The cached length for this name and modify time is turned into the starting percentage
		// and passed to startDownload. totalSize must parse as a long, or NumberFormatException is
		// thrown.
		long localSize = KuaiPanClient.getCachedFileLength(this, hooraKuaiPanDir, filename, modifyTime );
		int progress = KuaiPanClient.percent(localSize, Long.parseLong(totalSize));
		downloadQueue.putFile(filename, modifyTime, progress, Long.parseLong(totalSize));
		
		KuaiPanClient client = new KuaiPanClient(this);
		client.setResultListener(new DownloadListener(this));
		StoppableThread t = client.startDownload(remotePath, hooraKuaiPanDir+"/"+KuaiPanClient.getTempFileName(filename),
				localSize, hooraKuaiPanDir+"/"+filename,
				Long.parseLong(totalSize), filename);
		// The modify time is saved whether or not the download thread started.
		KuaiPanClient.saveModifyTime(this, hooraKuaiPanDir, filename, modifyTime);
		if (t != null) { // 添加至任务集合
			Map<String, Object> downloadTask = new HashMap<String,Object>() ;
			downloadTask . put( "fname", filename) ;
			downloadTask . put("thread", t) ;
			if (this.indexOfDownload(filename) == -1) {
				this.downloadTasks .add( downloadTask );
			}
		} 
	}
  
	@Override
	final String getAction() { 
		return "lhg.app.callrecorderpastmaster.action.wangpan.kuaipan";
	} 
	
	@Override
	final void pauseTask(String fname) { 
		StoppableThread t = null;
		// The loop keeps the last matching entry's thread, and leaves t null if no entry matches.
		for (int i=0; i<downloadTasks.size(); ++i) {
			String currFname = (String)downloadTasks.get(i).get("fname") ;
			t = fname.equals(currFname)
					?
			(StoppableThread)downloadTasks.get(i).get("thread")
			:
			t;
		}
		if (t != null) {
		 t . stopRunning();		  
		}
			
		int downloadIndex = indexOfDownload(fname) ; 
		
		if (downloadIndex != -1) { 
			downloadTasks.remove( downloadIndex ) ;
		} // if
	}
	
	@Override
	final void stopUpload(String fname) {
		// 取消上传
		uploadQueue.removeByName(fname);
		// The same last-match lookup as pauseTask finds the upload thread. The queue entry is
		// removed before the thread is stopped.
		StoppableThread t = null;
		for (int i=0; i<uploadTasks.size(); ++i) {
			String currFname = (String)uploadTasks.get(i).get("fname") ;
			t = fname.equals(currFname)
					?
			(StoppableThread)uploadTasks.get(i).get("thread")
			:
			t;
		}
		 
		if (t != null) {
		  t . stopRunning();		  
		}
			
		this . removeUpload( fname ) ;
	}
	 
	 
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
