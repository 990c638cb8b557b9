package prilaren.com.nft.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A row that binds itself from its adapter position; subclasses override bind or bindData. */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind(int position) {
        bindData(position);
    }

    public void bindData(int position) {
    }
}
