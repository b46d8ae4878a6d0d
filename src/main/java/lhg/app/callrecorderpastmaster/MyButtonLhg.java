package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 列表行中的按钮, position 记录所在行, -1 表示未绑定.
 */
public class MyButtonLhg extends Button {
    /**
     * Click listeners read this to find the item behind the row.
     */
    public int position = -1;

    public MyButtonLhg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
