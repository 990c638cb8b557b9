package res.ui.ids;

import com.dranonix.nft.R;

/**
 * View ids that BaseQuestionHolder looks up in a question row.
 */
public final class ViewIds {
    public static final int titleText = R.id.titleText;
    public static final int imageView = R.id.imageView;
    public static final int badgeImage = R.id.badgeImage;
    public static final int optionContainer = R.id.optionContainer;
}
