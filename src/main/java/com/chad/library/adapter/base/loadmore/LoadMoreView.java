/*
 * Drives the footer row a list shows while more items load. A subclass supplies a layout and the
 * ids of its loading, failure and end views. convert turns the stored status into one boolean per
 * view and passes it to holder.setGone. Callers set the status first and bind afterwards, because
 * convert reads only the stored value.
 */
package com.chad.library.adapter.base.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
    /**
     * Starts at 1, the one status in which convert passes false for all three views.
     */
    private int loadMoreStatus = 1;//initial
    private boolean loadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus){
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus(){
        return loadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        // Status 2 flags only the loading view, 3 only the failure view and 4 only the end view.
        // Any other value matches no case, so the views keep whatever the last bind set.
        switch (loadMoreStatus){
            case 1:
                setLoadingVisible(holder,false);
                setLoadFailVisible(holder,false);
                setLoadEndVisible(holder,false);
                break;
            case 2:
                setLoadingVisible(holder,true);
                setLoadFailVisible(holder,false);
                setLoadEndVisible(holder,false);
                break;
            case 3:
                setLoadingVisible(holder,false);
                setLoadFailVisible(holder,true);
                setLoadEndVisible(holder,false);
                break;
            case 4:
                setLoadingVisible(holder,false);
                setLoadFailVisible(holder,false);
                setLoadEndVisible(holder,true);
                break;
        }
    }

    private void setLoadingVisible(BaseViewHolder holder , boolean visible){
        holder.setGone(getLoadingViewId(), visible);
    }

    private void setLoadFailVisible(BaseViewHolder holder,boolean visible){
        holder.setGone(getLoadFailViewId(), visible);
    }

    private void setLoadEndVisible(BaseViewHolder holder,boolean visible){
        int id = getLoadEndViewId();
        // An id of 0 means the subclass has no end view, so the call is skipped rather than
        // looking up id 0 in the holder.
        if(id !=0 ) holder.setGone(id , visible);
    }

    public final boolean isLoadEndGone(){
        // With no end view the end state always counts as gone, whatever the stored flag holds.
        if(getLoadEndViewId() == 0){
            return true;
        }
        return loadMoreEndGone;
    }

    /**
     * load more layout
     */
    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    protected abstract int getLoadFailViewId();

    /**
     * load more end view layout id,
     * if LoadEndViewId === 0 the loadMoreEnd is gone ;
     */
    @IdRes
    protected abstract int getLoadEndViewId();

}
