/*
 * Remote file page backed by KuaiPanClient, filling in the hooks of WangPanBaseFragment.
 * onCreateView starts and binds WangPanKuaiPanServiceLhg, and startSync creates the client and
 * logs in. handleMessage then reacts to codes: 2 after user info (then loads a page), 3 for one
 * page of files, and 12345 and 12346 for server-error and network-error dialogs. pageIndex counts
 * the non-empty pages shown, and loadNextPage always asks for pageIndex + 1, so resetAndReload
 * zeroes it to start over. Local copies live in a per-user folder under the record directory.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public class WangPanKuaiPanFragmentLhg extends WangPanBaseFragment {
	/// 是否首次加载
	static boolean firstLoad = true ;
	/// 快盘客户端
	KuaiPanClient kuaiPanClient = null ;
	/// 已加载的页数
	public int pageIndex = 0 ;
	

	/// 已绑定的快盘服务
	WangPanKuaiPanServiceLhg boundService = null ;
	
	/**
	 * The connection is bound in onCreateView and unbound in onDestroyView, which keeps those two
	 * calls paired.
	 */
	private ServiceConnection serviceConnection = new KuaiPanServiceConnection(this);  
	 
	/// 根据文件名得到本地文件路径
	@Override
	final String buildFilePath(String fname) {
		// The local path uses the client's temporary name for the file inside the per-user folder.
		return getKuaiPanDir() + "/" + KuaiPanClient.getTempFileName(fname); 
	} 
	
	/// 连接快盘并登录
	@Override
	final void startSync() {
		// A new client is built on every sync and resumed before login. Its result and cancel
		// callbacks are set before login is called.
		kuaiPanClient = new KuaiPanClient(this.getActivity());
		kuaiPanClient .resume();
		kuaiPanClient .setResultListener(new LoginCallback(this));
		kuaiPanClient .setCancelCallback(new LoginCancelCallback(this));  
		kuaiPanClient .login();
	} 
	  
	final void handleMessage(Message msg) {
		// With code 2, a non-null obj means user info arrived, and null shows a failure dialog.
		// Either way the next page is requested.
		if (msg.what == 2) {
			if (msg.obj != null) {
				super.onUserInfoLoaded();
			} else {
				// 提示获取用户信息失败
				AlertDialog.Builder builder = new AlertDialog.Builder( getActivity()); 
	    		builder . setMessage ("获取用户信息失败");  
	    		builder .setCancelable ( false ) ;
	    		builder .setPositiveButton ( "我知道了" , new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { }
	    		}) ; 
	    		builder .show();
			}
    		

			this . loadNextPage();
		} else if (msg.what == 3) {
			// 展示获取到的文件列表
			if (msg.obj != null) {
				// The list is cleared only when no page has been counted yet, so a reset reload
				// replaces the entries instead of appending to them.
				if (this . pageIndex == 0) {
					super.clearRecords();
				}
				try {
					List<Map<String,String>> list = ( List<Map<String,String>> ) msg . obj ;
					// An empty page leaves pageIndex unchanged and only updates the footer with
					// size 0.
					if ( list . size () == 0 ) {
						// 没有内容
						super.onNextPageLoaded();
						super.updateFooter( list . size() );
					} else {
						for ( int i = 0 ; i < list . size() ; ++i ) {
							String fname = ( String ) list .get(i).get("name");
							String fsize = ( String ) list .get(i).get("size");
							String fmod = ( String ) list .get(i).get("modify_time");
							// Each remote entry is added as downloadable with progress 0.
							adapter.fileList.putFile( fname ,fsize , fmod , "candownload", 0);
						}
						
						// After the first non-empty page pageIndex is 1, which triggers
						// onFirstPageLoaded. Pages 2 and later trigger onNextPageLoaded.
						this . pageIndex ++;
						if ( this . pageIndex == 1 ) {// 第一页
							super.onFirstPageLoaded() ;
						} else {
							super.onNextPageLoaded();
						}

						super.updateFooter( list . size() );
					}
				} catch ( Exception e ) {
					e . printStackTrace();
				}
			} 
		} else if (msg.what == 12346) {
    		AlertDialog.Builder builder = new AlertDialog.Builder( getActivity()); 
    		builder . setMessage ("网络异常");  
    		builder .setCancelable ( false ) ;
    		builder .setPositiveButton ( "我知道了" , new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) { }
    		}) ; 
    		builder .show();
		} else if (msg.what == 12345) {
    		AlertDialog.Builder builder = new AlertDialog.Builder( getActivity()); 
    		builder . setMessage ("服务器异常");  
    		builder .setCancelable ( false ) ;
    		builder .setPositiveButton ( "我知道了" , new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) { }
    		}) ; 
    		builder .show();
		}
	} 
	
	private void loadNextPage() {
		// Requests page pageIndex + 1 with the base class page size, passing "rname" as the third
		// argument.
		kuaiPanClient .startFileListThread( this . pageIndex + 1, super . getPageSize(), "rname");
	}
 

	@Override
	final void deleteFileAndWait(String fdir, String fname) {
		// A separate client performs the delete. join blocks the calling thread until the delete
		// thread ends, so the method returns only after it finishes.
		KuaiPanClient client = new KuaiPanClient(this.getActivity());
		client .setDeleteCallback(new KuaiPanClient.DeleteCallback() {
			@Override
			public void onDeleted() {
			}
			
		});
		Thread t = client .startDelete(fdir, fname);
		if (t != null) {
			try {
				t.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
				AlertDialog.Builder builder = new AlertDialog.Builder( getActivity()); 
				builder .setMessage(getActivity().getString( R.string .lhg_wangpan_fragment_delete_fail) );
				builder . setNegativeButton (
						R.string .lhg_wangpan_fragment_i_know
						, null );
				builder .setCancelable(true);
				builder . show();
			}
		}
	}

	@Override
	final String getBasePath() {
		// This reads from the client created in startSync, so it needs startSync to have run
		// first.
		return kuaiPanClient .getRootPath();
	}
	
	@Override
	final String getUserId() {
		return KuaiPanClient .getUserId() ;
	}
	
	
	@Override
	public final String getActionName() {
		return "lhg.app.callrecorderpastmaster.action.wangpan.kuaipan";
	}
	
	/// 获取快盘的文件夹
	@Override
	final String getKuaiPanDir() {
		// The path is the record folder plus "/kuaipan/uid-" and the user id. The folder is
		// created on every call before the path is returned.
		String hoora = MainActivity.getRecordDir();
		String kuaipan = hoora+"/kuaipan" ;
		String kuaipanUid = kuaipan + "/uid-" + this.getUserId();
		FileUtils.createDir( kuaipanUid );
		return kuaipanUid;
	}

	// 重新加载
	@Override
	final void reloadPage() {
		this . loadNextPage();
	} 
	
	// 从第一页开始重新显示 
	@Override
	final void resetAndReload() {
		// Zeroing pageIndex makes the next page request ask for page 1, and lets handleMessage
		// clear the old list.
		this . pageIndex = 0 ;
		this . loadNextPage();
	}

	/// 注销确认
	@Override
	final void confirmLogout() {
		// The positive and negative buttons hand control to the logout and keep-account listeners.
		AlertDialog.Builder builder = new AlertDialog.Builder( getActivity());
		builder . setMessage ("确定要退出该账号？");  
		builder .setCancelable(true);
		builder . setPositiveButton (
			"确定",
			new KuaiPanClientLogoutClickListener(this));
		builder . setNegativeButton ( "取消" , 
			new KuaiPanClientDoNotLogoutClickListener(this));
		builder . show(); 
	}

	@Override
	final WangPanServiceLhg getService() { 
		return this . boundService ;
	}
	
	/// 首次创建时
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	Bundle savedInstanceState) {
		Intent intent = new Intent( getActivity() , WangPanKuaiPanServiceLhg.class );
		// The service is started as well as bound, so it keeps running after unbindService in
		// onDestroyView.
		getActivity().startService( intent );
		
		// 绑定跟服务的连接事件
		Intent it = new Intent(getActivity(), WangPanKuaiPanServiceLhg.class);
		getActivity().bindService(it, this.serviceConnection,
			 Context.BIND_AUTO_CREATE);
		
		return super.onCreateView( inflater, container, savedInstanceState );
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// The client exists only after startSync, so it is paused only when present.
		if (kuaiPanClient != null) {
			kuaiPanClient .pause();
		}
	} 
	@Override
	public void onDestroyView() {
		if (kuaiPanClient != null) {
			kuaiPanClient .pause();
		}
		
		getActivity().unbindService(this.serviceConnection);
		
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		super.onResume() ;
		
		if (kuaiPanClient != null) {
			kuaiPanClient .resume();
		}
	}

	/// 重置连接
	final void resetSession() {
		// With no client there is nothing to reset. Otherwise the tokens are reset, and an empty
		// access token and account secret are saved.
		if ( this . kuaiPanClient == null ) {
			return ;
		}
		KuaiPanClient .resetTokens() ;
		this . kuaiPanClient . saveAccessToken( "" );
		this . kuaiPanClient . saveAccountSecret( "" );
	}

}
