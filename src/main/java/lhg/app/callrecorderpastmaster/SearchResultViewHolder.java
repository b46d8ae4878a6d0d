/*
 * Holds the five views of one search result row, so SearchResultAdapter.getView can refill a
 * reused row without looking them up again.
 */
package lhg.app.callrecorderpastmaster;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 搜索结果列表项的视图.
 */
final class SearchResultViewHolder {
    public TextView name;
    public TextView phone;
    public TextView createTime;
    public TextView duration;
    public ImageView picIcon;

    private final SearchResultAdapter adapter;

    SearchResultViewHolder(SearchResultAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
