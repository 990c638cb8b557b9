/*
 * Keeps the character-maker draft list as a single shared instance, loaded lazily from a JSON file
 * on first use and rewritten whole by saveDrafts after each change to it. Each draft owns a
 * directory under the draft root named by its id, holding its project JSON and thumbnail. Project
 * details are read either from that directory or from the resource folder of the group in
 * CharacterStaticManager.currentGroupName, and parsing them fills in widget types left at 0. The
 * manager also remembers the draft being edited and the type it was opened from.
 */
package prilaren.com.nft.batch;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dranonix.mintlib.utils.JsonUtil;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import prilaren.com.nft.bean.charactermaker.CMDraft;
import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMUnilander;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.utils.AssetUtils;

public class CMDraftManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static CMDraftManager instance = new CMDraftManager();

    /**
     * Stays null until the first call that loads it; createDraft, addDraft and getDrafts load it
     * on demand, while removeDraft and saveDrafts do nothing until then.
     */
    private List<CMDraft> drafts;
    private int currentFromType;
    private CMDraft currentDraft;

    private CMDraftManager() {
    }

    public static CMDraftManager getInstance() {
        return instance;
    }

    private String getDraftListFilePath() {
        // The file name is appended straight to the directory path, so the draft list lives beside
        // other files in the config directory.
        String folderPath = FileUtils.getDirPath(".config");
        return folderPath + "characterDraft.json";
    }

    private synchronized void loadDrafts() {
        String filePath = getDraftListFilePath();

        // A missing file means no drafts yet and yields an empty list rather than an error.
        if (!new File(filePath).exists()) {
            drafts = new ArrayList<>();
        } else {
            try {
                String jsonText = FileUtils.readFileToString(filePath);
                drafts = JsonUtil.readValue(jsonText, new TypeReference<ArrayList<CMDraft>>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
                // A corrupt file also yields an empty list, and the next saveDrafts call then
                // writes that list over the file.
                drafts = new ArrayList<>();
            }
        }
    }

    // Widgets saved with type 0 take the type of the group they belong to.
    private void resolveWidgetTypes(CMProjectDetail projectDetail) {
        for (CMWidgetBase widgetBase : projectDetail.widgets) {
            if (widgetBase != null && widgetBase.type == 0) {
                if (!TextUtils.isEmpty(widgetBase.groupIdentifier)) {
                    // Group types come from CharacterManager, so its groups must be loaded before
                    // parsing for this to change anything.
                    CMPropertyBase propertyBase = CharacterManager.getInstance().findGroupByIdentifier(widgetBase.groupIdentifier);
                    if (propertyBase != null) {
                        widgetBase.type = propertyBase.type;
                    }
                }
            }
        }
    }

    public CMDraft createDraft() {
        if (drafts == null) {
            loadDrafts();
        }

        CMDraft draft = new CMDraft();
        // The low 64 bits of a random UUID can be negative; an id of -42 gives a directory named
        // "-42" under the draft root.
        draft.id = UUID.randomUUID().getLeastSignificantBits();
        draft.editTime = System.currentTimeMillis();
        draft.thumbnail = "thumb.raw";
        draft.projectJsonName = "project.json";
        // The new draft is tied to whichever group is current at creation, which
        // deleteDraftsBySymbol later matches on.
        draft.symbolIdentifier = CharacterStaticManager.currentGroupName;

        drafts.add(draft);
        saveDrafts();
        return draft;
    }

    public CMDraft addDraft(CMDraft draft) {
        if (drafts == null) {
            loadDrafts();
        }
        // Edit time and file names are reset even when the draft is already listed.
        draft.editTime = System.currentTimeMillis();
        draft.thumbnail = "thumb.raw";
        draft.projectJsonName = "project.json";

        // Membership uses CMDraft's equals, so a draft already in the list is not added twice and
        // the file is not rewritten.
        if (!drafts.contains(draft)) {
            drafts.add(draft);
            saveDrafts();
        }
        return draft;
    }

    public CMDraft createDraftFromFile(String template) {
        CMDraft draft = createDraft();
        String srcProjectPath = getResProjectPath(template);
        // getDraftDirectory also creates the new draft's directory, so the copy has a folder to
        // land in.
        String desProjectPath = getDraftDirectory(draft) + "/" + draft.projectJsonName;

        FileUtils.copyFile(srcProjectPath, desProjectPath);
        return draft;
    }

    public void deleteDraftsBySymbol(String symbolIdentifier) {
        // Works on a copy because deleteProject may change the list while it is being walked.
        List<CMDraft> drafts = new ArrayList<>(getDrafts());
        List<CMDraft> deleted = new ArrayList<>();
        for (CMDraft draft : drafts) {
            if (draft == null) {
                continue;
            }
            // The argument must be non-null, since equals is called on it.
            if (symbolIdentifier.equals(draft.symbolIdentifier)) {
                deleted.add(draft);
            }
        }
        for (CMDraft draft : deleted) {
            draft.deleteProject();
        }
    }

    public boolean removeDraft(CMDraft draft) {
        if (drafts == null || draft == null) {
            return false;
        }
        drafts.remove(draft);
        saveDrafts();

        // The directory is deleted even if the draft was not in the list.
        File directory = new File(getDraftRootPath() + draft.id);
        FileUtils.deleteFile(directory);
        return true;
    }

    @Nullable
    public CMProjectDetail loadCreateNewTemplate() {
        try {
            String text = AssetUtils.instance.readAssetText("charactermaker/unicorn/config/cm_unicorn_create_new.json");
            return JsonUtil.readValue(text, CMProjectDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getDraftDirectory(CMDraft draft) {
        String path = getDraftRootPath() + draft.id;
        File dir = new File(path);
        // Creating the directory on each lookup means callers can write into the returned path at
        // once.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    public String getDraftRootPath() {
        return FileUtils.getDirPath(".characterDraft");
    }

    public CMDraft getCurrentDraft() {
        return currentDraft;
    }

    public List<CMDraft> getDrafts() {
        if (drafts == null) {
            loadDrafts();
        }
        return drafts;
    }

    public int getFromType() {
        return currentFromType;
    }

    @Nullable
    public CMProjectDetail loadProjectDetailByName(String projectName) {
        if (projectName == null) {
            return null;
        }

        String path = getResProjectPath(projectName);
        try {
            String json = FileUtils.readFileToString(path);
            return parseProjectDetail(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public CMProjectDetail loadProjectDetail(CMDraft draft) {
        if (draft == null) {
            return null;
        }

        String projPath;
        // Unilander projects are read from the shared resource folder of the current group, not
        // from a draft directory.
        if (draft instanceof CMUnilander) {
            projPath = getUnilanderProjectPath((CMUnilander) draft);
        } else {
            projPath = getDraftDirectory(draft) + File.separator + draft.projectJsonName;
        }

        try {
            String json = FileUtils.readFileToString(projPath);
            return parseProjectDetail(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public CMProjectDetail parseProjectDetail(String jsonString) {
        try {
            CMProjectDetail projectDetail = JsonUtil.readValue(jsonString, CMProjectDetail.class);
            // A JSON null would make resolveWidgetTypes throw, which the catch below turns into a
            // null result.
            resolveWidgetTypes(projectDetail);
            return projectDetail;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getResProjectPath(String fileName) {
        return getResRootPath() + CharacterStaticManager.currentGroupName + "/config/" + fileName;
    }

    public String getUnilanderProjectPath(CMUnilander draft) {
        return getResRootPath() + CharacterStaticManager.currentGroupName + "/config/" + draft.projectJsonName;
    }

    public String getResRootPath() {
        return FileUtils.getDirPath(".characterRes");
    }

    public boolean saveDrafts() {
        if (drafts == null) {
            return false;
        }
        String filePath = getDraftListFilePath();
        // The whole list is serialized on each save, so the file always mirrors the in-memory
        // list.
        String jsonText = JsonUtil.serialize(drafts);

        return FileUtils.writeStringToFile(jsonText, filePath);
    }

    public void setCurrentDraft(CMDraft draft, int fromType, boolean ifNew, boolean copyProject) {
        if (ifNew) {
            // A new draft is a clone with a fresh id; it is not added to the list here, so
            // addDraft or createDraft must record it.
            currentDraft = draft.clone();
            currentDraft.id = UUID.randomUUID().getLeastSignificantBits();
            if (currentDraft.projectJsonName == null) {
                currentDraft.projectJsonName = "project.json";
            }

            if (copyProject) {
                // Both paths go through getDraftDirectory, which creates the source and target
                // folders if missing before the copy.
                String srcPath = getDraftDirectory(draft) + "/" + currentDraft.projectJsonName;
                String dstPath = getDraftDirectory(currentDraft) + "/" + currentDraft.projectJsonName;
                FileUtils.copyFile(srcPath, dstPath);
            }
        } else {
            currentDraft = draft;
        }

        // Covers the reuse branch, where a draft loaded from older JSON may lack a project file
        // name.
        if (currentDraft.projectJsonName == null) {
            currentDraft.projectJsonName = "project.json";
        }

        currentDraft.fromType = fromType;
        // Stored both on the draft and on the manager so getFromType works without a current
        // draft.
        this.currentFromType = fromType;
    }

    public void saveDraftProject(CMDraft draft, Bitmap bitmap, CMProjectDetail projectDetail) {
        String projectJson = JsonUtil.serialize(projectDetail);
        FileUtils.saveBitmap(bitmap, draft.getUsedThumbPath());
        FileUtils.writeStringToFile(projectJson, draft.getUsedProjectPath());
        // The edit time is set before saveDrafts so the rewritten list records it.
        draft.editTime = System.currentTimeMillis();
        saveDrafts();
    }
}
