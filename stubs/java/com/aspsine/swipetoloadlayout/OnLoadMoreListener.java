// Stand-in for Aspsine's SwipeToLoadLayout library (not served): called when loading more starts.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
