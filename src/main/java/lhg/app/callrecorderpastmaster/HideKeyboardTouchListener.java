/*
 * Hides the soft keyboard whenever the attached view is touched, using that view's window token.
 * Any exception is ignored. Returning false leaves the touch unconsumed, so the view still handles
 * it as usual.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 点击列表区域隐藏软键盘的响应逻辑
 */
final class HideKeyboardTouchListener implements View.OnTouchListener {
    final SearchActivityLhg activity;

    HideKeyboardTouchListener(SearchActivityLhg activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
        }
        return false;
    }
}
