/*
 * Returns the tapped search result to SearchActivityLhg and closes it: the row position indexes
 * activity.results, and that entry's "fname" and "where" go to returnSearchResult before finish.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 点击搜索结果列表项的响应.
 */
final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivityLhg activity;

    SearchItemClickListener(SearchActivityLhg activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside results are ignored, and the activity stays open.
        if (position < 0 || position >= activity.results.size()) return;

        String fname = (String) activity.results.get(position).get("fname");
        Integer where = (Integer) activity.results.get(position).get("where");
        activity.returnSearchResult(where, fname);
        activity.finish();
    }
}
