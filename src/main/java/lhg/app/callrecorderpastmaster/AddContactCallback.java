package lhg.app.callrecorderpastmaster;

import java.util.List;
import java.util.Map;

/**
 * 手动输入联系人后的回调.
 */
public interface AddContactCallback {
    /**
     * Receives the manually entered contacts, each as a map.
     */
    void onSelected(List<Map<String, Object>> contactsSelected);
}
