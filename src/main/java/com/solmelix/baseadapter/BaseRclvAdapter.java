/*
 * Counts, types, creates and binds rows so that positions below the list size go to the subclass
 * hooks. When a further page may come, the position just past them goes to a footer view. Paging
 * state lives in two flags: hasMore opens the footer and loadFinished closes it again, and the
 * many setter names all land on those two. Creation and binding pass down a chain of overridable
 * methods, so a subclass may override at any level of it.
 */
package com.solmelix.baseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solmelix.imageku.R;
import com.solmelix.widget.RecyclerFooterView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. A subclass builds and binds its rows through one of the
 * three hook families (onCreateItemViewHolder/onBindItemViewHolder/getItemType, onCreateHolder/
 * onBindHolder/getViewType or onCreateContentItemViewHolder/onBindContentItemView/
 * getContentItemType) and reads the list as dataList, list or mList. While more pages can be
 * loaded a "loading more" row follows the items.
 */
public abstract class BaseRclvAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A subclass view type must never equal this value, or its rows would be built as the footer.
     */
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE;

    protected LayoutInflater inflater, mInflater;
    /**
     * setData points all three names at the same list, so a subclass may read whichever name it
     * uses.
     */
    protected List<T> dataList, list, mList;
    private final List<Object> adItems = new ArrayList<Object>();
    private boolean hasMore;
    private boolean loadFinished;

    public BaseRclvAdapter(Context context) {
        // Starting with an empty list lets getItemCount and binding run before any data arrives.
        inflater = mInflater = LayoutInflater.from(context);
        setData(new ArrayList<T>());
    }

    public void setData(List<T> data) {
        dataList = list = mList = data;
    }

    public List<T> getData() {
        return dataList;
    }

    public void setDataList(List<T> data) {
        setData(data);
    }

    public List<T> getDataList() {
        return dataList;
    }

    public List<T> getItems() {
        return dataList;
    }

    /**
     * List the screen's feed ads are loaded into.
     */
    public List getAdItems() {
        return adItems;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // Asking for more pages again reopens a list that an earlier setLoadFinished(true) closed.
        if (hasMore) {
            loadFinished = false;
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setHasMore(enabled);
    }

    public boolean isLoadMoreEnabled() {
        return hasMore;
    }

    public void setLoading(boolean loading) {
        setHasMore(loading);
    }

    /**
     * The last page is in: the "loading more" row goes away.
     */
    public void setLoadFinished(boolean finished) {
        loadFinished = finished;
    }

    public void setLoadComplete(boolean complete) {
        setLoadFinished(complete);
    }

    public void setNoMoreData(boolean noMore) {
        setLoadFinished(noMore);
    }

    public void setNoMore(boolean noMore) {
        setLoadFinished(noMore);
    }

    private boolean showsLoadMore() {
        // Example: with hasMore true, loadFinished false and ten items, the count is 11 and the
        // footer sits at position 10; an empty list never shows the footer.
        return hasMore && !loadFinished && dataList != null && !dataList.isEmpty();
    }

    @Override
    public int getItemCount() {
        int count = dataList == null ? 0 : dataList.size();
        return showsLoadMore() ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // The only position equal to the list size is the footer, since getItemCount adds just one
        // row past the items.
        if (position == dataList.size()) {
            return TYPE_LOAD_MORE;
        }
        return getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            RecyclerFooterView footer = new RecyclerFooterView(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setText(R.string.views_loading_more);
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer needs no binding, so positions past the data are skipped.
        if (position < dataList.size()) {
            onBindItemViewHolder(holder, position);
        }
    }

    /**
     * The default view-type chain ends in getContentItemType, which returns 0, so a subclass that
     * defines no types gets a single type.
     */
    public int getItemType(int position) {
        return getViewType(position);
    }

    public int getViewType(int position) {
        return getContentItemType(position);
    }

    public int getContentItemType(int position) {
        return 0;
    }

    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return onCreateContentItemViewHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Reached only when no create hook in the chain is overridden.
        throw new IllegalStateException(getClass().getName() + " builds no rows");
    }

    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindHolder(holder, position);
    }

    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        onBindContentItemView(holder, position);
    }

    public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {
    }
}
