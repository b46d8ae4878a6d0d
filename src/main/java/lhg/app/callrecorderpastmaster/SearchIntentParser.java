/*
 * Reads the search request carried by an Intent. Both methods accept only the action
 * lhg.app.callrecorderpastmaster.action.searchresumelhg and otherwise return their default, -1 or
 * an empty string.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Intent;
import android.text.TextUtils;

public final class SearchIntentParser {

    /**
     * getSearchType  获取搜索的类型.
     * <ul>
     *   <li>返回 0 表示搜索通话记录</li>
     *   <li>返回 1 表示搜索收藏夹</li>
     *   <li>其它值则表示无搜索类型.</li>
     * </ul>
     *
     * @param intent Intent携带的信息
     * @return 搜索的类型
     */
    static final int getSearchType(Intent intent) {
        // A "key" extra of "soundlistkey" gives 0 and "favoritelistkey" gives 1; a missing key,
        // any other key or any other action gives -1. A null intent throws NullPointerException.
        String action = intent.getAction();
        if (action != null && action.equals("lhg.app.callrecorderpastmaster.action.searchresumelhg")) {
            String key = intent.getStringExtra("key");
            if (!TextUtils.isEmpty(key)) {
                if (key.equals("soundlistkey")) {
                    return 0;
                } else if (key.equals("favoritelistkey")) {
                    return 1;
                }
            }
        }
        return -1;
    }

    /**
     * getSearchValue  获取Intent中的搜索条件value.
     *
     * @param intent Intent携带的信息
     * @return 搜索条件的值
     */
    static final String getSearchValue(Intent intent) {
        String action = intent.getAction();
        String searchValue = "";
        if (action != null && action.equals("lhg.app.callrecorderpastmaster.action.searchresumelhg")) {
            // A missing or empty "value" extra becomes "", so the result is never null.
            searchValue = intent.getStringExtra("value");
            if (TextUtils.isEmpty(searchValue)) {
                searchValue = "";
            }
        }
        return searchValue;
    }
}
