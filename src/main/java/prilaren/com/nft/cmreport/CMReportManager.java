/*
 * Keeps one shared instance holding the character-maker report questions, which are parsed from a
 * bundled JSON asset on the first getQuestions call and cached afterwards. It also exposes public
 * fields that callers use to track the current question, its index and the report type.
 */
package prilaren.com.nft.cmreport;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dranonix.mintlib.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.charactermaker.report.CMReportQuestion;
import prilaren.com.nft.bean.charactermaker.report.CMReportType;
import prilaren.com.nft.utils.AssetUtils;

public class CMReportManager {
    private static final CMReportManager INSTANCE = new CMReportManager();

    private List<CMReportQuestion> questions;
    public CMReportQuestion currentQuestion;
    public int questionIndex;
    public CMReportType reportType;

    private CMReportManager() {
        questionIndex = 0;
    }

    public static CMReportManager getInstance() {
        return INSTANCE;
    }

    public List<CMReportQuestion> getQuestions() {
        if (questions == null) {
            loadQuestions();
        }
        return questions;
    }

    private synchronized void loadQuestions() {
        try {
            questions = JsonUtil.readValue(AssetUtils.assets.readString("charactermaker/cm_report.json")
                    , new TypeReference<List<CMReportQuestion>>() {});
        } catch (Exception e) {
            e.printStackTrace();
            // On any read or parse failure the cache becomes an empty list, so later getQuestions
            // calls return it without retrying.
            questions = new ArrayList<>();
        }
    }
}
