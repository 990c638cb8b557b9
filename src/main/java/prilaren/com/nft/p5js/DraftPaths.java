/*
 * Caches the directories for unidream drafts and their temp files, both resolved through
 * FileUtils.getDataPath on first request.
 */
package prilaren.com.nft.p5js;

import android.text.TextUtils;

import com.prilaren.utils.FileUtils;

public class DraftPaths {
    private static final DraftPaths INSTANCE = new DraftPaths();

    public static DraftPaths getInstance() {
        return INSTANCE;
    }

    private String draftDir;
    private String tempDir;

    public String getDraftDir() {
        if (TextUtils.isEmpty(draftDir)) {
            draftDir = FileUtils.getDataPath(".uniDreamDraft");
        }
        return draftDir;
    }

    public String getTempDir() {
        if (TextUtils.isEmpty(tempDir)) {
            // Resolves the draft root first, so a temp request also initializes draftDir.
            getDraftDir();
            tempDir = FileUtils.getDataPath(".uniDreamDraft/temp");
        }

        return tempDir;
    }
}
