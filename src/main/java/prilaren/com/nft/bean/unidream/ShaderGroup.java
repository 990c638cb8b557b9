/*
 * Jackson-mapped group pairing a category name with its list of shader items; the three category
 * name strings are static constants.
 */
package prilaren.com.nft.bean.unidream;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

public class ShaderGroup {
    /**
     * Static fields are not bean properties; the annotation keeps them out of JSON handling.
     */
    @JsonIgnore
    public static final String CATEGORY_MIX_COLOR = "Mix Color";
    @JsonIgnore
    public static final String CATEGORY_OVER_COLOR = "Over Color";
    @JsonIgnore
    public static final String CATEGORY_POSITION = "Position";

    private String category;
    private List<ShaderItem> artBlocks;

    public List<ShaderItem> getArtBlocks() {
        return artBlocks;
    }

    public String getCategory() {
        return category;
    }

    public void setArtBlocks(List<ShaderItem> artBlocks) {
        this.artBlocks = artBlocks;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
