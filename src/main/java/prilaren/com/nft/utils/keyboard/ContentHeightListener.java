/*
 * Receives two heights from PreviewRenderer on each change: the keyboard's and the visible
 * content's.
 */
package prilaren.com.nft.utils.keyboard;

public interface ContentHeightListener {
    void onContentHeightChanged(int height, int previewShowHeight);
}
