/*
 * RecyclerView adapter that lists ResInfo items with their download state, and a tap either
 * selects a downloaded item or starts its download. Each bind reads state from
 * ResourceManager.getDownloadState and shows the toString text of both objects. A click on a
 * downloaded item sets selectedInfo, redraws every row and notifies the listener. A click on an
 * idle item starts a download whose callback redraws rows as progress arrives. Clicks while a
 * download is running do nothing.
 */
package com.weltetec.resutil;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TestResRvAdapter extends RecyclerView.Adapter<TestResRvAdapter.VH> {
    private ResourceManager downloadManager;
    private List<ResInfo> resInfos;
    private OnResSelectListener selectListener;
    @Nullable
    private ResInfo selectedInfo;

    private void handleItemClick(ResInfo info, int position, View view) {
        ResDownloadState downloadState = downloadManager.getDownloadState(info.id);
        if (downloadState.downloaded) {
            selectedInfo = info;
            notifyDataSetChanged();
            if (selectListener != null) {
                selectListener.onResSelected(selectedInfo);
            }
        } else if (!downloadState.downloading) {
            downloadManager.download(info.id, new ResourceManager.DownloadCallback() {
                long lastNotifyTime;

                @Override
                public void onProgress(ResInfo info, ResDownloadState state) {
                    // 限制进度刷新频率
                    long curTime = System.currentTimeMillis();
                    // Throttles redraws to one per 100 ms or more; lastNotifyTime starts at 0, so
                    // the first event always redraws. Example: last redraw at 1000, events at 1050
                    // and 1101, only 1101 redraws.
                    if (curTime - lastNotifyTime > 100) {
                        lastNotifyTime = curTime;
                        // Uses the position captured at bind time and redraws only that row.
                        notifyItemChanged(position);
                    }
                }

                @Override
                public void onComplete(ResInfo info, ResDownloadState state) {
                    // Redraws every row so the finished state and the highlight both refresh.
                    notifyDataSetChanged();
                }

                @Override
                public void onFinished(ResInfo info, int result, ResDownloadState state) {
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return resInfos == null ? 0 : resInfos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        ResInfo resInfo = resInfos.get(position);
        // 高亮选择的
        holder.itemView.setBackgroundColor(resInfo.equals(selectedInfo) ? Color.GREEN : Color.BLACK);

        holder.titleView.setText(resInfo.toString());

        ResDownloadState downloadState = downloadManager.getDownloadState(resInfo.id);
        holder.stateView.setText(downloadState.toString());
        // The lambda captures this bind's resInfo and position; each rebind replaces the listener.
        holder.itemView.setOnClickListener(v -> handleItemClick(resInfo, position, v));
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemLayoutId, parent, false));
    }

    public interface OnResSelectListener {
        void onResSelected(ResInfo resInfo);
    }

    public static class VH extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView stateView;

        public VH(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(TextViewIds.titleViewId);
            stateView = itemView.findViewById(TextViewIds.stateViewId);
        }
    }
}
