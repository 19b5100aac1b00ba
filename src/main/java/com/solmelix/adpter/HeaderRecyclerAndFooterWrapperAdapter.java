package com.solmelix.adpter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Shows extra rows, each one a layout with its data, followed by the rows of an inner adapter. The
 * screen fills the extra rows in {@link #onBindItem}. It also keeps the paging state the screen
 * asks before loading the next page.
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static class Header {
        final int layoutId;
        final Object data;

        Header(int layoutId, Object data) {
            this.layoutId = layoutId;
            this.data = data;
        }
    }

    private final RecyclerView.Adapter innerAdapter;
    /** extra rows by their place before the inner rows */
    private final SparseArray<Header> headers = new SparseArray<Header>();
    private boolean hasMore;
    private boolean loadEnd;

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    /**
     * Puts the layout layoutId with its data o at place headerPos of the extra rows.
     */
    public void addHeader(int headerPos, int layoutId, Object o) {
        headers.put(headerPos, new Header(layoutId, o));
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
        return headers.size() + innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= headers.size()) {
            return innerAdapter.getItemViewType(position - headers.size());
        }
        return headers.valueAt(position).layoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (int i = 0; i < headers.size(); i++) {
            if (headers.valueAt(i).layoutId == viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
            }
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= headers.size()) {
            innerAdapter.onBindViewHolder(holder, position - headers.size());
            return;
        }
        Header header = headers.valueAt(position);
        onBindItem((ViewHolder) holder, headers.keyAt(position), header.layoutId, header.data);
    }
}
