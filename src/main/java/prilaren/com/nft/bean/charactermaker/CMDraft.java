/*
 * A saved draft whose files sit in a directory chosen by CMDraftManager: the project JSON and
 * thumbnail paths join that directory and the stored names, and deleting hands the draft to the
 * manager.
 */
package prilaren.com.nft.bean.charactermaker;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;

import prilaren.com.nft.bean.BaseProject;
import prilaren.com.nft.batch.CMDraftManager;

public class CMDraft extends BaseProject {
    public long id;

    //时间戳
    public long editTime;
    public String thumbnail;
    public String projectJsonName;
    //套系化标识符
    public String symbolIdentifier;
    public int pro;
    //来源拼接比例类型
    public int fromType;

    @Override
    @JsonIgnore
    public void deleteProject() {
        CMDraftManager.getInstance().removeDraft(this);
    }

    @Override
    @JsonIgnore
    public long getUpdateTime() {
        return editTime;
    }

    @JsonIgnore
    public String getUsedProjectPath() {
        // For example directory d and projectJsonName p.json give d/p.json; a null name gives
        // d/null.
        return CMDraftManager.getInstance().getDraftDirectory(this) + "/" + projectJsonName;
    }

    @JsonIgnore
    public String getUsedThumbPath() {
        return CMDraftManager.getInstance().getDraftDirectory(this) + "/" + thumbnail;
    }

    @Override
    @NonNull
    public CMDraft clone() {
        // Any exception from super.clone is printed and null is returned.
        try {
            return (CMDraft)super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
