/*
 * Checks that MediaMetadata keeps the stored width and height and their ratio for display when no
 * rotation is set.
 */
package app.lib.core.media.meta;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MediaMetadataTest {

    /** An unrotated 1920x1080 shows as it is stored: 1920 wide, 1080 high. */
    @Test
    public void unrotatedMediaKeepsItsWidthAndHeightOnScreen() {
        MediaMetadata metadata = new MediaMetadata();
        metadata.width = 1920;
        metadata.height = 1080;
        assertEquals(1920, metadata.getDisplayWidth());
        assertEquals(1080, metadata.getDisplayHeight());
        // 1920 / 1080 is about 1.778.
        assertEquals(1920 / 1080d, metadata.getDisplayAspect(), 1e-9);
    }
}
