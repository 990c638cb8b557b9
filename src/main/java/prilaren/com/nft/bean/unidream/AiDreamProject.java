/*
 * Project record keyed by id; getSrcPath resolves srcName as a child of the AiDreamDraftManager
 * draft directory for that id and returns the absolute path.
 */
package prilaren.com.nft.bean.unidream;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;

import prilaren.com.nft.p5js.AiDreamDraftManager;

public class AiDreamProject implements Cloneable {
    public long id;
    public String key;
    public String srcName;
    public String prompt;

    @JsonIgnore
    public String getSrcPath() {
        return new File(AiDreamDraftManager.getInstance().getDraftDir(id), srcName).getAbsolutePath();
    }

}
