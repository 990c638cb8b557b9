/*
 * Associates an id and a widget with an integer weight.
 */
package prilaren.com.nft.bean.charactermaker.batch;

import prilaren.com.nft.bean.charactermaker.CMWidgetBase;

public class CMWidgetBaseProb {

    public int id;
    public CMWidgetBase cmWidgetBase;
    public int weight;

}
