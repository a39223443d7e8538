// Stand-in for XRecyclerView (not on Maven Central): a RecyclerView that asks its LoadingListener
// to refresh when pulled down at the top and to load more when its last row comes into view; the
// caller ends each with refreshComplete / loadMoreComplete. No header or footer rows are added.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager layoutManager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (loadingListener == null || loadingMore || refreshing || adapter == null
                || !(layoutManager instanceof LinearLayoutManager) || adapter.getItemCount() == 0) {
            return;
        }
        // Load more is requested from every scroll callback that brings the last row into view,
        // and only with a LinearLayoutManager; the real XRecyclerView asks only once scrolling
        // comes to rest.
        if (((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = canScrollVertically(-1) ? -1 : event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // A pull of at least a fifth of the list's height, started at the top, refreshes.
                if (downY >= 0 && event.getRawY() - downY > getHeight() / 5f && pullRefreshEnabled
                        && !refreshing && loadingListener != null) {
                    refreshing = true;
                    loadingListener.onRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        return super.onTouchEvent(event);
    }
}
