package lhg.app.callrecorderpastmaster;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-file progress, unique by name, values clamped to 0..100 and stored as strings.
 */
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
			for (int j = 0; j < this.items.size(); j++)
			{
				if (((String)this.items.get(j).get("fname")).equals(name))
					return j;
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
	 * Replaces an existing entry for the name or appends; an empty name is always appended since
	 * indexOfName never matches it.
	 */
	public final void putProgress(String name, int progress)
	{
		int j = indexOfName(name);
		HashMap progressMap = new HashMap();
		progressMap.put("fname", name);
		if (progress > 100)
			progress = 100;
		if (progress < 0)
			progress = 0;
		progressMap.put("progress", progress + "");
		if (j == -1)
			this.items.add(progressMap);
		else
			this.items.set(j, progressMap);
	}

	/**
	 * Returns 0 when the value is missing or unparseable.
	 */
	public final int getProgress(int index)
	{
		int i = 0;
		try
		{
			i = Integer.parseInt((String)this.items.get(index).get("progress"));
		}
		catch (Exception e)
		{
		}
		return i;
	}

	final void removeByName(String name)
	{
		int i = indexOfName(name);
		if (i != -1)
			this.items.remove(i);
	}
}
