/*
 * Describes one template: its version numbers, thumbnail, canvas width and height, index and
 * ordered layers. Short JSON keys are written in the fixed order vi, vp, s, w, h, idx, ls.
 */
package prilaren.com.nft.bean.template;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.List;

@JsonPropertyOrder({"vi", "vp", "s", "w", "h", "idx", "ls"})
public class Template implements Serializable {

    @JsonProperty("vi")
    public int versionId;
    @JsonProperty("vp")
    public int versionProject;
    @JsonProperty("s")
    public String thumbnail;
    @JsonProperty("w")
    public int width;
    @JsonProperty("h")
    public int height;
    @JsonProperty("idx")
    public int index;
    @JsonProperty("ls")
    public List<TemplateLayer> templateLayers;
}
