package lhg.app.callrecorderpastmaster;

/**
 * 列表选择状态改变.
 */
interface ChangeListener {
    /**
     * Takes no arguments, so receivers cannot tell which row changed.
     */
    void onChanged();
}
