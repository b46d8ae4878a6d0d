/*
 * Empties the search field of the SearchActivityLhg it was built with when the clear button is
 * clicked.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

/**
 * 点击"清除"按钮的响应.
 */
final class ClearSearchClickListener implements View.OnClickListener {
    final SearchActivityLhg activity;

    ClearSearchClickListener(SearchActivityLhg activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.searchInput.setText("");
    }
}
