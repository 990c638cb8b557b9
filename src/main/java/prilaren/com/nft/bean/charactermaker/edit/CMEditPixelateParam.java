/*
 * Edit parameters extended with a pixelizer project and an image path.
 */
package prilaren.com.nft.bean.charactermaker.edit;

import prilaren.com.nft.bean.pixelate.MTPixelizerProject;

public class CMEditPixelateParam extends CMEditParam {

    public MTPixelizerProject project;
    public String imagePath;

}
