/*
 * Adds two loading states to a ListView, each shown by a plain TextView row: a header driven by
 * the drag that onTouchEvent measures, and a footer driven by taps and by onScroll. Each state is
 * a flag set when its listener is called. It is cleared only by the matching complete method, or
 * for the footer also by any change the adapter reports, so a caller that never ends a load blocks
 * the next one. Touches always go on to ListView, so the list scrolls as usual while the header is
 * pulled.
 */
package com.solmelix.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.imageku.R;

/**
 * ListView with a "pull to refresh" header and a "load more" footer.
 * <p>
 * Drop-down style: pulling the list down at its top far enough and letting go shows
 * "refreshing" and calls the {@link OnDropDownListener}; {@link #onDropDownComplete()} hides the
 * header again. {@link #onDropDown()} does the same as such a pull.
 * <p>
 * Bottom style: the footer reads "load more"; a tap on it (or, with auto load, scrolling to the last
 * row) shows "loading" and calls the bottom listener, until {@link #onBottomLoadComplete()} or new
 * data in the adapter.
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnDropDownListener {
        void onDropDown();
    }

    /**
     * Without dropDownStyle the touch handling never shows the header, though onDropDown still
     * refreshes when called directly.
     */
    private boolean dropDownStyle;
    private boolean onBottomStyle;
    private boolean autoLoadOnBottom;
    /**
     * dropDownLoading and bottomLoading each run from the call to their listener until the
     * matching complete method, and block a second start meanwhile.
     */
    private boolean dropDownLoading;
    private boolean bottomLoading;
    private OnDropDownListener onDropDownListener;
    private OnClickListener onBottomListener;

    private TextView headerText;
    private TextView footerText;
    /**
     * Finger y of the current gesture, or -1 when no ACTION_DOWN has been seen since the last
     * release.
     */
    private float downY = -1;
    /**
     * Half the finger's travel down from downY, in pixels; positive means pulled down.
     */
    private int pullDistance;
    /** how far the list has to be pulled down to refresh */
    private int refreshDistance;
    private ListAdapter adapter;
    /**
     * Any change the adapter announces ends a bottom load, so new rows put the footer back to load
     * more without a call from the caller.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onBottomLoadComplete();
        }
    };

    public DropDownListView(Context context) {
        super(context);
        init(context);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DropDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 12 dp in pixels, used for the padding of both text rows and as the unit of
        // refreshDistance. At density 2 this is 24 px, so refreshDistance is 120 px; since
        // pullDistance is half the finger travel, the finger must move more than 240 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        refreshDistance = 5 * pad;

        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setPadding(0, pad, 0, pad);
        headerText.setVisibility(GONE);
        header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Added as not selectable, so the row is not treated as a clickable list item; its text
        // starts GONE until a pull or refresh.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setPadding(0, pad, 0, pad);
        footerText.setText(R.string.views_load_more);
        // The footer stays hidden until setOnBottomStyle(true).
        footerText.setVisibility(GONE);
        // A tap goes through onBottom, so it is ignored while loading or without bottom style.
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBottom();
            }
        });
        footer.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        // The list listens to its own scrolling so onScroll can start auto loading.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is released first so its later changes no longer end a bottom load of
        // this list.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
    }

    public void setDropDownStyle(boolean dropDownStyle) {
        this.dropDownStyle = dropDownStyle;
    }

    public void setOnDropDownListener(OnDropDownListener onDropDownListener) {
        this.onDropDownListener = onDropDownListener;
    }

    public void setOnBottomStyle(boolean onBottomStyle) {
        this.onBottomStyle = onBottomStyle;
        // Shows or hides the footer row at once; onBottom also checks the flag, so a turned-off
        // footer never loads.
        footerText.setVisibility(onBottomStyle ? VISIBLE : GONE);
    }

    public void setAutoLoadOnBottom(boolean autoLoadOnBottom) {
        this.autoLoadOnBottom = autoLoadOnBottom;
    }

    public void setOnBottomListener(OnClickListener onBottomListener) {
        this.onBottomListener = onBottomListener;
    }

    /**
     * Refreshes as a pull at the top does: shows "refreshing" and calls the drop-down listener.
     */
    public void onDropDown() {
        // A second call during a refresh does nothing, so the listener runs once per refresh.
        if (dropDownLoading) {
            return;
        }
        dropDownLoading = true;
        headerText.setText(R.string.views_refreshing);
        headerText.setVisibility(VISIBLE);
        if (onDropDownListener != null) {
            onDropDownListener.onDropDown();
        }
    }

    public void onDropDownComplete() {
        // Nothing in this class ends a refresh, so the listener's owner has to call this to hide
        // the header and let pulls work again.
        dropDownLoading = false;
        headerText.setVisibility(GONE);
    }

    private void onBottom() {
        if (bottomLoading || !onBottomStyle) {
            return;
        }
        // The text changes to loading before the listener runs, so a listener that completes at
        // once and calls onBottomLoadComplete leaves load more showing.
        bottomLoading = true;
        footerText.setText(R.string.views_loading);
        if (onBottomListener != null) {
            onBottomListener.onClick(footerText);
        }
    }

    public void onBottomLoadComplete() {
        bottomLoading = false;
        footerText.setText(R.string.views_load_more);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pull tracking stops entirely while a refresh runs; the event still reaches ListView in
        // every case.
        if (dropDownStyle && !dropDownLoading) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move without a recorded down, for example when the down came during a
                    // refresh, starts the pull here, so the distance counts from this point.
                    if (downY < 0) {
                        downY = ev.getY();
                    }
                    pullDistance = (int) ((ev.getY() - downY) / 2);
                    // The header appears only with the first row in view and a downward drag; at
                    // density 2 a finger 300 px down gives pullDistance 150, past 120, so it reads
                    // release to refresh.
                    if (getFirstVisiblePosition() == 0 && pullDistance > 0) {
                        headerText.setVisibility(VISIBLE);
                        headerText.setText(pullDistance > refreshDistance
                                ? R.string.views_release_to_refresh : R.string.views_pull_to_refresh);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Only a gesture that showed the header ends in a refresh or a hide; a cancel
                    // never refreshes, even past the distance.
                    if (headerText.getVisibility() == VISIBLE) {
                        if (ev.getAction() == MotionEvent.ACTION_UP && pullDistance > refreshDistance) {
                            onDropDown();
                        } else {
                            headerText.setVisibility(GONE);
                        }
                    }
                    // Reset so the next gesture starts clean even if its down is missed.
                    downY = -1;
                    pullDistance = 0;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the header and footer rows, so a list holding only those two has
        // no items and never auto loads.
        boolean hasItems = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
        // With 10 items there are 12 rows; first 5 and 7 visible gives 12, so onBottom runs, and
        // its loading flag stops repeats while the list stays at the end.
        if (autoLoadOnBottom && hasItems && firstVisibleItem + visibleItemCount >= totalItemCount) {
            onBottom();
        }
    }
}
