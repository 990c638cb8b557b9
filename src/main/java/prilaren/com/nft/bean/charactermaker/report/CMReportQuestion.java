/*
 * A report question with its id, text and list of report types.
 */
package prilaren.com.nft.bean.charactermaker.report;

import java.util.List;

public class CMReportQuestion {

    public int questionId;
    public String content;
    public List<CMReportType> items;
}
