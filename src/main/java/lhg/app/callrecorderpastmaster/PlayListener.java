package lhg.app.callrecorderpastmaster;

/**
 * 列表中的文件改变 (移动/删除) 后通知刷新.
 */
interface PlayListener {
    /**
     * Carries no details, so receivers reload the whole list.
     */
    void onListChanged();
}
