/*
 * A draft variant whose project path comes from CMDraftManager and whose thumbnail is kept as a
 * bare name; its URL getters build a charactermaker path from the current static group name and
 * pass it through ParamCodec.decodeParam.
 */
package prilaren.com.nft.bean.charactermaker;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;

import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.batch.CharacterStaticManager;

public class CMUnilander extends CMDraft {

    public long uniLanderId;

    @JsonIgnore
    @Override
    public String getUsedProjectPath() {
        return CMDraftManager.getInstance().getUnilanderProjectPath(this);
    }

    @JsonIgnore
    public String getUsedProjectUrl() {
        // currentGroupName is read at each call, so the result follows whichever group is current
        // then; group g and name p.json give the input charactermaker/g/config/p.json.
        return ParamCodec.decodeParam("charactermaker/" + CharacterStaticManager.currentGroupName + "/config/" + this.projectJsonName);
    }

    @JsonIgnore
    @Override
    public String getUsedThumbPath() {
        return thumbnail;
    }

    @JsonIgnore
    public String getUsedThumbUrl() {
        return ParamCodec.decodeParam("charactermaker/" + CharacterStaticManager.currentGroupName + "/thumbnail/" + getUsedThumbPath());
    }

    @NonNull
    @Override
    public CMUnilander clone() {
        try {
            return (CMUnilander) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
