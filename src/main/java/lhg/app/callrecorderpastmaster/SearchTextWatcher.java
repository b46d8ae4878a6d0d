package lhg.app.callrecorderpastmaster;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入文本变更的响应.
 */
final class SearchTextWatcher implements TextWatcher {
    final SearchActivityLhg activity;

    SearchTextWatcher(SearchActivityLhg activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The clear button is shown only when there is text. Every edit searches with the full
        // current text; an empty query clears the results.
        if (s.length() == 0) {
            activity.clearButton.setVisibility(View.GONE);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
        activity.searchByKeyword(s.toString());
    }
}
