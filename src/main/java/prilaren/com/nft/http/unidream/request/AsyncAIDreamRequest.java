/*
 * Public-field request holder whose uuid, prompt fields and gpd list are left for the caller to
 * fill. At construction, iter defaults to 25, pf to 2 and ct to 1, vt is read from
 * ProCardManager's pro status, and locale is built as language, underscore, country (for example
 * en_US).
 */
package prilaren.com.nft.http.unidream.request;

import com.prilaren.utils.LocaleUtils;

import java.util.List;

import prilaren.com.nft.bean.unidream.procard.GPPurchaseFrontendInfo;
import prilaren.com.nft.config.ProCardManager;

public class AsyncAIDreamRequest {

    public String uuid;

    public String prompt;
    public String promptText;
    public String promptStyle;

    public int iter = 25;

    public int pf = 2;
    public int ct = 1;
    public List<GPPurchaseFrontendInfo> gpd;

    public int vt = ProCardManager.getInstance().getProStatus();

    public String locale = LocaleUtils.getLanguage() + "_" + LocaleUtils.getCountry();
}
