/*
 * FAQ entry filled from JSON: title, description, level and optional sub-entries, each with an
 * optional title and content.
 */
package prilaren.com.nft.feature.faq;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class FAQModel {
    public String title;
    public String desc;
    public int level;
    @Nullable
    public ArrayList<SubModel> content;

    public static class SubModel {
        @Nullable
        public String title;
        @Nullable
        public String content;
    }
}
