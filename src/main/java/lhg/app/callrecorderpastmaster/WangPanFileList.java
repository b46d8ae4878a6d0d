package lhg.app.callrecorderpastmaster;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of string-valued maps keyed "fname", "fid", "modify_time", "downloadstatus", "progress";
 * names are unique.
 */
public final class WangPanFileList
{
	protected List<Map<String, Object>> items = new ArrayList();

	public final int size()
	{
		return this.items != null ? this.items.size() : 0;
	}

	public final String getFileName(int index)
	{
		return (String)this.items.get(index).get("fname");
	}

	/**
	 * Upserts by name: an existing entry with the same name is replaced whole, otherwise appended.
	 * An empty or null name is never matched, so it is always appended.
	 */
	public final void putFile(String fileName, String fileId, String modifyTime, String downloadStatus, int progress)
	{
		int j = -1;
		if (!TextUtils.isEmpty(fileName))
		{
			for (int i = 0; i < this.items.size(); i++)
			{
				if (fileName.equals(this.items.get(i).get("fname")))
				{
					j = i;
					break;
				}
			}
		}
		HashMap fileMap = new HashMap();
		fileMap.put("fname", fileName);
		fileMap.put("fid", fileId);
		fileMap.put("modify_time", modifyTime);
		fileMap.put("downloadstatus", downloadStatus);
		// Progress is clamped to 0..100 and stored as a string, e.g. 150 becomes "100".
		if (progress > 100)
			progress = 100;
		if (progress < 0)
			progress = 0;
		fileMap.put("progress", progress + "");
		if (j == -1)
			this.items.add(fileMap);
		else
			this.items.set(j, fileMap);
	}

	/**
	 * Returns 0 when the id is missing or not numeric; an index out of range also yields 0 instead
	 * of throwing.
	 */
	public final long getFileId(int index)
	{
		long l = 0L;
		try
		{
			l = Long.parseLong((String)this.items.get(index).get("fid"));
		}
		catch (Exception e)
		{
		}
		return l;
	}

	public final void clear()
	{
		this.items.clear();
	}

	public final String getModifyTime(int index)
	{
		return (String)this.items.get(index).get("modify_time");
	}

	/**
	 * Falls back to "candownload" only on an exception; a missing key returns null.
	 */
	public final String getDownloadStatus(int index)
	{
		String str = "candownload";
		try
		{
			str = (String)this.items.get(index).get("downloadstatus");
		}
		catch (Exception e)
		{
		}
		return str;
	}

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
}
