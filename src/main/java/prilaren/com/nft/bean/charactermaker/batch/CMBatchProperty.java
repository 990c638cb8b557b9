/*
 * Pairs a group identifier and id with a percent value and a placement adjustment.
 */
package prilaren.com.nft.bean.charactermaker.batch;

public class CMBatchProperty {

    public String groupIdentifier;
    public int id;
    public int percent;

    public CMWidgetBaseAdjust cmWidgetBaseAdjust;

}
