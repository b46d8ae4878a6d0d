/*
 * Caches the views of one WangPanFileAdapter row and is attached as the row's tag, so recycled
 * rows skip the findViewById lookups.
 */
package lhg.app.callrecorderpastmaster;

import android.widget.TextView;

import com.todddavies.components.progressbar.ProgressWheel;

final class FileViewHolder {
	TextView nameView;
	TextView sizeView;
	MyButtonLhg downloadButton;
	MyButtonLhg downFinishedButton;
	ProgressWheel progressWheel;
	MyButtonLhg deleteButton;
}
