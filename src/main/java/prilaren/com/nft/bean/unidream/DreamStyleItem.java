/*
 * Immutable style choice made of an id, a prompt text and an image file name. The image URL is
 * built from a fixed thumbnail folder plus the file name and passed through
 * ParamCodec.decodeParam.
 */
package prilaren.com.nft.bean.unidream;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

import prilaren.com.nft.codec.ParamCodec;

public class DreamStyleItem implements Serializable {
    /**
     * Shared instance for the no-style choice, with id 1000.
     */
    public static DreamStyleItem EMPTY = new DreamStyleItem(1000, "No Style", "");
    private static final String BASE_DIR = "unidream/thumbnail/ai_dream";
    private final int id;

    private final String prompt;
    private final String imageName;

    public DreamStyleItem(int id, String prompt, String imageName) {
        this.id = id;
        this.prompt = prompt;
        this.imageName = imageName;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return ParamCodec.decodeParam(BASE_DIR + File.separator + imageName);
    }

    public String getPrompt() {
        return prompt;
    }

    /**
     * Equality ignores id: two items with the same prompt and imageName are equal and hash alike
     * even with different ids, for example ids 3 and 1000.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DreamStyleItem that = (DreamStyleItem) o;
        return Objects.equals(prompt, that.prompt) && Objects.equals(imageName, that.imageName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(prompt, imageName);
    }

}
