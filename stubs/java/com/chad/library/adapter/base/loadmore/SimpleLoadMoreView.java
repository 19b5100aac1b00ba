// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, not served): the "loading more" row that
// BaseQuickAdapter shows under its list (layout stubs/res/layout/brvah_load_more.xml; it has no end view).
package com.chad.library.adapter.base.loadmore;

import com.chad.library.adapter.base.R;

public class SimpleLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.brvah_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.brvah_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.brvah_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return 0;
    }
}
