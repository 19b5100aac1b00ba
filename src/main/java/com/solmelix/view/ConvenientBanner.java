/*
 * Builds a ViewPager and a row of indicator dots inside one frame, filled by setPages, which
 * stores the holder creator and the page list the adapter reads from. Each page view comes from a
 * new holder from the creator and is filled with its list item. Page selection, setPages,
 * setPageIndicator and notifyDataSetChanged all redraw the dots. startTurning posts a runnable
 * that advances one page and reposts itself until stopTurning removes it.
 */
package com.solmelix.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solmelix.view.header.HeaderProvider;
import com.solmelix.view.impl.PositionListener;
import com.solmelix.view.prefs.HolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pages made by page holders, with a dot indicator and optional turning.
 */
public class ConvenientBanner extends FrameLayout {
    public enum Alignment { ALIGN_PARENT_LEFT, CENTER_HORIZONTAL, ALIGN_PARENT_RIGHT }

    private final ViewPager pager;
    private final LinearLayout dots;
    private HolderCreator creator;
    /**
     * Starts as an empty list, so the turn runnable and showDots find size 0 before setPages is
     * called.
     */
    private List data = new ArrayList();
    private int[] indicator;
    private PositionListener clickListener;
    private long turnMillis;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Wraps around with the modulo: with 3 pages, page 2 goes to page 0. With 0 or 1 page
            // the pager is left as it is.
            if (data.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % data.size());
            // Reposts even when it did not turn, so turning continues until stopTurning removes
            // the callback.
            postDelayed(this, turnMillis);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        // The dots' layout params are FrameLayout params with bottom gravity, which
        // setPageIndicatorAlign relies on when it casts and changes them.
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Redraws the dots each time the selected page changes, whether by swipe or by the
                // turn runnable.
                showDots();
            }
        });
    }

    public void setPages(HolderCreator holderCreator, List pages) {
        creator = holderCreator;
        data = pages;
        // The adapter reads the data and creator fields at call time, so a changed list followed
        // by notifyDataSetChanged is picked up.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // The creator must return a HeaderProvider, and the banner must sit in an Activity
                // context, or these casts throw ClassCastException.
                HeaderProvider holder = (HeaderProvider) creator.createHolder();
                View page = holder.createView((Activity) getContext());
                holder.apply((Activity) getContext(), position, data.get(position));
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the page's index in the data list, fixed when the page was made.
                        if (clickListener != null) clickListener.onPositionChanged(position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and rebuild every page on
                // notifyDataSetChanged, so changed items are shown.
                return POSITION_NONE;
            }
        });
        showDots();
    }

    /** The two indicator drawables: not selected, selected. */
    public void setPageIndicator(int[] drawables) {
        indicator = drawables;
        showDots();
    }

    public void setPageIndicatorAlign(Alignment align) {
        // Any value other than the two side alignments, including null, centres the dots.
        int gravity = align == Alignment.ALIGN_PARENT_LEFT ? Gravity.LEFT : align == Alignment.ALIGN_PARENT_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) dots.getLayoutParams()).gravity = Gravity.BOTTOM | gravity;
        dots.requestLayout();
    }

    public void notifyDataSetChanged() {
        if (pager.getAdapter() != null) pager.getAdapter().notifyDataSetChanged();
        showDots();
    }

    public void setOnItemClickListener(PositionListener listener) {
        clickListener = listener;
    }

    public void startTurning(long millis) {
        // Removing any pending turn first keeps a second call from running two turn loops at once.
        stopTurning();
        turnMillis = millis;
        postDelayed(turn, millis);
    }

    public void stopTurning() {
        removeCallbacks(turn);
    }

    /** The list of pages given to setPages. */
    public List getdata() {
        return data;
    }

    private void showDots() {
        dots.removeAllViews();
        // Draws no dots until setPageIndicator has given the drawables, and none for an empty
        // list.
        for (int n = 0; indicator != null && n < data.size(); n++) {
            ImageView dot = new ImageView(getContext());
            // The page shown gets drawable 1 and every other page drawable 0, so the array needs
            // at least two entries.
            dot.setImageResource(indicator[n == pager.getCurrentItem() ? 1 : 0]);
            // The padding is 4 raw pixels, not dp, so the dot spacing looks smaller on denser
            // screens.
            dot.setPadding(4, 4, 4, 4);
            dots.addView(dot);
        }
    }
}
