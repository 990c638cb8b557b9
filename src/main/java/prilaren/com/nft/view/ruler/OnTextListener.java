/*
 * Callbacks for a new text value and for entering or leaving idle.
 */
package prilaren.com.nft.view.ruler;

public interface OnTextListener {
    void onTextChanged(String text);

    void onStateChanged(boolean idle);
}
