// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, not served): a RecyclerView adapter over a list,
// whose rows are bound by the subclass's convert. Rows, top to bottom: the header views (one row), the items, the
// footer views (one row), and, while load-more is on and a load-more listener is set, a "loading more" row; when
// that row comes into view it asks the listener for the next page once, until loadMoreComplete (or loadMoreFail,
// which shows the fail view until it is tapped).
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's adapter, this one has no empty view, no load-more end state and no item
 * animations, so an empty list shows only its header and footer rows, and the "loading more" row
 * never changes into an end view.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_VIEW = 0x10000111;
    private static final int FOOTER_VIEW = 0x10000222;
    private static final int LOADING_VIEW = 0x10000333;
    private static final int STATUS_DEFAULT = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_FAIL = 3;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private final LoadMoreView mLoadMoreView = new SimpleLoadMoreView();
    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnable;
    private OnItemClickListener mOnItemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    /** The row type of the item at this position of the data. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** The layout of a row type. */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        // Load-more status is not reset here, unlike the library, whose setNewData puts it back to
        // the default status when a load-more listener is set; a page request still marked loading
        // stays that way until loadMoreComplete or loadMoreFail is called.
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        int before = loadMoreCount();
        mLoadMoreEnable = enable;
        if (enable) {
            mLoadMoreView.setLoadMoreStatus(STATUS_DEFAULT);
        }
        if (before != loadMoreCount()) {
            notifyDataSetChanged();
        }
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    public void loadMoreComplete() {
        mLoadMoreView.setLoadMoreStatus(STATUS_DEFAULT);
        if (loadMoreCount() > 0) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /** Shows the fail view in the "loading more" row; a tap on it asks for the page again. */
    public void loadMoreFail() {
        mLoadMoreView.setLoadMoreStatus(STATUS_FAIL);
        if (loadMoreCount() > 0) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /** Setting the listener turns load-more on. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        setEnableLoadMore(true);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Returns the header's index. */
    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newBox(header);
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
        return mHeaderLayout.getChildCount() - 1;
    }

    /** Returns the footer's index. */
    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newBox(footer);
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
        return mFooterLayout.getChildCount() - 1;
    }

    /** Puts this footer in place of the first one (or adds it when there is none). */
    public int setFooterView(View footer) {
        if (mFooterLayout == null || mFooterLayout.getChildCount() == 0) {
            return addFooterView(footer);
        }
        mFooterLayout.removeViewAt(0);
        mFooterLayout.addView(footer, 0);
        notifyDataSetChanged();
        return 0;
    }

    public void removeAllFooterView() {
        if (footerCount() > 0) {
            mFooterLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    private static LinearLayout newBox(View first) {
        LinearLayout box = new LinearLayout(first.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return box;
    }

    private int headerCount() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int footerCount() {
        return mFooterLayout != null && mFooterLayout.getChildCount() > 0 ? 1 : 0;
    }

    /** The "loading more" row is shown under a list that has items, while load-more is on. */
    private int loadMoreCount() {
        return mLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + mData.size() + footerCount() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - headerCount();
        if (index < 0) {
            return HEADER_VIEW;
        }
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        return index - mData.size() < footerCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                return createBaseViewHolder(mHeaderLayout);
            case FOOTER_VIEW:
                return createBaseViewHolder(mFooterLayout);
            case LOADING_VIEW:
                K loading = createBaseViewHolder(inflate(mLoadMoreView.getLayoutId(), parent));
                loading.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLoadMoreView.getLoadMoreStatus() == STATUS_FAIL) {
                            loadMoreComplete();
                        }
                    }
                });
                return loading;
            default:
                final K holder = createBaseViewHolder(inflate(getLayoutId(viewType), parent));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition() - headerCount();
                        if (mOnItemClickListener != null && position >= 0 && position < mData.size()) {
                            mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                        }
                    }
                });
                return holder;
        }
    }

    private View inflate(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    /** The callers' rows are all plain BaseViewHolders. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // This is always a plain BaseViewHolder, unlike the library, which uses reflection to
        // build the holder subclass that K names; a caller whose K is a subclass never gets an
        // instance of that class here.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
                break;
            case LOADING_VIEW:
                if (mLoadMoreView.getLoadMoreStatus() == STATUS_DEFAULT) {
                    mLoadMoreView.setLoadMoreStatus(STATUS_LOADING);
                    final RequestLoadMoreListener listener = mLoadMoreListener;
                    (mRecyclerView != null ? mRecyclerView : holder.itemView).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoadMoreRequested();
                        }
                    });
                }
                mLoadMoreView.convert(holder);
                break;
            default:
                convert(holder, mData.get(position - headerCount()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    boolean wide = type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW;
                    return wide ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
