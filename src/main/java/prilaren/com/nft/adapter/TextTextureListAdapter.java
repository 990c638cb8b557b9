/*
 * Shows fill textures as rounded thumbnails, with a check mark on the selected one, a pro icon for
 * users without access, and a progress overlay for textures whose file is not local. Selection is
 * matched by the img string and changes through setSelectedTexture, which redraws the old row and
 * the new row. A tap on a missing texture starts a DownloadManager download. The listener hears of
 * a texture only when its state is already SUCCESS. Each holder remembers the texture it last
 * bound, so download results posted to the UI thread only repaint a row that still shows that
 * texture.
 */
package prilaren.com.nft.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranonix.nft.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import prilaren.com.nft.dialog.MessageDialog;
import prilaren.com.nft.edit.FillItemManager;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.feature.tool.FillItem;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;

public class TextTextureListAdapter extends RecyclerView.Adapter {
    private List<FillItem> textures;

    private OnTextureSelectListener textureSelectListener;
    private FillItem selectedTexture;

    /**
     * Matches by img value. Returns 0 when nothing is selected or no row matches, so row 0 is
     * the fallback.
     */
    public int indexOfSelected(){
        if (selectedTexture != null){
            // The list must be set whenever a texture is selected, since it is read without a null
            // check.
            for (int i = 0; i < textures.size(); i++) {
                FillItem fillItem = textures.get(i);
                // TextUtils.equals also treats two null img values as a match.
                if (TextUtils.equals(fillItem.img, selectedTexture.img)){
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return textures == null ? 0 : textures.size();
    }

    public void setTextures(List<FillItem> textures) {
        this.textures = textures;
        notifyDataSetChanged();
    }

    public void setOnTextureSelectListener(OnTextureSelectListener textureSelectListener) {
        this.textureSelectListener = textureSelectListener;
    }

    /**
     * Example: the old selection sits at row 2 and the new one at row 5. The first index is 2, the
     * second is 5, and both rows rebind. A texture not in the list, or null, makes the second
     * index fall back to row 0.
     */
    public void setSelectedTexture(FillItem textFontItem){
        if (selectedTexture == textFontItem) {
            return;
        }

        // The old index must be read before selectedTexture is replaced, or the old row would keep
        // its check mark.
        int position = indexOfSelected();
        selectedTexture = textFontItem;
        notifyItemChanged(position);
        notifyItemChanged(indexOfSelected());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fill_list, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivShow)
        RoundedImageView ivShow;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.progressContainer)
        RelativeLayout progressContainer;
        @BindView(R.id.progressState)
        ProgressBar progressState;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        /**
         * Holds the texture this holder last bound; download callbacks compare against it before
         * they touch the views.
         */
        FillItem boundTexture;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // dp2px converts 18 dp to pixels once per holder; recycled rows keep the radius.
            ivShow.setCornerRadius(DensityUtils.dp2px(18.0f));
        }

        private void updateDownloadState(FillItem fillItem) {
            DownloadState downloadState = fillItem.downloadState;
            if (downloadState == DownloadState.SUCCESS) {
                progressContainer.setVisibility(View.GONE);
            } else if (downloadState == DownloadState.FAIL) {
                progressContainer.setVisibility(View.VISIBLE);
                progressState.setSelected(false);
            } else if (downloadState == DownloadState.ING) {
                progressContainer.setVisibility(View.VISIBLE);
                progressState.setSelected(true);
            }
        }

        void bind(int position) {
            FillItem texture = textures.get(position);
            if (texture == null) return;
            boundTexture = texture;
            // The overlay is hidden first, and updateDownloadState shows it again for FAIL or ING.
            progressContainer.setVisibility(View.GONE);
            GlideImages.loadImageOrFileIntoView(ivShow, FillItemManager.getThumbPath(texture.thumb))
                    .into(ivShow);

            // a status of 0 means the texture is not available locally yet; a running download keeps ING
            if (texture.downloadState != DownloadState.ING) {
                texture.downloadState = FillItemManager.instance.getDownloadStatus(texture) == 0 ? DownloadState.FAIL : DownloadState.SUCCESS;
            }
            updateDownloadState(texture);
            // Unlike the font list, the pro icon uses no shop rule, only the item's pro flag and
            // general access.
            ivIcon.setVisibility(texture.pro && !BillingManager2.hasAnyAccess() ? View.VISIBLE : View.INVISIBLE);
            
            // Matching on img means an equal texture held in another object still shows the check
            // mark.
            if (selectedTexture!=null&&selectedTexture.img.equals(texture.img)){
                ivSelect.setVisibility(View.VISIBLE);
            }else {
                ivSelect.setVisibility(View.INVISIBLE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (texture.downloadState == DownloadState.FAIL) {
                        DownloadManager.getInstance().download(
                                texture.img,
                                FillItemManager.instance.getDownloadUrl(texture),
                                FillItemManager.instance.getSavePath(texture),
                                new DownloadManager.DownloadCallback() {
                                    @Override
                                    public void onDownloadUpdate(String url, long progress, long total, DownloadState state) {
                                        // Progress updates are ignored; only the final SUCCESS or
                                        // FAIL changes the item.
                                        if (state == DownloadState.SUCCESS) {
                                            texture.downloadState = DownloadState.SUCCESS;
                                            ThreadUtils.runOnUiThread(() -> {
                                                // boundTexture is read when the posted code runs, so
                                                // a row recycled to another texture is left alone.
                                                if (boundTexture == texture) {
                                                    updateDownloadState(texture);
                                                }
                                            });
                                        } else if (state == DownloadState.FAIL) {
                                            ThreadUtils.runOnUiThread(() -> onDownloadFailed(v,texture, boundTexture));
                                        }
                                    }

                                    private void onDownloadFailed(View view, FillItem fillItem, FillItem boundItem) {
                                        // The dialog uses the tapped view's context. Resetting the
                                        // state to FAIL lets the next tap start the download
                                        // again.
                                        new MessageDialog(view.getContext(), view.getContext().getString(R.string.Something_went_wrong), view.getContext().getString(R.string.Got_it)).show();
                                        fillItem.downloadState = DownloadState.FAIL;
                                        if (boundItem == fillItem) {
                                            updateDownloadState(fillItem);
                                        }
                                    }

                                    // Delegates to the holder's method of the same name, which
                                    // this callback's own helper hides without the qualifier.
                                    private void updateDownloadState(FillItem fillItem) {
                                        ViewHolder.this.updateDownloadState(fillItem);
                                    }
                                });

                        // The state becomes ING after the call starts, so the check below always
                        // returns here. A texture that had to be fetched is selected only on a
                        // later tap.
                        texture.downloadState = DownloadState.ING;
                        updateDownloadState(texture);
                    }
                    if (texture.downloadState != DownloadState.SUCCESS) {
                        return;
                    }
                    // Tapping the already selected texture skips the redraw in setSelectedTexture,
                    // but the listener is still told again.
                    setSelectedTexture(texture);
                    if (textureSelectListener != null) {
                        textureSelectListener.onTextureSelected(texture);
                    }
                }
            });
        }
    }

    public interface OnTextureSelectListener {
        void onTextureSelected(FillItem texture);
    }
}
