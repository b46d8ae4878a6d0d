/*
 * Callback that receives a loaded list of records, each one a string-keyed map.
 */
package lhg.app.callrecorderpastmaster;

import java.util.List;
import java.util.Map;

public interface OnDataLoadedListener {
	public void onDataLoaded(List<Map<String, Object>> records);
}
