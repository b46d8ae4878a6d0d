/*
 * Tracks per-file progress as an ordered list of maps, each holding "fname" and a string
 * "progress", with one entry per non-empty name. putProgress replaces or appends through
 * indexOfName, and getProgress parses the value back.
 */
package lhg.app.callrecorderpastmaster;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProgressList
{
	protected List<Map<String, Object>> items = new ArrayList();

	public final int size()
	{
		return this.items != null ? this.items.size() : 0;
	}

	public final int indexOfName(String name)
	{
		if (!TextUtils.isEmpty(name))
		{
			for (int i = 0; i < this.items.size(); i++)
			{
				if (((String)this.items.get(i).get("fname")).equals(name))
					return i;
			}
			return -1;
		}
		return -1;
	}

	public final String getFileName(int index)
	{
		return (String)this.items.get(index).get("fname");
	}

	/**
	 * Clamps the value to 0..100 before storing it, so -5 becomes "0". The old entry is replaced,
	 * not merged.
	 */
	public final void putProgress(String name, int progress)
	{
		int index = indexOfName(name);
		HashMap progressMap = new HashMap();
		progressMap.put("fname", name);
		if (progress > 100)
			progress = 100;
		if (progress < 0)
			progress = 0;
		progressMap.put("progress", progress + "");
		if (index == -1)
			this.items.add(progressMap);
		else
			this.items.set(index, progressMap);
	}

	/**
	 * Returns 0 when the index is out of range or the stored value does not parse.
	 */
	public final int getProgress(int index)
	{
		int progress = 0;
		try
		{
			progress = Integer.parseInt((String)this.items.get(index).get("progress"));
		}
		catch (Exception e)
		{
		}
		return progress;
	}

	final void removeByName(String name)
	{
		int index = indexOfName(name);
		if (index != -1)
			this.items.remove(index);
	}
}
