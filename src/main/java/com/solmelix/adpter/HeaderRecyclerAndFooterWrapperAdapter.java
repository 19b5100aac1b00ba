package com.solmelix.adpter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Shows the rows of an inner adapter followed by extra rows, each one a layout with its data. The
 * screen fills the extra rows in {@link #onBindItem}. It also keeps the paging state the screen
 * asks before loading the next page.
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static class Footer {
        final int layoutId;
        final Object data;

        Footer(int layoutId, Object data) {
            this.layoutId = layoutId;
            this.data = data;
        }
    }

    private final RecyclerView.Adapter innerAdapter;
    /** extra rows by their place after the inner rows */
    private final SparseArray<Footer> footers = new SparseArray<Footer>();
    private boolean hasMore;
    private boolean loadEnd;

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    /**
     * Puts the layout layoutId with its data o at place footerPos of the extra rows.
     */
    public void addFooter(int footerPos, int layoutId, Object o) {
        footers.put(footerPos, new Footer(layoutId, o));
    }

    /**
     * Fills an extra row; headerPos is its place among the extra rows.
     */
    protected abstract void onBindItem(ViewHolder holder, int headerPos, int layoutId, Object o);

    public boolean isHasMore() {
        return hasMore && !loadEnd;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (hasMore) {
            loadEnd = false;
        }
    }

    /**
     * The last page is in.
     */
    public void setLoadEnd(boolean loadEnd) {
        this.loadEnd = loadEnd;
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = innerAdapter.getItemCount();
        if (position < innerCount) {
            return innerAdapter.getItemViewType(position);
        }
        return footers.valueAt(position - innerCount).layoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (int i = 0; i < footers.size(); i++) {
            if (footers.valueAt(i).layoutId == viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
            }
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int innerCount = innerAdapter.getItemCount();
        if (position < innerCount) {
            innerAdapter.onBindViewHolder(holder, position);
            return;
        }
        int index = position - innerCount;
        Footer footer = footers.valueAt(index);
        onBindItem((ViewHolder) holder, footers.keyAt(index), footer.layoutId, footer.data);
    }
}
