/*
 * Holds the cloud file listing that WangPanFileAdapter renders, as an ordered list of maps with
 * string values for name, size, modification time, download status and progress. putFile upserts
 * by exact name, and the getters read by position. The size and progress getters parse their
 * strings back and fall back to 0.
 */
package lhg.app.callrecorderpastmaster;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
	 * The size argument is stored under the key "fid", which is where getFileSize reads it.
	 * Progress is clamped to 0..100, so 130 is stored as "100". An existing entry with the same
	 * name is replaced in place and keeps its position.
	 */
	public final void putFile(String fileName, String fileSize, String modifyTime, String downloadStatus, int progress)
	{
		int index = -1;
		// A null or empty name skips the search, so each such call appends a new entry.
		if (!TextUtils.isEmpty(fileName))
		{
			for (int i = 0; i < this.items.size(); i++)
			{
				if (fileName.equals(this.items.get(i).get("fname")))
				{
					index = i;
					break;
				}
			}
		}
		HashMap fileMap = new HashMap();
		fileMap.put("fname", fileName);
		fileMap.put("fid", fileSize);
		fileMap.put("modify_time", modifyTime);
		fileMap.put("downloadstatus", downloadStatus);
		if (progress > 100)
			progress = 100;
		if (progress < 0)
			progress = 0;
		fileMap.put("progress", progress + "");
		if (index == -1)
			this.items.add(fileMap);
		else
			this.items.set(index, fileMap);
	}

	/**
	 * Returns 0 when the size (kept under "fid") is missing or not numeric; an index out of range
	 * also yields 0 instead of throwing.
	 */
	public final long getFileSize(int index)
	{
		long size = 0L;
		try
		{
			size = Long.parseLong((String)this.items.get(index).get("fid"));
		}
		catch (Exception e)
		{
		}
		return size;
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
	 * The "candownload" default only applies when reading throws, for example on an index out of
	 * range. An entry without a status returns null.
	 */
	public final String getDownloadStatus(int index)
	{
		String status = "candownload";
		try
		{
			status = (String)this.items.get(index).get("downloadstatus");
		}
		catch (Exception e)
		{
		}
		return status;
	}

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
}
