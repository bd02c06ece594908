package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the pull-to-refresh RecyclerView library. A drag down while the list cannot scroll up
 * calls LoadingListener.onRefresh; a scroll that brings the last item into view, or a drag up while
 * the list cannot scroll further down, calls onLoadMore. Each stays busy, and is not called again,
 * until refreshComplete / loadMoreComplete. This stand-in draws no header or footer, so the style and
 * arrow setters change nothing.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean refreshing, loadingMore;
    private final float pullDistance;
    private float downY;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = 50 * context.getResources().getDisplayMetrics().density;
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > pullDistance && !canScrollVertically(-1)) {
                refresh();
            } else if (-dy > pullDistance && !canScrollVertically(1)) {
                loadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && getChildCount() > 0 && getAdapter() != null
                && getChildAdapterPosition(getChildAt(getChildCount() - 1)) == getAdapter().getItemCount() - 1) {
            loadMore();
        }
    }

    private void refresh() {
        if (loadingListener != null && !refreshing && !loadingMore) {
            refreshing = true;
            loadingListener.onRefresh();
        }
    }

    private void loadMore() {
        if (loadingListener != null && !refreshing && !loadingMore) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }
}
