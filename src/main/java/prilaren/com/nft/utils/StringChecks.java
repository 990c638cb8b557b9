/*
 * Null-safe emptiness test for any CharSequence; isNullOrEmpty gives the same answer.
 */
package prilaren.com.nft.utils;

public final class StringChecks {
    private StringChecks() {
    }

    public static boolean isEmpty(CharSequence s) { return s == null || s.length() == 0; }
    public static boolean isNullOrEmpty(CharSequence s) { return isEmpty(s); }
}
