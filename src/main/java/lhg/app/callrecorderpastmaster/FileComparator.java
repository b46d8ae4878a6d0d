/*
 * Orders the row maps of the recording list by fields parsed from each file name, in one of three
 * modes set at construction. Mode 0 sorts by name, then time, then phone; mode 1 sorts by phone,
 * then time, then name. Any other value sorts by time in reverse order. Text is compared with a
 * collator for the China locale.
 */
package lhg.app.callrecorderpastmaster;

import java.text.CollationKey;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class FileComparator implements Comparator{
	int sortMode = 2; // 按姓名0 按号码1 按时间2
	
	boolean ascending = true;
	RuleBasedCollator collator;
	
	/**
	 * 构造函数
	 * @param	sortMode		0按姓名。1按号码。2按时间
	 */
	public FileComparator(int sortMode) {
		this.sortMode = sortMode;
		// The China-locale collator is cast to RuleBasedCollator, and compare below uses it
		// directly on the strings.
		collator = (RuleBasedCollator) Collator.getInstance(java.util.Locale.CHINA);
	}

	@Override
	public final int compare( Object lhs ,  Object rhs) {
        int result;
        
        String lhsFileName = ((Map<String, String>)lhs).get("fname");
        String rhsFileName = ((Map<String, String>)rhs).get("fname");

        // The first element of each parse result is read as a map with "name", "phone" and "ctime"
        // entries.
        List p1 = CallRecordUtils.parseRecordFileName(lhsFileName);
        List p2 = CallRecordUtils.parseRecordFileName(rhsFileName);
        CollationKey key1;
        CollationKey key2;
        
        if(sortMode == 0) {
            key1 = collator.getCollationKey(((Map<String, String>)p1.get(0)).get("name"));
            key2 = collator.getCollationKey(((Map<String, String>)p2.get(0)).get("name"));
            // Keys are made only to read back their source strings, so the collator compares the
            // raw text; a tie falls through to the next field.
            result = collator.compare(key1.getSourceString(), key2.getSourceString());
            if(result == 0) {
                key1 = collator.getCollationKey(((Map<String, String>)p1.get(0)).get("ctime"));
                key2 = collator.getCollationKey(((Map<String, String>)p2.get(0)).get("ctime"));
                result = collator.compare(key1.getSourceString(), key2.getSourceString());
            }
            if(result == 0) {
                key1 = collator.getCollationKey(((Map<String, String>)p1.get(0)).get("phone"));
                key2 = collator.getCollationKey(((Map<String, String>)p2.get(0)).get("phone"));
                result = collator.compare(key1.getSourceString(), key2.getSourceString());
            }
        }else if(sortMode == 1) {
            key1 = collator.getCollationKey(((Map<String, String>)p1.get(0)).get("phone"));
            key2 = collator.getCollationKey(((Map<String, String>)p2.get(0)).get("phone"));
            result = collator.compare(key1.getSourceString(), key2.getSourceString());
            if(result == 0) {
                key1 = collator.getCollationKey(((Map<String, String>)p1.get(0)).get("ctime"));
                key2 = collator.getCollationKey(((Map<String, String>)p2.get(0)).get("ctime"));
                result = collator.compare(key1.getSourceString(), key2.getSourceString());
            }
            if(result == 0) {
                key1 = collator.getCollationKey(((Map<String, String>)p1.get(0)).get("name"));
                key2 = collator.getCollationKey(((Map<String, String>)p2.get(0)).get("name"));
                result = collator.compare(key1.getSourceString(), key2.getSourceString());
            }
        }else {
            key1 = collator.getCollationKey(((Map<String, String>)p1.get(0)).get("ctime"));
            key2 = collator.getCollationKey(((Map<String, String>)p2.get(0)).get("ctime"));
            // Modes other than 0 and 1 land here, including the default 2. The arguments are
            // swapped to give descending order, so the entry whose ctime collates later comes
            // first.
            result = collator.compare(key2.getSourceString(), key1.getSourceString());
        }
        return result;
    }
}
