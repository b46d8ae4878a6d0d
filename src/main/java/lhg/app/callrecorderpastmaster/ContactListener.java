package lhg.app.callrecorderpastmaster;

/**
 * 手动输入窗口的监听者 (窗口只检查它是否为空).
 */
public interface ContactListener {
}
