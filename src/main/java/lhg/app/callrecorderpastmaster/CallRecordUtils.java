/*
 * Turns recording file names and phone numbers into the maps the rest of the app displays, and
 * sets up the recording folder on external storage. parseRecordFileName splits a file name into
 * name, phone, call time and direction fields, and getRecordDate and the search result list build
 * on it. findContactsForNumber and loadAllContacts query the contacts provider's phone table with
 * the shared PROJECTION and read its columns by position. PROJECTION's order and their
 * getString/getLong indices must therefore change together. sanitizeFileName and
 * hasIllegalFileChars work on the same ten characters.
 */
package lhg.app.callrecorderpastmaster;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CallRecordUtils {

    /**
     * Both contact queries read these by index: 0 is the display name, 1 the number, 2 the photo
     * id and 3 the contact id.
     */
    private static final String[] PROJECTION = {
            "display_name", "data1", "photo_id", "contact_id"};

    /**
     * 获取通话记录信息（联系人，通话时间，呼出/呼入）
     *
     * @param recordName 通话记录文件的名称.
     * @return 通话记录信息列表(ArrayList)，每项包括 "name","phone","ctime","in_out"(4条信息)
     */
    public static ArrayList<Map<String, Object>> parseRecordFileName(String recordName) {
        // The list always holds exactly one map, with all four keys present; each field defaults
        // to the string "NULL".
        ArrayList<Map<String, Object>> records = new ArrayList<>();
        String name = "NULL", phone = "NULL", ctime = "NULL", in_out = "NULL";
        try {
            // Names that fail MainActivity.hasRecordingSuffix are not parsed at all, so all four
            // fields come back as "NULL".
            if (MainActivity.hasRecordingSuffix(recordName)) {
                String tmp_recordName = recordName;
                // Drops the last dot-separated part and rejoins the rest with dots, so dots inside
                // the name survive; for example "a.b_c_d_e_f.x" becomes "a.b_c_d_e_f".
                String[] tmpStr = tmp_recordName.split("\\.");

                // A name with no dot splits into a single part, so nothing is parsed and every
                // field stays "NULL".
                if (tmpStr.length >= 2) {
                    tmp_recordName = "";
                    for (int k = 0; k < tmpStr.length - 1; k++) {
                        tmp_recordName += tmpStr[k];
                        if (k != tmpStr.length - 2) {
                            tmp_recordName += ".";
                        }
                    }

                    // Underscore parts map by position. Continuing the example, "a.b_c_d_e_f"
                    // gives name "a.b", phone "c", ctime "d" and in_out "e". A fifth part such as
                    // "f" is ignored, and missing trailing parts keep "NULL".
                    tmpStr = tmp_recordName.split("\\_");
                    if (tmpStr.length > 0) {
                        name = tmpStr[0];
                    }
                    if (tmpStr.length >= 2) {
                        phone = tmpStr[1];
                    }
                    if (tmpStr.length >= 3) {
                        ctime = tmpStr[2];
                    }
                    if (tmpStr.length >= 4) {
                        in_out = tmpStr[3];
                    } else {
                        in_out = "NULL";
                    }
                } else {
                    in_out = "NULL";
                }
            } else {
                in_out = "NULL";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> record = new HashMap<>();
        record.put("name", name);
        record.put("phone", phone);
        record.put("ctime", ctime);
        record.put("in_out", in_out);
        records.add(record);
        return records;
    }

    /**
     * 寻找指定号码的联系人
     *
     * @param phoneNumber 需要查找的手机号码或者电话号码
     * @return 查找结果(可能有多个结果, 也可能为空), 每个结果包括 "name" "number"  "picture"  "contactid"(4条信息)
     */
    public static List<Map<String, Object>> findContactsForNumber(Context ctx, String phoneNumber) {
        // Never returns an empty list. An empty or null number gives one placeholder with number
        // "NULL". A number with no matching row gives one placeholder carrying the normalized
        // number. Otherwise there is one map per matching row with a non-empty number, and its
        // "number" is the normalized search number, not the stored one.
        List<Map<String, Object>> contactList = new ArrayList<>();
        // Stays -1 in placeholders; each found row overwrites it with that row's contact id.
        Long contactid        = -1L;
        if (TextUtils.isEmpty(phoneNumber)) {
            String contactName = "";
            Bitmap contactImg = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_contact_picture);
            phoneNumber = "NULL";
            Map<String, Object> contact = new HashMap<>();
            contact.put("number", phoneNumber);
            contact.put("name", contactName);
            contact.put("picture", contactImg);
            contact.put("contactid", contactid);
            contactList.add(contact);
        } else {
            String phone_number = phoneNumber;
            // 去掉区号
            if (phone_number.startsWith("0")) {
                // These listed prefixes are removed as three-character area codes, and any other
                // number starting with 0 loses four characters. For example, "01012345678" becomes
                // "12345678" and "07551234567" becomes "1234567".
                if (phone_number.startsWith("010") || phone_number.startsWith("021") || phone_number.startsWith("022") || phone_number.startsWith("023") || phone_number.startsWith("852") || phone_number.startsWith("853") || phone_number.startsWith("024") || phone_number.startsWith("027") || phone_number.startsWith("025") || phone_number.startsWith("020") || phone_number.startsWith("028") || phone_number.startsWith("029")) {
                    if (phone_number.length() > 3) {
                        phone_number = phone_number.substring(3, phone_number.length());
                    }
                } else if (phone_number.startsWith("0")) {
                    if (phone_number.length() > 4) {
                        phone_number = phone_number.substring(4, phone_number.length());
                    }
                }
            }

            // A leading +86 is removed, so "+8613812345678" becomes "13812345678".
            if (phone_number.startsWith("+86")) {
                if (phone_number.length() > 3) {
                    phone_number = phone_number.substring(3, phone_number.length());
                }
            }
            // 号码各段之间允许有分隔符
            String sel_args1 = "";
            // Puts % between digit groups so that stored numbers written with spaces or dashes
            // still match, and the leading % allows any prefix. For example, "13812345678" gives
            // "%138%1234%5678", "1234567" gives "%123%4567" and "12345" gives "%1234%5".
            if (phone_number.length() == 11) {
                sel_args1 = "%" + phone_number.substring(0, 3) + "%" + phone_number.substring(3, 7) + "%" + phone_number.substring(7, 11);
            } else if (phone_number.length() == 7) {
                sel_args1 = "%" + phone_number.substring(0, 3) + "%" + phone_number.substring(3, 7);
            } else if (phone_number.length() == 5) {
                sel_args1 = "%" + phone_number.substring(0, 4) + "%" + phone_number.substring(4, 5);
            } else {
                // Other lengths match the stored number's end, area code or not.
                sel_args1 = "%" + phone_number;
            }

            ContentResolver cr = ctx.getContentResolver();
            String selection = Phone.NUMBER + " like ? ";
            String[] selectionArgs = new String[]{sel_args1};

            // A null cursor is handled like a query with no rows and ends in the placeholder
            // below.
            Cursor phoneCursor = cr.query(Phone.CONTENT_URI, PROJECTION, selection, selectionArgs, null);
            boolean contacted = phoneCursor != null && phoneCursor.getCount() != 0;
            boolean found     = false;
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    // Rows whose stored number is empty are skipped and do not count as found.
                    String strPhoneNumber = phoneCursor.getString(1);
                    if (!TextUtils.isEmpty(strPhoneNumber)) {
                        String contactName = phoneCursor.getString(0);
                        if (contactName == null) {
                            contactName = "";
                        }

                        Bitmap contactImg = null;
                        if (contacted) {
                            contactid = phoneCursor.getLong(3);
                            long photoId =  phoneCursor.getLong(2);
                            // A positive photo id loads the contact's photo through its contact
                            // id; otherwise the bundled default picture is used. The stream is
                            // closed after decoding, and close errors are only printed.
                            if (photoId > 0) {
                                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
                                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
                                contactImg = BitmapFactory.decodeStream(input);
                                try {
                                    if (input != null) input.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                contactImg = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_contact_picture);
                            }
                        } else {
                            contactImg = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_contact_picture);
                        }

                        Map<String, Object> contact = new HashMap<>();
                        contact.put("number", phone_number);
                        contact.put("name", contactName);
                        contact.put("picture", contactImg);
                        contact.put("contactid", contactid);
                        contactList.add(contact);
                        found = true;
                    }
                }
                phoneCursor.close();
            }
            // found is false for a null cursor, no rows, or only rows with empty numbers; one
            // placeholder is then added so the list is never empty.
            if (!found) {
                String contactName = "";
                Bitmap contactImg = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_contact_picture);
                Map<String, Object> contact = new HashMap<>();
                contact.put("number", phone_number);
                contact.put("name", contactName);
                contact.put("picture", contactImg);
                contact.put("contactid", contactid);
                contactList.add(contact);
            }
        }
        return contactList;
    }

    /**
     * 初始化录音文件所在的文件夹
     *
     * @param ctx 当前正在运行的Context上下文
     */
    public static boolean ensureRecordFolder(Context ctx) {
        // Returns false only when the marker text file is still missing after the attempt to write
        // it. A failure to create the 01favorite folder is printed but does not change the result.
        boolean ok = true;
        new FileUtils(ctx);
        FileUtils.createSdcardDir("thlygs_crpm");
        if (!FileUtils.sdcardFileExists("thlygs_crpm/00通话录音高手_这是录音存放文件夹_01favorite是收藏夹.txt")) {
            String filename = "thlygs_crpm/00通话录音高手_这是录音存放文件夹_01favorite是收藏夹.txt";
            try {
                String fileContent = "00通话录音高手_这是录音存放文件夹_01favorite是收藏夹";
                FileUtils.writeTextFile(filename, fileContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Existence is checked again because write errors above are only printed; this check
            // alone decides ok.
            if (!FileUtils.sdcardFileExists("thlygs_crpm/00通话录音高手_这是录音存放文件夹_01favorite是收藏夹.txt")) {
                ok = false;
            }
        }

        try {
            FileUtils.createSdcardDir("thlygs_crpm/01favorite");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ok;
    }

    /**
     * 从录音文件名中取出通话日期.
     */
    public static String getRecordDate(String fname) {
        // A ctime of exactly 20 characters yields its first 11 characters, while a ctime that is
        // empty, "NULL" or of any other length yields "".
        String fdate = "";
        ArrayList<Map<String, Object>> records = CallRecordUtils.parseRecordFileName(fname);
        if (records.size() != 0) {
            fdate = (String) records.get(0).get("ctime");
            if (!TextUtils.isEmpty(fdate) && !fdate.equals("NULL") && fdate.length() == 20) {
                fdate = fdate.substring(0, 11);
            } else {
                fdate = "";
            }
        }
        return fdate;
    }

    /**
     * 获取手机中的所有联系人
     *
     * @param ctx 当前正在运行的Context上下文
     * @return 查找结果(多个结果), 每个结果包括 "name" "number"  "picture"  "contactid"(4条信息)
     */
    public static List<Map<String, Object>> loadAllContacts(Context ctx) {
        // Reads every row of the phone table, one map per phone number, so a contact with two
        // numbers appears twice. Null or empty names and numbers become "".
        Long contactid  = -1L;
        String phoneNumber;
        String contactName;
        Bitmap contactImg;
        List<Map<String, Object>> contactList = new ArrayList<>();
        ContentResolver cr = ctx.getContentResolver();
        Cursor phoneCursor = cr.query(Phone.CONTENT_URI, PROJECTION, null, null, null);

        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                String strPhoneNumber = phoneCursor.getString(1);
                phoneNumber = TextUtils.isEmpty(strPhoneNumber) ? "" : strPhoneNumber;
                String strContactName = phoneCursor.getString(0);
                contactName = TextUtils.isEmpty(strContactName) ? "" : strContactName;
                // A row whose contact id cannot be read is skipped entirely.
                try {
                    contactid = phoneCursor.getLong(3);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                // Same photo rule as findContactsForNumber: a positive photo id loads the contact
                // photo, otherwise the default picture is used.
                long photoId = phoneCursor.getLong(2);
                if (photoId > 0) {
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
                    contactImg = BitmapFactory.decodeStream(input);
                    try {
                        if (input != null) input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    contactImg = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_contact_picture);
                }

                Map<String, Object> contact = new HashMap<>();
                contact.put("number", phoneNumber);
                contact.put("name", contactName);
                contact.put("picture", contactImg);
                contact.put("contactid", contactid);
                contactList.add(contact);
            }
            phoneCursor.close();
        }
        return contactList;
    }

    /**
     * Replaces each of the ten characters hasIllegalFileChars checks for with a space or a
     * full-width lookalike, so hasIllegalFileChars is false on any result; for example "a.b:c?"
     * becomes "a。b：c？". A null name throws NullPointerException.
     */
    public static String sanitizeFileName(String name) {
        String processedName = name;
        processedName = processedName.replace(".", "。");
        processedName = processedName.replace("/", " ");
        processedName = processedName.replace("\\", " ");
        processedName = processedName.replace(":", "：");
        processedName = processedName.replace("*", " ");
        processedName = processedName.replace("?", "？");
        processedName = processedName.replace("<", "〈");
        processedName = processedName.replace(">", "〉");
        processedName = processedName.replace("|", " ");
        processedName = processedName.replace("\"", " ");
        return processedName;
    }

    /**
     * True if the name contains a dot, slash, backslash, colon, asterisk, question mark, angle
     * bracket, vertical bar or double quote. Because a dot counts, any name with an extension
     * returns true.
     */
    public static boolean hasIllegalFileChars(String name) {
        return name.contains(".")   || name.contains("/") || name.contains("\\")
            || name.contains(":")   || name.contains("*") || name.contains("?")
            || name.contains("<")   || name.contains(">") || name.contains("|")
            || name.contains("\"");
    }
}
