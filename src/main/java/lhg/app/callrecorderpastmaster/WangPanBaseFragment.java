package lhg.app.callrecorderpastmaster;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 网盘文件列表界面：分页列表（下拉刷新、底部“更多”）、注销按钮，显示期间每 500 ms 更新各行的下载状态。
 */
public abstract class WangPanBaseFragment extends Fragment {
	LhgAutoListView listView = null ;
	WangPanFileAdapter adapter = null ;
	TextView userView = null ;
	private Handler handler = new Handler() ;
	/**
	 * Reposts itself every 500 ms. onResume starts one chain and onPause removes it, so only one
	 * chain runs at a time.
	 */
	private Runnable statusUpdater = new Runnable() {
		@Override
		public void run() {
			refreshStatus() ;
			handler.postDelayed( this, 500 ) ;
		}
	} ;

	abstract String buildFilePath( String fname ) ;
	abstract void startSync() ;
	abstract void deleteFileAndWait( String fdir, String fname ) ;
	abstract String getBasePath() ;
	abstract String getUserId() ;
	abstract String getActionName() ;
	abstract String getKuaiPanDir() ;
	abstract void reloadPage() ;
	abstract void resetAndReload() ;
	abstract void confirmLogout() ;
	abstract WangPanServiceLhg getService() ;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View rootView = inflater.inflate( R.layout.wangpan_fragment_lay, container, false ) ;
		userView = (TextView) rootView.findViewById( R.id.wangpan_user ) ;
		listView = (LhgAutoListView) rootView.findViewById( R.id.wangpan_listview ) ;
		adapter = new WangPanFileAdapter( getActivity(), new WangPanFileList(), getActionName(), new SavePathProvider() {
			@Override
			public String getSavePath() {
				return getKuaiPanDir() ;
			}
		} ) ;
		// 删除本地及快盘上的文件，然后从第一页重新加载
		adapter.setDeleteCallback( new RemoteDeleteCallback() {
			@Override
			public void onFileDeleted( String fname ) {
				// The local copy is removed first, then the remote delete is awaited. The list
				// then reloads from page one, so the deleted file no longer shows.
				FileUtils.removeFile( getKuaiPanDir() + "/" + fname ) ;
				deleteFileAndWait( getBasePath(), fname ) ;
				resetAndReload() ;
			}
		} ) ;
		listView.setAdapter( adapter ) ;
		listView.setUpdateListener( new UpdateListener() {
			@Override
			public void onUpdate() {
				resetAndReload() ;
			}
		} ) ;
		listView.setRefreshListener( new RefreshListener() {
			@Override
			public void onRefresh() {
				reloadPage() ;
			}
		} ) ;
		rootView.findViewById( R.id.logout_btn ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				confirmLogout() ;
			}
		} ) ;
		// Runs last, after the adapter and list listeners are set up.
		startSync() ;
		return rootView ;
	}

	@Override
	public void onResume() {
		super.onResume() ;
		// post rather than postDelayed, so statuses refresh at once on resume.
		handler.post( statusUpdater ) ;
	}

	@Override
	public void onPause() {
		// Removed before super.onPause, so no tick runs after the fragment is paused.
		handler.removeCallbacks( statusUpdater ) ;
		super.onPause() ;
	}

	/// 各行状态：下载队列中为 downloading（进度取自临时文件），本地已有为 isdownloaded，否则 candownload
	final void refreshStatus() {
		// Does nothing before onCreateView has built the adapter, or while the list is empty.
		if ( adapter == null || adapter.fileList.size() == 0 ) {
			return ;
		}
		// Without a service the queue is empty, so no row shows as downloading.
		DownloadFileList queue = getService() != null ? getService().copyDownloadQueue() : new DownloadFileList() ;
		String dir = getKuaiPanDir() ;
		for ( int i = 0 ; i < adapter.fileList.size() ; i++ ) {
			String fname = adapter.fileList.getFileName( i ) ;
			long size = adapter.fileList.getFileSize( i ) ;
			String status = "candownload" ;
			int progress = 0 ;
			if ( queue.indexOfName( fname ) != -1 ) {
				status = "downloading" ;
				// Progress is the partial local file's current length against the listed size.
				progress = KuaiPanClient.percent( FileUtils.fileLength( buildFilePath( fname ) ), size ) ;
			} else if ( FileUtils.isRegularFile( dir + "/" + fname ) ) {
				status = "isdownloaded" ;
			}
			// The row is written back with its own name, size and time. Only status and progress
			// change.
			adapter.fileList.putFile( fname, "" + size, adapter.fileList.getModifyTime( i ), status, progress ) ;
		}
		adapter.notifyDataSetChanged() ;
	}

	final void onUserInfoLoaded() {
		userView.setText( "用户ID:" + getUserId() ) ;
	}

	final void clearRecords() {
		adapter.fileList.clear() ;
		adapter.notifyDataSetChanged() ;
	}

	final void onFirstPageLoaded() {
		listView.onRefreshComplete() ;
		refreshStatus() ;
	}

	final void onNextPageLoaded() {
		listView.finishLoadMore() ;
		refreshStatus() ;
	}

	/// 按本页文件数更新底部（满一页时显示“更多”）
	final void updateFooter( int count ) {
		listView.updateFooter( count ) ;
	}

	/// 每页文件数
	final int getPageSize() {
		return listView.getPageSize() ;
	}
}
