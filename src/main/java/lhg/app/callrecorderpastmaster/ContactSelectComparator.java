/*
 * Orders contact maps for ContactSelectDialog with the Chinese-locale collator. sortMode 0 sorts
 * by name and then number, and sortMode 1 sorts by number and then name. Any other sortMode makes
 * every pair compare equal, so a stable sort such as Collections.sort leaves the input order as it
 * was.
 */
package lhg.app.callrecorderpastmaster;

import java.text.CollationKey;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

public final class ContactSelectComparator implements Comparator<Object> {
    final ContactSelectDialog dialog;
    RuleBasedCollator collator;
    /**
     * 0 puts name first and 1 puts number first. It starts at 0.
     */
    int sortMode;

    public ContactSelectComparator(ContactSelectDialog dialog) {
        this.dialog = dialog;
        this.sortMode = 0;
        this.collator = ((RuleBasedCollator)Collator.getInstance(Locale.CHINA));
    }

    public int compare(Object first, Object second) {
        Map<String, Object> map1 = (Map) first;
        Map<String, Object> map2 = (Map) second;
        int result = 0;
        if (this.sortMode == 0) {
            // Both maps must hold non-null name and number strings. Without them no key is built
            // and getSourceString fails.
            CollationKey key1 = this.collator.getCollationKey((String) map1.get("name"));
            CollationKey key2 = this.collator.getCollationKey((String) map2.get("name"));
            // The collation keys are built, but only their source strings are compared, so the
            // collator works on the original text each time.
            result = this.collator.compare(key1.getSourceString(), key2.getSourceString());
            // A tie on the first field falls back to the second. For example, two entries with the
            // same name and the numbers 123 and 456 put 123 first.
            if (result == 0) {
                key1 = this.collator.getCollationKey((String) map1.get("number"));
                key2 = this.collator.getCollationKey((String) map2.get("number"));
                result = this.collator.compare(key1.getSourceString(), key2.getSourceString());
            }
        } else if (this.sortMode == 1) {
            CollationKey key1 = this.collator.getCollationKey((String) map1.get("number"));
            CollationKey key2 = this.collator.getCollationKey((String) map2.get("number"));
            result = this.collator.compare(key1.getSourceString(), key2.getSourceString());
            if (result == 0) {
                key1 = this.collator.getCollationKey((String) map1.get("name"));
                key2 = this.collator.getCollationKey((String) map2.get("name"));
                result = this.collator.compare(key1.getSourceString(), key2.getSourceString());
            }
        }
        return result;
    }
}
