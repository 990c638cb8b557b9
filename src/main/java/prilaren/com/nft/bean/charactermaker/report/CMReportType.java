/*
 * One report type: an integer code and its content text.
 */
package prilaren.com.nft.bean.charactermaker.report;

public class CMReportType {

    public int type;
    public String content;
}
