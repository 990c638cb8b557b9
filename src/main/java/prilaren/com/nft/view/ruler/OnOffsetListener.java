/*
 * Callback through which RulerHelper reports how far the ruler should shift.
 */
package prilaren.com.nft.view.ruler;

public interface OnOffsetListener {
    void onOffsetChanged(int offset);
}
