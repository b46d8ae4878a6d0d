/*
 * Orders contact maps by their "name" value using a Chinese-locale collator, and breaks ties by
 * comparing their "number" values the same way.
 */
package lhg.app.callrecorderpastmaster;

import java.text.CollationKey;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

public final class ContactComparator implements Comparator
{
    int sortMode = 0;
    boolean ascending = true;//升序
    RuleBasedCollator collator;
    
    public ContactComparator() {
    	sortMode = 0;
        //process the language sort
        this.collator = (RuleBasedCollator)Collator.getInstance(Locale.CHINA);
	}

    /**
     * Both arguments must be Maps whose "name" and "number" entries are Strings; each key's source
     * string is the original input, so the comparison uses the collator's string rules.
     */
    public final int compare(Object lhs, Object rhs) {
    	String name1 = (String)((Map)lhs).get("name");
    	String name2 = (String)((Map)rhs).get("name");
    	String number1 = (String)((Map)lhs).get("number");
    	String number2 = (String)((Map)rhs).get("number");
    	CollationKey key1 = this.collator.getCollationKey(name1);
    	CollationKey key2 = this.collator.getCollationKey(name2);
    	int result = this.collator.compare(key1.getSourceString(), key2.getSourceString());
    	// The number decides only when the two names collate as equal.
    	if(result==0) {
    		key1 = this.collator.getCollationKey(number1);
    		key2 = this.collator.getCollationKey(number2);
    		result = this.collator.compare(key1.getSourceString(), key2.getSourceString());
    	}
    	return result;
    }
}
