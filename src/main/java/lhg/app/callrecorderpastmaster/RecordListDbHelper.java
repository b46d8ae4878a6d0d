/*
 * Stores name and number pairs in one SQLite table, DBTABLE, inside the database
 * LHGAUTORECORDERLIST at version 1. Rows are read back as maps keyed "name" and "number". A pair
 * is inserted only when that exact pair is absent and deleted by exact pair. searchContacts first
 * normalises a dialled number by stripping a leading area code or +86. It then builds a LIKE
 * pattern from digit groups and returns the matching rows, or one placeholder row when nothing
 * matches. Methods open the database per call.
 */
package lhg.app.callrecorderpastmaster;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordListDbHelper extends SQLiteOpenHelper
{
	private Context context = null;
	static boolean firstRun = true;
	
	public RecordListDbHelper(Context context)
	{
	    // The database name and version are fixed here; onCreate runs only when the database file
	    // does not exist yet.
	    super(context, "LHGAUTORECORDERLIST", null, 1);
	    this.context = context;
	}
	
	public final List<Map<String, Object>> getRecordList()
	{
		List<Map<String, Object>> item = new ArrayList();
		SQLiteDatabase dbReader = getWritableDatabase();
		Cursor cursor = dbReader.query("DBTABLE", null, null, null, null, null, null);
		// An empty table yields an empty list, never null.
		if(cursor.getCount() != 0)
		{
			while ((cursor.moveToNext()))
			{
				String name = cursor.getString(cursor.getColumnIndex("NAME"));
				String number = cursor.getString(cursor.getColumnIndex("NUMBER"));
				Map map = new HashMap();
				map.put("name", name);
				map.put("number", number);
				item.add(map);
			}
		}
		cursor.close();
		dbReader.close();
		return item;
	}
		
	public final List<Map<String, Object> >searchContacts(String number)
	{
		// phone_number holds the normalised form; number keeps the raw input until the result loop
		// reuses the variable.
		String phone_number=number;
		// Null or empty input returns one placeholder row without opening the database: "number"
		// is "NULL", the name is empty, the default picture is set and the contact id is -1.
		if (TextUtils.isEmpty(number))
		{
			List<Map<String, Object>> item = new ArrayList();
		    Long contact_id = -1L;
		    Bitmap defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_contact_picture);
		    Map map = new HashMap();
		    map.put("number", "NULL");
		    map.put("name", "");
		    map.put("picture", defaultBitmap);
		    map.put("contactid",contact_id);
		    item.add(map);
		    return  item;
		}
		SQLiteDatabase db = this.getWritableDatabase();
		
		// Numbers starting with one of the listed three-character prefixes lose those three
		// characters. Other numbers that start with 0 and are longer than four characters lose
		// four. For example, "01012345678" becomes "12345678" and "07551234567" becomes "1234567".
		if (number.startsWith("0")){
			if (number.startsWith("010")||
					number.startsWith("021") ||
					number.startsWith("022") ||
					number.startsWith("023") ||
					number.startsWith("852") ||
					number.startsWith("853") ||
			    	number.startsWith("024") ||
			    	number.startsWith("027") ||
			      	number.startsWith("025") ||
			    	number.startsWith("020") ||
			    	number.startsWith("028") ||
			    	number.startsWith("029")) {
				// 如果是带有三位区号的号码
			    if (number.length() > 3) {
			    	phone_number = number.substring(3,number.length());
			    }
			} else if (number.startsWith("0") && number.length()>4) {
				// 其余以0开头的号码按四位区号处理
				phone_number = number.substring(4,number.length());
			}
		}
		// For example, "+8613812345678" becomes "13812345678".
		if (phone_number.startsWith("+86") && phone_number.length()>3) {
			phone_number = phone_number.substring(3,phone_number.length());
		}
		String[] selectionArgs = new String[1];
		String likePattern;
		// An 11-digit number is split 3-4-4 with % between the groups, so stored numbers with any
		// characters between the groups still match: "13812345678" gives "%138%1234%5678". Seven
		// digits split 3-4, five digits split 4-1, and any other length becomes a suffix match.
		if (phone_number.length()==11){
			likePattern = "%"+phone_number.substring(0,3)+"%"+phone_number.substring(3,7)+"%"+phone_number.substring(7,11);
			selectionArgs[0] = likePattern;
		}else if(phone_number.length()==7){
			likePattern = "%"+phone_number.substring(0,3)+"%"+phone_number.substring(3,7);
			selectionArgs[0] = likePattern;
		}else if(phone_number.length()==5){
			likePattern = "%"+phone_number.substring(0,4)+"%"+phone_number.substring(4,5);
			selectionArgs[0] = likePattern;
		}else {									
			likePattern = "%"+phone_number;
			selectionArgs[0] = likePattern;
		}
		
		List<Map<String, Object>> item = new ArrayList();
		Cursor cursor = db.query("DBTABLE", null, "NUMBER like ? ", selectionArgs, null, null, null);
		boolean found = false;
		if(cursor == null)
		{
			found = false;
		}else
		{
			while ((cursor.moveToNext()))
			{
				// Each match reports the normalised search number under "number", not the stored
				// number read here. The name is the stored one, or an empty string when it is null
				// or empty.
				number = cursor.getString(cursor.getColumnIndex("NUMBER"));
				String name = cursor.getString(cursor.getColumnIndex("NAME"));
				if (TextUtils.isEmpty(name))
					name = "";
				Bitmap picture = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_contact_picture);
				HashMap resultMap = new HashMap();
				resultMap.put("number", phone_number);
				resultMap.put("name", name);
				resultMap.put("picture", picture);
				item.add(resultMap);
				found = true;
			}
			cursor.close();
			db.close();
		}
		// When nothing matched, one row is added with the normalised number, an empty name and the
		// default picture, so the returned list is never empty.
		if(found==false){
			Bitmap picture = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_contact_picture);
			HashMap resultMap = new HashMap();
			resultMap.put("number", phone_number);
			resultMap.put("name", "");
			resultMap.put("picture", picture);
			item.add(resultMap);
		}
		return item;
	}
	
	/**
	 * Queries for the exact name and number pair first and inserts only when no such row exists,
	 * so repeated calls leave a single row.
	 */
	public final void insertRecord(String name,String number)
	{
		String contactName = name;
		String phone_number = number;
	    SQLiteDatabase dbWriter = getWritableDatabase();

	    String[] whereArgs = new String[2];
	    
	    String sqlWhere1 = "NAME =? ";
	    	
	    String sqlWhere2 = " AND NUMBER =? ";
	    String sqlWhere = sqlWhere1+sqlWhere2;
	    
	    whereArgs[0] = contactName;
	    whereArgs[1] = phone_number;
	    Cursor cursor = dbWriter.query("DBTABLE", null, sqlWhere, whereArgs, null, null, null);
	    if (cursor.getCount() == 0)
	    {
	      ContentValues values = new ContentValues();
	      values.put("NAME", contactName);
	      values.put("NUMBER", phone_number);
	      dbWriter.insert("DBTABLE", null, values);
	    }
	    cursor.close();
	    dbWriter.close();
	}
	
	public final void deleteRecord(String name,String number){
	    String contactName = name;
	    String contactNumber = number;
	    SQLiteDatabase db = getWritableDatabase();
	    String[] whereArgs = new String[2];
	    whereArgs[0] = contactName;
	    whereArgs[1] = contactNumber;
	    String whereClause = "NAME =?  AND NUMBER =? ";
	    Cursor cursor = db.query("DBTABLE", null, whereClause, whereArgs, null, null, null);
	    // The count check only skips the delete when no row matches; when rows match, all rows
	    // with this exact pair are removed.
	    if (cursor.getCount() != 0)
	    {
	      db.delete("DBTABLE", whereClause, whereArgs);
	    }
	    cursor.close();
	    db.close();
	}

	/**
	 * Both columns are varchar with default '0'; any exception while creating the table is printed
	 * and then swallowed.
	 */
	public void onCreate(SQLiteDatabase database)
	{
    	try{
    		database.execSQL("CREATE TABLE DBTABLE ( NAME varchar DEFAULT '0' , NUMBER varchar DEFAULT '0'  ) ");
    	}catch (Exception e){
    		e.printStackTrace();
    	};
	}
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) { }
}
