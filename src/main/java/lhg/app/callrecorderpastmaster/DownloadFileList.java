/*
 * Keeps an ordered list of download entries, one per non-empty name, each a map of string values
 * under "fname", "modify_time", "size" and "progress". putFile either replaces an existing entry
 * whole or appends a new one. indexOfName drives both that lookup and removeByName.
 */
package lhg.app.callrecorderpastmaster;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DownloadFileList {
    protected List<Map<String, Object>> items = new ArrayList<>();

    public final int size() {
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * Linear scan that returns -1 for a null or empty name, so such names are never found.
     */
    final int indexOfName(String name) {
        if (!TextUtils.isEmpty(name)) {
            for (int i = 0; i < this.items.size(); i++) {
                if (((String) this.items.get(i).get("fname")).equals(name)) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public final String getFileName(int index) {
        return (String) this.items.get(index).get("fname");
    }

    /**
     * Example: putFile("a", "t", 150, 2048) stores progress "100" and size "2048", and calling it
     * again with "a" overwrites the same slot. An empty name is appended on every call, because
     * indexOfName cannot match it.
     */
    public final void putFile(String fname, String modifyTime, int progress, long size) {
        int index = indexOfName(fname);
        HashMap fileMap = new HashMap();
        fileMap.put("fname", fname);
        fileMap.put("modify_time", modifyTime);
        // Numbers are stored as strings, so readers must parse them back.
        fileMap.put("size", size + "");
        if (progress > 100) {
            progress = 100;
        }
        if (progress < 0) {
            progress = 0;
        }
        fileMap.put("progress", progress + "");
        if (index == -1) {
            this.items.add(fileMap);
        } else {
            this.items.set(index, fileMap);
        }
    }

    public final void clear() {
        if (this.items != null) {
            this.items.clear();
        }
    }

    final void removeByName(String name) {
        int index = indexOfName(name);
        if (index != -1) {
            this.items.remove(index);
        }
    }
}
