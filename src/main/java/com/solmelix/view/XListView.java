/*
 * Turns vertical drags on a ListView into refresh and load-more requests: onTouchEvent measures
 * how far the header is pulled at the top or the finger pushes up at the end, and on release
 * starts the matching state once past threshold. The header is a zero-height row that grows with
 * the pull; the footer is a tap target shown only while loading is enabled. Each state stays on
 * until the listener's owner calls its stop method.
 */
package com.solmelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.imageku.R;

/**
 * A list with a pull-down header that asks its listener to refresh and a footer ("查看更多", tapped or pulled up
 * at the end of the list) that asks it to load more. The listener ends either state with stopRefresh/stopLoadMore.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private TextView header, footer;
	private IXListViewListener listener;
	private boolean refreshEnabled, loadEnabled, refreshing, loading;
	/**
	 * lastY is the finger's y at the previous event; pulled is the header height in pixels, pushed
	 * the upward travel at the list's end.
	 */
	private float lastY, pulled, pushed;
	private int threshold;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 60 dp, the release distance for both states and the header height while refreshing; at
		// density 2 it is 120 px.
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		// A header of height 0 takes no room but stays in the list, so a pull only has to change
		// its height.
		setHeaderHeight(0);
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setMinHeight(threshold * 3 / 4);
		footer.setText(R.string.load_more);
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnabled = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnabled = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText(R.string.load_more);
	}

	private void setHeaderHeight(int height) {
		header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height));
	}

	private void startRefresh() {
		refreshing = true;
		setHeaderHeight(threshold);
		header.setText(R.string.loading);
		if (listener != null) listener.onRefresh();
	}

	private void startLoadMore() {
		if (!loadEnabled || loading) return;
		loading = true;
		footer.setText(R.string.loading);
		if (listener != null) listener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulled = pushed = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Travel since the previous move, not since the down, so pulled can grow and shrink
			// within one gesture.
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0 && (dy > 0 || pulled > 0)) {
				// The header follows half the finger and never drops below 0; once pulled it
				// follows upward moves too, shrinking back. Pulling 300 px down gives 150, above
				// 120 at density 2, so it reads release to refresh.
				pulled = Math.max(0, pulled + dy / 2);
				setHeaderHeight((int) pulled);
				header.setText(pulled > threshold ? R.string.release_refresh : R.string.pull_refresh);
			} else if (getLastVisiblePosition() == getCount() - 1 && dy < 0) {
				pushed -= dy;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel also refreshes when past threshold; while refreshing, a short pull leaves
			// the header at its loading height.
			if (pulled > threshold) {
				startRefresh();
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			// startLoadMore itself ignores this unless loading is enabled and no load is running.
			if (pushed > threshold) startLoadMore();
			pulled = pushed = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
