/*
 * The base for a bound service that takes download and upload commands as local broadcasts.
 * onCreate registers a receiver for the action returned by getAction, and onDestroy removes it.
 * handleIntent reads the "op" extra and dispatches to abstract start, pause and stop methods that
 * subclasses supply. The service keeps a download queue and an upload queue, and the pauseall and
 * stopall_upload commands walk these queues from the end.
 */
package lhg.app.callrecorderpastmaster;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

public abstract class WangPanServiceLhg extends Service{
	private ServiceBinder binder = new ServiceBinder(this);
	private BroadcastReceiver actionReceiver = new ServiceStateReceiver(this);
	
	DownloadFileList downloadQueue = new DownloadFileList();			//下载队列
	ProgressList uploadQueue = new ProgressList();		//上传队列
	
	abstract IBinder createBinder();
	abstract void startDownload(String path, String savepath, String name,String modifyTime, String size);
	abstract void startUpload(String baidupan_path,String savepath, String delete_after_upload);
	abstract void pauseTask(String name);
	abstract void stopUpload(String name);

	abstract String getAction();
	/**
	 * Intents with another action are ignored. With the right action, the "op" extra must be
	 * present, because a missing extra leaves op null and equals throws.
	 */
	final void handleIntent(Intent intent){
		if (intent.getAction().equals(getAction())) {
			String op = intent.getStringExtra("op");
			if (op.equals("download")) {
				String name = intent.getStringExtra("name");
				String save_path = intent.getStringExtra("savepath");
				String modify_time = intent.getStringExtra("modify_time");
				String size = intent.getStringExtra("size");
				// The first argument, the remote path, is passed as an empty string; the name,
				// save path, modify time and size come from extras.
				this.startDownload("",save_path,name,modify_time,size);
			}else if (op.equals("pause")) {
				String name = intent.getStringExtra("name");
				this.pauseTask(name);
				// After pauseTask, the paused download is dropped from the queue by name.
				this.downloadQueue.removeByName(name);
			}else if (op.equals("pauseall")) {
				// Going from the last index down keeps the remaining indices valid as removeByName
				// shrinks the queue; with three entries it handles 2, then 1, then 0.
				for (int i= this.downloadQueue.size()-1; i>=0 ; i--) {
					String name = this.downloadQueue.getFileName(i);
					this.pauseTask(name);
					this.downloadQueue.removeByName(name);
				}
			}else if (op.equals("upload")) {
				// The "name" extra is passed as the remote path argument, and delete_after_upload
				// is passed on as a string.
				String baidupan_path = intent.getStringExtra("name");
				String save_path = intent.getStringExtra("savepath");
				String delete_after_upload = intent.getStringExtra("delete_after_upload");
				this.startUpload(baidupan_path,save_path,delete_after_upload);
			}else if (op.equals("stop_upload")) {
				String name = intent.getStringExtra("name");
				// Unlike pause, a single stop does not remove the entry from the upload queue
				// here.
				this.stopUpload(name);
			}else if (op.equals("stopall_upload")) {
				for (int i= this.uploadQueue.size()-1; i>=0; i--) {
					String name = this.uploadQueue.getFileName(i);
					this.stopUpload(name);
					this.uploadQueue.removeByName(name);
				}
			}
		}
	}
	public final DownloadFileList copyDownloadQueue(){
		DownloadFileList copy = new DownloadFileList();
		// Only the holding list is new and the item objects are shared, so a caller can walk the
		// copy while the live queue changes.
		copy.items.addAll(this.downloadQueue.items);
		return copy;
	}
	@Override
	public IBinder onBind(Intent intent) {
		return this.createBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		super.onUnbind(intent);
		// Returning false means onRebind is not called when clients bind again.
		return false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(this.getAction());
        // Because it is registered with LocalBroadcastManager, only broadcasts sent through the
        // same manager inside this process reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.actionReceiver, filter);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the registration in onCreate, so the receiver is not kept
		// after the service is destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(this.actionReceiver);
	}
}
