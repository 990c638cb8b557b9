/*
 * Keeps the list of saved abstract-art drafts as a JSON index file in the draft directory, with
 * each draft's thumbnail and project JSON stored as separate files. The index is read into memory
 * the first time it is needed. Create, update and delete change the in-memory list, rewrite the
 * whole index through saveDrafts, and post a BaseEvent with code 1006 on EventBus so listeners can
 * refresh.
 */
package prilaren.com.nft.p5js;

import android.graphics.Bitmap;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dranonix.mintlib.utils.JsonUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import prilaren.com.nft.bean.unidream.AiAbstractDraft;
import prilaren.com.nft.bean.unidream.P5JSTemplate;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.utils.AssetUtils2;
import com.prilaren.utils.FileUtils;

public class AiAbstractDraftManager {
    private static final AiAbstractDraftManager INSTANCE = new AiAbstractDraftManager();

    private List<AiAbstractDraft> drafts;

    private String getConfigPath(){
        return DraftPaths.getInstance().getDraftDir() + File.separator + "aiAbstractConfig.json";
    }

    public static AiAbstractDraftManager getInstance() {
        return INSTANCE;
    }

    /**
     * A missing index file means there are no drafts yet; an unreadable or unparsable file is
     * treated the same way, so the next save overwrites it with only the drafts added since.
     */
    private synchronized void loadDrafts() {
        String configFilePath = getConfigPath();
        File file = new File(configFilePath);
        if (!file.exists()) {
            drafts = new ArrayList<>();
            return;
        }

        try {
            String json = FileUtils.readText(configFilePath);
            drafts = JsonUtil.readValue(json, new TypeReference<ArrayList<AiAbstractDraft>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
            drafts = new ArrayList<>();
        }
    }

    public AiAbstractDraft createDraft(Bitmap bitmap, P5JSTemplate template, boolean isRandomProject) {
        AiAbstractDraft abstractDraft = new AiAbstractDraft();
        // The id is the low 64 bits of a random UUID; it names both files and is the key that
        // deleteDraft and updateDraft match on.
        abstractDraft.id = UUID.randomUUID().getLeastSignificantBits();
        abstractDraft.editTime = System.currentTimeMillis();
        abstractDraft.thumbnail = abstractDraft.id + ".png";
        abstractDraft.projectJsonName = abstractDraft.id + ".json";
        abstractDraft.isRandomProject = isRandomProject;
        String json = JsonUtil.serialize(template);
        // The files are written first and the index second; the bitmap is compressed as JPEG at
        // quality 80.
        FileUtils.saveBitmap(bitmap, abstractDraft.getUsedThumbPath(), 80, Bitmap.CompressFormat.JPEG);
        AssetUtils2.saveText(json, abstractDraft.getUsedProjectPath());
        if (drafts == null) {
            loadDrafts();
        }
        // The contains check relies on AiAbstractDraft equality; when it finds a match the index
        // is not rewritten, but the event below is still posted.
        if (!drafts.contains(abstractDraft)) {
            drafts.add(abstractDraft);
            saveDrafts();
        }
        EventBus.getDefault().post(new BaseEvent(1006));
        return abstractDraft;
    }

    public boolean deleteDraft(AiAbstractDraft draft) {
        // Returns false without loading when the list has never been loaded, so callers must call
        // getDrafts or createDraft first for a delete to take effect.
        if (drafts == null || draft == null) {
            return false;
        }
        AiAbstractDraft waitDeleteItem = null;
        for (AiAbstractDraft abstractDraft : drafts) {
            // Matching is by id, not by object identity, so a copy of a draft still deletes the
            // stored entry; with duplicate ids the last match is removed.
            if (abstractDraft.id == draft.id) {
                waitDeleteItem = abstractDraft;
            }
        }
        if (waitDeleteItem == null) {
            return false;
        }
        drafts.remove(waitDeleteItem);
        saveDrafts();

        File thumbFile = new File(waitDeleteItem.getUsedThumbPath());
        if (thumbFile.exists()) {
            thumbFile.delete();
        }

        File projectFile = new File(waitDeleteItem.getUsedProjectPath());
        if (projectFile.exists()) {
            projectFile.delete();
        }
        EventBus.getDefault().post(new BaseEvent(1006));
        return true;
    }

    public String getAbstractDir() {
        String path = DraftPaths.getInstance().getDraftDir() + File.separator + "aiAbstract";
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Returns the absolute path of a subfolder of the aiAbstract directory named after timeId,
     * creating both levels when needed; for example, timeId 42 gives .../aiAbstract/42.
     */
    public String getDraftDir(long timeId) {
        String abstractDir = getAbstractDir();
        File file = new File(abstractDir, String.valueOf(timeId));
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public List<AiAbstractDraft> getDrafts() {
        if (drafts == null) {
            loadDrafts();
        }
        return drafts;
    }

    /**
     * Serializes the entire in-memory list and overwrites the index; returns false if nothing was
     * ever loaded, otherwise the result of FileUtils.writeText.
     */
    public boolean saveDrafts() {
        if (drafts == null) {
            return false;
        }
        final String json = JsonUtil.serialize(drafts);
        final String configFilePath = getConfigPath();
        return FileUtils.writeText(json, configFilePath);
    }

    public void updateDraft(AiAbstractDraft draft, Bitmap newThumb, P5JSTemplate project) {
        String json = JsonUtil.serialize(project);
        FileUtils.saveBitmap(newThumb, draft.getUsedThumbPath(), 80, Bitmap.CompressFormat.JPEG);
        AssetUtils2.saveText(json, draft.getUsedProjectPath());
        // Loading through getDrafts here lets an update work even before any other call has read
        // the index.
        List<AiAbstractDraft> drafts = getDrafts();
        for (AiAbstractDraft abstractDraft : drafts) {
            if (abstractDraft.id == draft.id) {
                abstractDraft.editTime = System.currentTimeMillis();
            }
        }
        saveDrafts();
        EventBus.getDefault().post(new BaseEvent(1006));
    }
}
