/*
 * Puts a RecyclerView, created in code and filling the layout, inside SwipeRefreshLayout, whose
 * pull gesture and spinner handle refresh. The setters pass the layout manager and adapter through
 * to that list. Each listener added wraps a scroll listener on the list that forwards both scroll
 * events and then reports the visible range, but only while loadMore, set by setLoadState, is
 * true.
 */
package com.solmelix.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** A RecyclerView under pull-to-refresh that reports which items are visible, for loading more at the end. */
public class PullToRefreshRecyclerView extends SwipeRefreshLayout {
    /** Scroll events of the list; onItemsVisible follows each of them while more can be loaded. */
    public interface ScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onItemsVisible(RecyclerView recyclerView, int firstVisibleItemIndex, int visibleItemCount, int totalItemsCount);
    }

    private final RecyclerView list;
    /**
     * True at start, so ranges are reported until a caller turns loading more off.
     */
    private boolean loadMore = true;

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new RecyclerView(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSwipeEnable(boolean enable) {
        // Disabling the SwipeRefreshLayout turns off its pull gesture; the list still scrolls.
        setEnabled(enable);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        list.setLayoutManager(layout);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        list.setAdapter(adapter);
    }

    /** Whether the end of the list may load more, and whether the refresh indicator shows. */
    public void setLoadState(boolean loadMore, boolean refreshing) {
        this.loadMore = loadMore;
        setRefreshing(refreshing);
    }

    /**
     * Each call adds another wrapper, so a listener added twice hears every event twice.
     */
    public void addOnScrollListener(final ScrollListener listener) {
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                listener.onScrollStateChanged(rv, newState);
                itemsVisible(rv);
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                listener.onScrolled(rv, dx, dy);
                itemsVisible(rv);
            }

            private void itemsVisible(RecyclerView rv) {
                // The layout manager must be a LinearLayoutManager or a subclass of it, or this
                // cast throws.
                LinearLayoutManager layout = (LinearLayoutManager) rv.getLayoutManager();
                int first = layout.findFirstVisibleItemPosition();
                // first is -1 when no item is in view, as in an empty list, and nothing is
                // reported then; with items 3 to 9 visible the count is 9 - 3 + 1 = 7.
                if (loadMore && first >= 0) {
                    listener.onItemsVisible(rv, first, layout.findLastVisibleItemPosition() - first + 1, layout.getItemCount());
                }
            }
        });
    }
}
