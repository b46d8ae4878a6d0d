package lhg.app.callrecorderpastmaster;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the row views of RecordingListAdapter.
 */
final class RecordingViewHolder {
    /**
     * The constructor sets none of these. Each stays null until the adapter fills it.
     */
    public RelativeLayout layout ;
    public TextView nameView ;
    public TextView phoneView ;
    public TextView createTimeView ;
    public TextView durationView ;
    public ImageView inOutImage ;
    public MyButtonLhg playButton ;
    public MyButtonLhg favoriteButton ;
    public CheckBox checkBox ;
    public LinearLayout playLayout ;
    /**
     * The adapter link is fixed at construction and never changes.
     */
    final RecordingListAdapter adapter ;

    /**
     * The byte argument is ignored.
     */
    RecordingViewHolder( RecordingListAdapter adapter , byte parentByte ) {
        this.adapter = adapter ;
    }
}
