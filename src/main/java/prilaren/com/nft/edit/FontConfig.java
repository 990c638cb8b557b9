package prilaren.com.nft.edit;

import java.io.File;

import prilaren.com.nft.utils.ThreadUtils;

/** Prepares the font folders (downloaded and imported fonts) off the main thread at start. */
public class FontConfig {

    public static FontConfig instance = new FontConfig();

    private FontConfig() {
    }

    public void initFontConfigInBackground() {
        ThreadUtils.runBackground(() -> new File(FontManager.getLocalFontDir()).mkdirs());
    }
}
