/*
 * Renders a row of folder tabs from a list of FileKind entries, drawing the selected one in bold
 * orange with an underline sized to its name. setSelectedFolder stores the selection and rebinds
 * every tab. bind compares each folder with the selection by reference, so the selected object
 * must be one of the list's own entries. Taps report only the tapped position to a
 * FolderSelectListener; the adapter does not change its own selection on a tap.
 */
package prilaren.com.nft.adapter.mint;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;

import java.util.List;

import prilaren.com.nft.bean.FileKind;
import prilaren.com.nft.utils.DensityUtils;

public class MTMediaFolderAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference and never copied; null gives an empty row.
     */
    private final List<FileKind> folders;
    private FileKind selectedFolder;

    public MTMediaFolderAdapter(List<FileKind> folders) {
        this.folders = folders;
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    private FolderSelectListener clickListener;

    public void setClickListener(FolderSelectListener listener){
        clickListener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedFolder(FileKind folder){
        selectedFolder = folder;
        // A full rebind is needed because both the old and the new tab change look, and their
        // positions are not tracked.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof FolderViewHolder){
            ((FolderViewHolder) holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_folder_select, parent, false);
        return new FolderViewHolder(view);
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        View selectLine;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_folder_name);
            selectLine = itemView.findViewById(R.id.view_select_line);
        }

        private void onFolderClicked(View view) {
            if(clickListener != null){
                // The listener gets the position, not the FileKind; a holder not bound to a
                // position reports -1.
                clickListener.onFolderClicked(getAdapterPosition());
            }
        }

        public void bind() {
            if(folders == null || getAdapterPosition() >= folders.size())
                return;

            FileKind item = folders.get(getAdapterPosition());
            if(item == null){
                return;
            }

            // Every bind first resets the tab to the unselected style, so a recycled holder that
            // last showed the selected folder does not keep its bold text or underline.
            nameView.setText(item.getKindName());
            nameView.setTextColor(Color.BLACK);
            nameView.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Regular.ttf"));
            selectLine.setVisibility(View.INVISIBLE);

            // Reference equality: a different FileKind object with the same name is not treated as
            // selected.
            if(selectedFolder == item){
                selectLine.setVisibility(View.VISIBLE);
                nameView.setTextColor(Color.parseColor("#FE5C36"));
                nameView.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Bold.ttf"));
                // underline as wide as the folder name
                ViewGroup.LayoutParams lp = selectLine.getLayoutParams();
                lp.height = DensityUtils.dp2px(2.0F);
                // Measured after the bold typeface is set, so the underline matches the width of
                // the bold text as drawn.
                lp.width = (int) nameView.getPaint().measureText(item.getKindName());
                selectLine.setLayoutParams(lp);
            }

            itemView.setOnClickListener(this::onFolderClicked);
        }
    }

    public interface FolderSelectListener{
        void onFolderClicked(int position);
    }
}
