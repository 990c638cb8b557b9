/*
 * Holds the title, image, badge and option-container views of one list item, looked up once when
 * the holder is built so that binding code can reuse them.
 */
package com.prilaren.userresearch.views.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import res.ui.ids.ViewIds;

public class BaseQuestionHolder extends RecyclerView.ViewHolder {

    public TextView titleText;
    public ImageView imageView;
    public ImageView badgeImage;
    public LinearLayout optionContainer;

    public BaseQuestionHolder(@NonNull View itemView) {
        super(itemView);
        titleText = itemView.findViewById(ViewIds.titleText);
        imageView = itemView.findViewById(ViewIds.imageView);
        badgeImage = itemView.findViewById(ViewIds.badgeImage);
        optionContainer = itemView.findViewById(ViewIds.optionContainer);
    }

    /**
     * Removes the previous item's option views before a recycled holder is rebound. If the layout
     * has no option container, nothing happens.
     */
    public void clearOptions() {
        if (optionContainer != null) {
            optionContainer.removeAllViews();
        }
    }
}
