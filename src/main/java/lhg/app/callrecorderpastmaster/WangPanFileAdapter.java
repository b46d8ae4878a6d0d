/*
 * Renders the cloud file listing held in WangPanFileList, with one row per entry showing its name,
 * formatted size, a delete button and a download control chosen by the entry's status. Each bind
 * stores the row index on the buttons and the progress wheel and attaches fresh listeners. Those
 * listeners read the row back from fileList and share the adapter's action string, save path
 * provider, playback dialog and delete callback. Download and pause requests leave as local
 * broadcasts under action, and neither the adapter nor its listeners ever modify fileList.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.todddavies.components.progressbar.ProgressWheel;

public final class WangPanFileAdapter extends BaseAdapter {
	WangPanFileList fileList;
	Context context;
	/**
	 * Scratch holder reused across getView calls, always pointing at the row currently being
	 * bound.
	 */
	private FileViewHolder viewHolder;

	public WangPanFileAdapter(Context context, WangPanFileList fileList, String action, SavePathProvider pathProvider) {
		this.fileList = fileList;
		this.context = context;
		this.action = action;
		this.pathProvider = pathProvider;
	}

	public final void setDeleteCallback(RemoteDeleteCallback callback) {
		deleteCallback = callback;
	}

	/**
	 * Intent action for the download and pause broadcasts; receivers must be registered for this
	 * string.
	 */
	String action = "";
	private AlertDialog.Builder dialogBuilder = null;

	/**
	 * Shared by the local and online playback listeners, each of which cancels the previous dialog
	 * before opening a new one.
	 */
	PlaybackDialog playbackDialog = null;
	SavePathProvider pathProvider = null;
	RemoteDeleteCallback deleteCallback = null;

	@Override
	public int getCount() {
		return fileList.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			viewHolder = new FileViewHolder();
			// Inflating against the parent without attaching gives the row the parent's layout
			// params. The holder goes into the tag so recycled rows can reuse it.
			view = LayoutInflater.from(context).inflate(R.layout.wanpan_listview_item, viewGroup, false);
			viewHolder.nameView = (TextView) view.findViewById(R.id.text);
			viewHolder.sizeView = (TextView) view.findViewById(R.id.filesize);
			viewHolder.downloadButton = (MyButtonLhg) view.findViewById(R.id.downloadbtn);
			viewHolder.downFinishedButton = (MyButtonLhg) view.findViewById(R.id.downfinishedbtn);
			viewHolder.progressWheel = (ProgressWheel) view.findViewById(R.id.progress);
			viewHolder.deleteButton = (MyButtonLhg) view.findViewById(R.id.deletebtn);
			view.setTag(viewHolder);
		} else {
			viewHolder = (FileViewHolder) view.getTag();
		}
		String file_name = fileList.getFileName(position);
		viewHolder.nameView.setText(file_name);
		// The size shown is whatever getFileSize returns, parsed from the "fid" entry; it falls back
		// to 0 if that value does not parse.
		long file_size = fileList.getFileSize(position);
		String size_text = context.getResources().getString(R.string.lhg_wangpan_fragment_fsize) + FileUtils.formatFileSize(file_size);
		viewHolder.sizeView.setText(size_text);

		// Positions are reassigned on every bind, because a recycled view otherwise keeps the
		// index of the row it showed before.
		viewHolder.downloadButton.position = position;
		viewHolder.downloadButton.setOnClickListener(new PlayOrDownloadClickListener(this));
		viewHolder.downFinishedButton.position = position;
		viewHolder.downFinishedButton.setOnClickListener(new DownloadClickListener(this));
		viewHolder.progressWheel.position = position;
		viewHolder.progressWheel.setOnClickListener(new DownloadPauseClickListener(this));
		// Each recognised status makes exactly one control visible: "candownload" shows the
		// download button, "downloading" the progress wheel, and "isdownloaded" the finished
		// button.
		String downloadstatus = fileList.getDownloadStatus(position);
		if (downloadstatus.equals("candownload")) {
			viewHolder.progressWheel.setVisibility(View.GONE);
			viewHolder.downFinishedButton.setVisibility(View.GONE);
			viewHolder.downloadButton.setVisibility(View.VISIBLE);
		} else if (downloadstatus.equals("downloading")) {
			// Progress is the stored 0..100 value, or 0 if it does not parse.
			int p = fileList.getProgress(position);
			viewHolder.progressWheel.setProgress(p);
			viewHolder.downloadButton.setVisibility(View.GONE);
			viewHolder.downFinishedButton.setVisibility(View.GONE);
			viewHolder.progressWheel.setVisibility(View.VISIBLE);
		} else if (downloadstatus.equals("isdownloaded")) {
			viewHolder.progressWheel.setProgress(100);
			viewHolder.downloadButton.setVisibility(View.GONE);
			viewHolder.progressWheel.setVisibility(View.GONE);
			viewHolder.downFinishedButton.setVisibility(View.VISIBLE);
		}
		viewHolder.deleteButton.position = position;
		viewHolder.deleteButton.setOnClickListener(new WangPanDeleteClickListener(this));
		return view;

	}
}
