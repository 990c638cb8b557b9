/*
 * Shows fonts in a RecyclerView, with a check mark on the selected one, a pro badge that depends
 * on the shop config and billing access, and a spinner for fonts whose file is not local yet.
 * setFonts must be given a non-empty list, because it selects the first entry. Selection lives
 * both in selectedFont and in each item's isSelect flag, which bind reads. Each bind refreshes the
 * item's download state from FontManager unless a download is running. A tap starts a download for
 * a missing font and selects a font, telling OnFontSelectListener, only once its state is SUCCESS.
 */
package prilaren.com.nft.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.bean.shop.Shop;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.edit.FontManager;
import prilaren.com.nft.feature.text.TextFontItem;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadState;

public class TextFontItemAdapter extends RecyclerView.Adapter {
    private List<TextFontItem> fonts;

    /**
     * Points at the one item whose isSelect is true; setFonts, setSelectedFont and the row click
     * keep the two in step.
     */
    TextFontItem selectedFont;
    /**
     * When true, rows show the font name, and a long press switches the mode off and redraws every
     * row.
     */
    private boolean editMode = false;

    private OnFontSelectListener fontSelectListener;

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return fonts == null ? 0 : fonts.size();
    }

    public void setFonts(List<TextFontItem> fonts) {
        this.fonts = fonts;
        if (fonts == null) return;
        for (int i = 0; i < fonts.size(); i++) {
            fonts.get(i).isSelect = false;
        }
        // The list needs at least one item, since get(0) throws on an empty list; the first font
        // becomes the selection.
        selectedFont = fonts.get(0);
        selectedFont.isSelect = true;
        notifyDataSetChanged();
    }

    public void setOnFontSelectListener(OnFontSelectListener fontSelectListener) {
        this.fontSelectListener = fontSelectListener;
    }

    public void setSelectedFont(TextFontItem textFontItem){
        // Compares references, so selecting the current object again skips the full redraw.
        // selectedFont must already be set, which setFonts does.
        if (selectedFont == textFontItem) {
            return;
        }
        selectedFont.isSelect = false;
        selectedFont = textFontItem;
        selectedFont.isSelect = true;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_font, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.tvFont)
        TextView tvFont;
        @BindView(R.id.ivPro)
        ImageView ivPro;
        @BindView(R.id.ivPreview)
        ImageView ivPreview;
        @BindView(R.id.progressState)
        ProgressBar progressState;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void updateDownloadState(TextFontItem font) {
            DownloadState downloadState = font.downloadState;
            if (downloadState == DownloadState.SUCCESS) {
                progressState.setVisibility(View.GONE);
            } else if (downloadState == DownloadState.FAIL) {
                progressState.setVisibility(View.VISIBLE);
                progressState.setSelected(false);
            } else if (downloadState == DownloadState.ING) {
                progressState.setVisibility(View.VISIBLE);
                progressState.setSelected(true);
            }
        }

        void bind(int position) {
            TextFontItem font = fonts.get(position);
            if (font == null) return;
            ivSelect.setVisibility(font.isSelect ? View.VISIBLE : View.INVISIBLE);
            // The shop entry with id 9 decides the pro-badge rule; without it the badge depends
            // only on the pro flag and general access.
            Shop shop = ConfigManager.getInstance().getShopById(9);
            if (shop != null) {
                int state = shop.getShowState();

                // With shop.state 0, the badge shows for a pro font unless the user has any access
                // or owns the shop's sku. Otherwise it also needs a non-zero show state. Example:
                // pro 1, no access, show state 0 gives an invisible badge.
                if (shop.state == 0) {
                    ivPro.setVisibility(font.pro==1 && !BillingManager2.hasAnyAccess() && !BillingManager2.hasAccessTo(shop.sku) ? View.VISIBLE : View.INVISIBLE);
                } else {
                    ivPro.setVisibility(font.pro==1 && !BillingManager2.hasAnyAccess() && state!=0 ? View.VISIBLE : View.INVISIBLE);
                }
            } else {
                ivPro.setVisibility(font.pro==1 && !BillingManager2.hasAnyAccess() ? View.VISIBLE : View.INVISIBLE);
            }
            if (editMode) {
                tvFont.setVisibility(View.VISIBLE);
                tvFont.setText(font.name);
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        editMode = false;
                        notifyDataSetChanged();
                        return true;
                    }
                });

            } else {
                tvFont.setVisibility(View.INVISIBLE);
            }
            // The thumbnail path is built from the preview name under the app assets, and the
            // default drawable shows until it loads.
            Glide.with(ivPreview).load("file:///android_asset/font/fontThumb/" + font.getPreviewName() + ".webp").
                    placeholder(R.drawable.font_default).into(ivPreview);

            // a status of 0 means the font is not available locally yet; a running download keeps ING
            if (font.downloadState != DownloadState.ING) {
                font.downloadState = FontManager.instance.getDownloadStatus(font.name) == 0 ? DownloadState.FAIL : DownloadState.SUCCESS;
            }
            updateDownloadState(font);

            // Each bind replaces the listener, so the handler always acts on the font now shown in
            // this row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("Font", "onClick: " + font.name);
                    if (font.downloadState == DownloadState.FAIL) {
                        // Set before the call: a font with no file is answered at once.
                        font.downloadState = DownloadState.ING;
                        // The callback may run on another thread, so the UI update below is posted
                        // to the UI thread. The item's state is updated either way, so a later
                        // bind sees the result.
                        FontManager.instance.download(font, 1, new FontManager.FontDownloadCallback() {
                            @Override
                            public void onProgress(int i, int count, float progress) {

                            }

                            @Override
                            public void onResult(boolean success) {
                                if (success) {
                                    font.downloadState = DownloadState.SUCCESS;
                                } else {
                                    font.downloadState = DownloadState.FAIL;
                                }

                                ThreadUtils.runOnUiThread(() -> {
                                    // The holder may have been recycled or detached by the time
                                    // the result arrives. The row is repainted only if it still
                                    // shows this exact font object.
                                    int pos = getAdapterPosition();
                                    if (pos != RecyclerView.NO_POSITION && fonts != null
                                            && pos < fonts.size() && fonts.get(pos) == font) {
                                        updateDownloadState(font);
                                    }
                                });
                            }
                        });
                        // Shows the spinner at once. If the callback already answered
                        // synchronously, it shows the final state instead, and on SUCCESS the same
                        // tap goes on to select the font.
                        updateDownloadState(font);
                    }
                    // A font that is still downloading or has failed is never selected.
                    if (font.downloadState != DownloadState.SUCCESS) {
                        return;
                    }
                    if (selectedFont != null) {
                        // Only the old row is refreshed to clear its check mark; this row's check
                        // mark is set directly below.
                        int lastSelectIndex = fonts.indexOf(selectedFont);
                        selectedFont.isSelect = false;
                        notifyItemChanged(lastSelectIndex);
                    }
                    ivSelect.setVisibility(View.VISIBLE);
                    font.isSelect = true;
                    selectedFont = font;
                    if (fontSelectListener != null) {
                        fontSelectListener.onFontSelected(font);
                    }
                }
            });
        }

    }

    /**
     * Receives a font only after its file is available locally.
     */
    public interface OnFontSelectListener {
        void onFontSelected(TextFontItem textFontItem);
    }
}
