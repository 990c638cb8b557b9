/*
 * Draft record whose project JSON and thumbnail are located by file name inside the directory
 * AiAbstractDraftManager returns for its id. The update time reported to BaseProject is editTime,
 * and deleting the draft is handed to the manager.
 */
package prilaren.com.nft.bean.unidream;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;
import java.io.Serializable;

import prilaren.com.nft.bean.BaseProject;
import prilaren.com.nft.p5js.AiAbstractDraftManager;

public class AiAbstractDraft extends BaseProject implements Serializable {
    public long id;
    public long editTime;

    public boolean isRandomProject;
    public String projectJsonName;
    public String thumbnail;

    @JsonIgnore
    public String getUsedProjectPath() {
        // Joined with File.separator, so projectJsonName is taken relative to the draft folder.
        return AiAbstractDraftManager.getInstance().getDraftDir(id) + File.separator + projectJsonName;
    }

    public String getUsedThumbPath() {
        return AiAbstractDraftManager.getInstance().getDraftDir(id) + File.separator + thumbnail;
    }

    @JsonIgnore
    @Override
    public long getUpdateTime() {
        return editTime;
    }

    @JsonIgnore
    @Override
    public void deleteProject() {
        AiAbstractDraftManager.getInstance().deleteDraft(this);
    }
}
