/*
 * Edit parameters extended with a layer id and a project.
 */
package prilaren.com.nft.bean.charactermaker.edit;

import prilaren.com.nft.bean.Project;

public class CMEditWorkParam extends CMEditParam {
    public long layerId;
    public Project project;
}
