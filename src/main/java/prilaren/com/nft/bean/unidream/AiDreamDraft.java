/*
 * Draft record whose project JSON and thumbnail file names are joined onto the directory
 * AiDreamDraftManager gives for its id. It reports editTime as its update time and hands deletion
 * to that manager, with the same shape as AiAbstractDraft.
 */
package prilaren.com.nft.bean.unidream;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;
import java.io.Serializable;

import prilaren.com.nft.bean.BaseProject;
import prilaren.com.nft.p5js.AiDreamDraftManager;

public class AiDreamDraft extends BaseProject implements Serializable {
    public long id;
    public long editTime;

    public String projectJsonName;
    public String thumbnail;

    @JsonIgnore
    public String getUsedProjectPath() {
        return AiDreamDraftManager.getInstance().getDraftDir(id) + File.separator + projectJsonName;
    }

    public String getUsedThumbPath() {
        return AiDreamDraftManager.getInstance().getDraftDir(id) + File.separator + thumbnail;
    }

    @JsonIgnore
    @Override
    public long getUpdateTime() {
        return editTime;
    }

    @JsonIgnore
    @Override
    public void deleteProject() {
        AiDreamDraftManager.getInstance().deleteDraft(this);
    }
}
