/*
 * Permission checks that return true for any argument, including null.
 */
package prilaren.com.nft.bean.params;

public final class VisibleRules {
    public static boolean allowMove(CanVisible visible) {
        return true;
    }

    public static boolean allowShowBorder(CanVisible visible) {
        return true;
    }
}
