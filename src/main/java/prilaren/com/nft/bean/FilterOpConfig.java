/*
 * Filter operation settings that fastjson reads under the keys type, name, image, needRo and
 * percent.
 */
package prilaren.com.nft.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class FilterOpConfig {

    @JSONField(name = "type")
    public String type;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "image")
    public String image;
    @JSONField(name = "needRo")
    public boolean needRo;
    @JSONField(name = "percent")
    public float percent;

    /**
     * Unlike the other fields, process carries no JSONField name and is set in code or copied.
     */
    public float process;

    public FilterOpConfig() {
    }

    /**
     * Copies all six fields, including process.
     */
    public FilterOpConfig(FilterOpConfig config) {
        this(config.type, config.name, config.image, config.needRo, config.percent, config.process);
    }

    public FilterOpConfig(String type, String name, String image, boolean needRo, float percent, float process) {
        this.type = type;
        this.name = name;
        this.image = image;
        this.needRo = needRo;
        this.percent = percent;
        this.process = process;
    }
}
