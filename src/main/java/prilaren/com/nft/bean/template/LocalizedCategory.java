/*
 * Holds one label in several languages, mapped from JSON keys such as en, zh, zh-Hans and zh-Hant,
 * each kept in its own field. Shop, TemplateGroup and TemplatePreference pass it with a plain name
 * to AppUtils.getLocalizedText to pick the text shown.
 */
package prilaren.com.nft.bean.template;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class LocalizedCategory implements Serializable {

    @JsonProperty("en")
    public String en;
    @JsonProperty("zh")public String zh;
    @JsonProperty("zh-Hans")
    public String zhHans;
    @JsonProperty("zh-Hant")
    public String zhHant;
    @JsonProperty("ja")
    public String ja;
    @JsonProperty("ms")
    public String ms;
    @JsonProperty("es")
    public String es;
    @JsonProperty("ru")
    public String ru;
    @JsonProperty("in")
    public String in;

    public LocalizedCategory() {
    }

    public LocalizedCategory(String en, String zh, String zhHans, String zhHant, String ja, String ms, String es, String ru, String in) {
        this.en = en;
        this.zh = zh;
        this.zhHans = zhHans;
        this.zhHant = zhHant;
        this.ja = ja;
        this.ms = ms;
        this.es = es;
        this.ru = ru;
        this.in = in;
    }
}
