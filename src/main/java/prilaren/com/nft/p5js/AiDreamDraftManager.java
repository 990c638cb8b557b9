/*
 * Keeps a list of AI dream draft records, loaded on first use and stored as one JSON array in the
 * draft directory. saveDraft writes a draft's thumbnail and project JSON, adds the record if the
 * list lacks it, and rewrites the array. deleteDraft removes the record, rewrites the array and
 * deletes the draft's folder. Both post a BaseEvent with code 1006 when they finish. Until
 * getDrafts or saveDraft loads the list, deleteDraft and saveDrafts return false without touching
 * disk.
 */
package prilaren.com.nft.p5js;

import android.graphics.Bitmap;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.FileUtils;
import com.dranonix.mintlib.utils.JsonUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.unidream.AiDreamDraft;
import prilaren.com.nft.bean.unidream.AiDreamProject;
import prilaren.com.nft.event.BaseEvent;

public class AiDreamDraftManager {
    /**
     * Null until loadDrafts runs; read it through getDrafts, which loads it on first use.
     */
    private List<AiDreamDraft> drafts;
    private static final AiDreamDraftManager instance = new AiDreamDraftManager();


    public static AiDreamDraftManager getInstance() {
        return instance;
    }

    private String getConfigPath() {
        return DraftPaths.getInstance().getDraftDir() + File.separator + "aiDreamConfig.json";
    }


    /**
     * A missing config file and a read or parse exception both leave an empty list, so neither
     * case throws to the caller.
     */
    private synchronized void loadDrafts() {
        String localConfig = getConfigPath();
        File localFile = new File(localConfig);
        if (!localFile.exists()) {
            drafts = new ArrayList<>();
            return;
        }

        try {
            drafts = JsonUtil.readValue(
                    FileUtils.readFile(localConfig),
                    new TypeReference<ArrayList<AiDreamDraft>>() {
                    }
            );

        } catch (Exception e) {
            e.printStackTrace();
            drafts = new ArrayList<>();
        }
    }

    public AiDreamDraft saveDraft(Bitmap thumbBmp, AiDreamProject project) {
        AiDreamDraft draft = new AiDreamDraft();
        // File names come from the project id, e.g. id 42 gives "42.png" and "42.json".
        draft.id = project.id;
        draft.editTime = System.currentTimeMillis();
        draft.thumbnail = draft.id + ".png";
        draft.projectJsonName = draft.id + ".json";
        String jsonData = JsonUtil.serialize(project);
        FileUtils.saveBitmap(thumbBmp, draft.getUsedThumbPath(), 80, Bitmap.CompressFormat.JPEG);
        FileUtils.writeString(jsonData, draft.getUsedProjectPath());
        // Both files are already written at this point; the list is loaded only to check
        // membership and update the config.
        if (drafts == null) {
            loadDrafts();
        }

        // Membership uses AiDreamDraft's equals. When it reports a match, the files are rewritten
        // but the list and config are not, so the stored record keeps its earlier editTime.
        if (!drafts.contains(draft)) {
            drafts.add(draft);
            saveDrafts();
        }

        EventBus.getDefault().post(new BaseEvent(1006));
        return draft;
    }

    public boolean deleteDraft(AiDreamDraft draft) {
        if (drafts == null || draft == null) {
            return false;
        }
        // Matches by id rather than by object, so a caller's own copy of a draft works. If ids
        // repeat, the last match is the one removed.
        AiDreamDraft find = null;
        for (AiDreamDraft item : drafts) {
            if (item.id == draft.id) {
                find = item;
            }
        }

        if (find == null) {
            return false;
        }
        drafts.remove(find);
        saveDrafts();

        // getDraftDir creates the folder if it is missing, so the exists check then passes and the
        // new empty folder is deleted as well.
        File file = new File(getDraftDir(draft.id));
        if (file.exists() && file.isDirectory()) {
            // 删除文件夹下的文件
            FileUtils.deleteDirectory(file.getAbsolutePath());
        }

        EventBus.getDefault().post(new BaseEvent(1006));

        return true;
    }

    public String getDraftRootDir() {
        // Creates the aiDream folder on any call where it is missing.
        String rootDir = DraftPaths.getInstance().getDraftDir() + File.separator + "aiDream";
        File file = new File(rootDir);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }

        return rootDir;
    }

    public String getDraftDir(long draftId) {
        String rootDir = getDraftRootDir();
        // The per-draft folder is named by the numeric id under the root, e.g. id 42 gives
        // <root>/42, and is created if absent.
        File file = new File(rootDir, String.valueOf(draftId));
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

    /**
     * Returns null for a null draft and for any read or parse failure, so callers must handle
     * null.
     */
    public AiDreamProject loadProject(AiDreamDraft draft) {
        if (draft == null) {
            return null;
        }

        try {
            AiDreamProject aiDreamProject = JsonUtil.readValue(
                    FileUtils.readFile(draft.getUsedProjectPath()),
                    new TypeReference<AiDreamProject>() {
                    }
            );
            return aiDreamProject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public List<AiDreamDraft> getDrafts() {
        if (drafts == null) {
            loadDrafts();
        }

        return drafts;
    }

    /**
     * Returns false before the list is loaded, so an unloaded list never overwrites the config;
     * otherwise returns the result of writeFile.
     */
    public boolean saveDrafts() {
        if (drafts == null) {
            return false;
        }

        String jsonData = JsonUtil.serialize(drafts);
        return FileUtils.writeFile(jsonData, getConfigPath());
    }
}
