/*
 * Per-language integer priorities read from the JSON keys en and zh.
 */
package prilaren.com.nft.bean.template;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class LocalizedPriority implements Serializable {

    @JsonProperty("en")
    public int en;
    @JsonProperty("zh")
    public int zh;
}
