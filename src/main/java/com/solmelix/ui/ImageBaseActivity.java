/*
 * Shows a picture gallery as a masonry of bricks. It scrapes one listing page in the background
 * and turns each list entry into an ArticleItem with an image, a caption and a link. The items are
 * then laid out on an absolutely positioned RelativeLayout. Data reaches the screen only through
 * resultHandler, whether it comes from the JSON cache or from PageLoadTask via the ListCallback in
 * fetchPage. Each delivery clears the container and columnHeights, and addBrick then places bricks
 * one by one with placeBrick, which reads and raises the shared column heights, so bricks must be
 * added in order on one thread. Tapping a brick opens PageImageActivity with that brick's link.
 */
package com.solmelix.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.model.ArticleItem;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.solmelix.irp.ListCallback;
import com.solmelix.ui.iterp.PageImageActivity;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ToastUtil;
import com.umeng.umcrash.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ImageBaseActivity extends BaseUI implements
		OnClickListener, OnScrollListener {
	/**
	 * Read once in initView; they are the basis for the column width and the cell height.
	 */
	private int screenWidth, screenHeight;
	
	/**
	 * Page URLs are built by appending a page number and ".shtml"; page 1's URL also serves as the
	 * cache key.
	 */
	String baseUrl="http://pic.yesky.com/c/6_61112_";

	/**
	 * Divisor of the screen height that gives cellHeight: 3 in landscape and 6 in portrait, set in
	 * initView.
	 */
	private int columnCount = 3;
	private int columnWidth = 300;
	private int cellHeight = 0;
	/**
	 * Number of layout columns across the screen; columnWidth is screenWidth divided by this, and
	 * columnHeights holds one entry per column.
	 */
	private int gridColumns = 4;

	/**
	 * Current bottom edge, in pixels, of each column; placeBrick drops each brick onto the lowest
	 * group of adjacent columns and raises them.
	 */
	private ArrayList<Integer> columnHeights = new ArrayList<Integer>();
	/**
	 * Gaps left below a multi-column brick, as (column, top y) pairs, one per whole cell of gap.
	 */
	List<Point> emptySlots = new ArrayList<Point>();

	private RelativeLayout brickContainer;
	private LayoutInflater inflater;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_base);
		setupUi();
		// initView must run before loadData, because placing bricks needs the columnWidth,
		// cellHeight and column list it sets up.
		initView();
		loadData(baseUrl);
	}


	private void initView() {
		findViewById(R.id.ImageView_left).setOnClickListener(this);
		findViewById(R.id.ImageView_left).setVisibility(View.VISIBLE);
		TextView Tview=(TextView)findViewById(R.id.title);
		Tview.setText(getResources().getString(R.string.pictureImage));
		brickContainer = (RelativeLayout) findViewById(R.id.brickContainer);
		brickContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		inflater = this.getLayoutInflater();
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		Configuration cf = getResources().getConfiguration();
		// Fewer rows in landscape give taller cells; for example, a 1920-pixel-high portrait
		// screen gives 320-pixel cells.
		if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			columnCount = 3;
		} else {
			columnCount = 6;
		}
		initColumns();

	}

	/**
	 * With a 1080-pixel-wide screen, columnWidth is 270. The loop appends rather than resets, so
	 * it runs once per activity; later resets use Collections.fill in resultHandler.
	 */
	private void initColumns() {
		columnWidth = screenWidth / gridColumns;
		cellHeight = screenHeight / columnCount;

		for (int i = 0; i < (gridColumns); i++) {
			columnHeights.add(0);
		}
	}

	// Puts the brick on top of the lowest column group and raises those columns
	private void placeBrick(View view) {

		RelativeLayout.LayoutParams brick = (RelativeLayout.LayoutParams) view
				.getLayoutParams();

		List<Integer> groupY = new ArrayList<Integer>();
		List<Point> newEmptySlots = new ArrayList<Point>();

		// Both operands are ints, so the division truncates before ceil: with 270-pixel columns, a
		// 270-wide brick spans 1 column and a 540-wide brick spans 2, capped at gridColumns.
		int colSpan = (int) Math.ceil(brick.width / columnWidth);
		colSpan = Math.min(colSpan, gridColumns);
		int i = (int) Math.ceil(brick.height / cellHeight);

		// There is one candidate group per starting column where colSpan columns fit, and a
		// group's y is its tallest column, since the brick must clear all of them; 4 columns with
		// colSpan 2 give 3 groups.
		for (int j = 0, groupCount = gridColumns + 1 - colSpan; j < groupCount; j++) {
			groupY.add(j, Collections.max(columnHeights.subList(j, j + colSpan)));
		}
		int pLeft, pTop;

		// find index of group with minimum y
		int minimumY = Collections.min(groupY);
		int shortCol = 0;
		int len = groupY.size();
		// On a tie, the leftmost group with the lowest y wins.
		for (i = 0; i < len; i++) {
			if (groupY.get(i) == minimumY) {
				shortCol = i;
				break;
			}
		}

		pLeft = columnWidth * shortCol;
		pTop = minimumY;

		// position the brick
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				brick.width, brick.height);
		params.leftMargin = pLeft;
		params.topMargin = pTop;
		view.setLayoutParams(params);

		// For a multi-column brick, every column lower than the chosen top records one slot per
		// whole cell between its height and that top.
		if (colSpan != 1) {
			for (i = 0; i < gridColumns; i++) {
				if (minimumY > columnHeights.get(i)) {
					int y = minimumY - columnHeights.get(i);
					for (int j = 0; j < y / cellHeight; j++) {
						emptySlots.add(new Point(i, columnHeights.get(i)
								+ cellHeight * j));
					}
				}
			}
		}

		// set new height for positioned brick
		int setHeight = brick.height + minimumY;
		// setSpan equals colSpan, because len is gridColumns+1-colSpan. On a 1080x1920 portrait
		// screen, heights start at [0,0,0,0]. A 270x640 brick goes to column 0, giving
		// [640,0,0,0]. A 540x320 brick sees groups [640,0,0], lands at left 270, top 0, and gives
		// [640,320,320,0]. A 270x320 brick then lands in column 3.
		for (int j = 0, setSpan = gridColumns + 1 - len; j < setSpan; j++) {
			columnHeights.set(shortCol + j, setHeight);
		}
	}

	/**
	 * placeBrick runs first so the view has its final margins before it joins the container. The
	 * link is stored as the item layout's tag so the click listener can read it back.
	 */
	private synchronized void addBrick(View view, String uri,
			String title, String url) {
		
		placeBrick(view);

		ImageView picView = (ImageView) view.findViewById(R.id.imageView1);
		TextView TView = (TextView) view.findViewById(R.id.title);
		RelativeLayout RView = (RelativeLayout) view
				.findViewById(R.id.item_layout);
		brickContainer.addView(view);
		prepareBrick(view);
		Glide.with(this).load(uri).into(picView);
		TView.setText(title);
		RView.setTag(url);
		RView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ImageBaseActivity.this, PageImageActivity.class);
				// The clicked brick's link is passed under the extra key intnetvalue.
				intent.putExtra("intnetvalue", v.getTag().toString());
				startActivity(intent);
			}
		});
	}

	private void loadData(String url) {
		// Same key that fetchPage uses when it saves a page; a hit posts the cached list at once.
		if (CacheUtil.hasCache(this, url+"1.shtml")) {
			try {
				String str = CacheUtil.readCache(this, url+"1.shtml");
				// A parse failure is only logged; the network fetch below still runs.
				List<ArticleItem> mvbeans = JSON.parseArray(str,
						ArticleItem.class);
				Message msg = new Message();
				msg.obj = mvbeans;
				msg.what = 1;
				resultHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The network fetch runs even after a cache hit. Its result replaces the cached bricks.
		fetchPage(1);
	}

	/**
	 * Created on the activity's main thread, so handleMessage runs there and may touch views. what
	 * 0 means an empty or failed fetch; what 1 carries a List<ArticleItem>.
	 */
	private Handler resultHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtil.show(ImageBaseActivity.this,
						R.string.network_not_connected, 0);
				break;

			case 1:
				List<ArticleItem> Listdata = (List<ArticleItem>) msg.obj;
				// Clearing both the views and the column heights lets a second delivery, such as
				// network after cache, rebuild from the top instead of stacking below the first.
				brickContainer.removeAllViews();
				Collections.fill(columnHeights, 0);
				View v = null;
				RelativeLayout.LayoutParams params =null;
				if (Listdata != null) {
					for (int i = 0; i < Listdata.size(); i++) {
						v = inflater.inflate(R.layout.view_picture_gallery_column_two_items, null);
						// Sizes cycle every three items: a tall one-column brick (1x2 cells), a
						// wide two-column brick (2x1), then a small one-column brick (1x1).
						switch (i%3) {
						case 0:
							params = new RelativeLayout.LayoutParams(columnWidth, cellHeight*2);
							v.setLayoutParams(params);
							break;
						case 1:
							params = new RelativeLayout.LayoutParams(columnWidth*2, cellHeight);
							v.setLayoutParams(params);
							break;
						case 2:
							params = new RelativeLayout.LayoutParams(columnWidth, cellHeight);
							v.setLayoutParams(params);
							break;
						default:
							break;
						}
						
						addBrick(v, Listdata.get(i).imagepath,
								Listdata.get(i).title,
								Listdata.get(i).purl);
					}
				}
				break;
			}
		}
	};
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the activity closes with the slide animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ImageView_left:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;

		default:
			break;
		}
	}

	

	private void fetchPage(int page) {
		// checkSession comes from BaseUI; when it returns false only a toast is shown, and any
		// bricks already shown from cache stay.
		if (!checkSession()) {
			ToastUtil.show(this, R.string.check_internet, 0);
			return;
		}
		
		
		PageLoadTask tsk = new PageLoadTask(this,
				new ListCallback() {
					@Override
					public void onListLoaded(List<ArticleItem> data) {
						// Only lists with more than 5 items are cached, so a short or empty result
						// never overwrites the last good page; the key is page 1's whatever page
						// was fetched.
						if (data != null && data.size() > 5) {
							String str = JSON.toJSONString(data);
							CacheUtil.saveCache(ImageBaseActivity.this, str, baseUrl+"1.shtml");
						}
						
						// Null or empty results go to what 0 (a toast); otherwise what 1 rebuilds
						// the bricks.
						if (data == null||data.size() == 0) {
							resultHandler.sendEmptyMessage(0);
						} else {
							Message msg = new Message();
							msg.obj = data;
							msg.what = 1;
							resultHandler.sendMessage(msg);
						}
					}

				});
		tsk.execute(new String[] {baseUrl+ page + ".shtml" });
	}

	/**
	 * doInBackground runs off the main thread and never returns null: an IOException is logged and
	 * yields whatever was collected so far, possibly nothing. onPostExecute hands the list to the
	 * callback on the main thread.
	 */
	class PageLoadTask extends AsyncTask<String, Integer, List<ArticleItem>> {
		private Context context;
		private ListCallback callback;

		public PageLoadTask(Context context, ListCallback callback) {
			this.context = context;
			this.callback = callback;
		}

		@Override
		protected List<ArticleItem> doInBackground(String... params) {
			
			List<ArticleItem> NBeans = new ArrayList<ArticleItem>();
			try {
				// Sends a POST and parses the reply; only divs whose class attribute is exactly
				// lb_box are read.
				Document doc = Jsoup.connect(params[0]).post();
				Elements es = doc.select("div[class=lb_box]");
				for (Element element : es) {
					// 所有的ul标签
					Elements lilinks = element.select("ul");

					for (Element element1 : lilinks) {
						Elements alis = element1.select("li");
						// Each li becomes one item even without an img or a link, leaving those
						// fields unset.
						for (Element liok : alis) {
							ArticleItem Bean = new ArticleItem();
							Elements alinks = liok.select("img");
							// If an li holds several img tags, the last one's src and alt win; src
							// is prefixed with the site host.
							for (Element imagelink : alinks) {
								Bean.imagepath = "http://pic.yesky.com"
										+ imagelink.attr("src");
								Bean.title=imagelink.attr("alt");
							}
							
							Elements h6links = liok.select("p");
							
							for(Element element2 : h6links){
								Elements dalinks = element2.select("a");
								for(Element ak : dalinks){
									// abs:href resolves a relative link against the page URL; the
									// last link inside any p wins.
									Bean.purl=ak.attr("abs:href");
								}
							}
							
							NBeans.add(Bean);
						}
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			return NBeans;
		}

		@Override
		protected void onPostExecute(List<ArticleItem> result) {
			super.onPostExecute(result);
			if (callback != null)
				callback.onListLoaded(result);
		}
	}


	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {
		
	}


	@Override
	public void onScroll(AbsListView absListView, int i, int i1, int i2) {
		
	}


	private void prepareBrick(View v) {
		float pivotX = (this.columnWidth) / 2.0F;
		float pivotY = (this.cellHeight) / 2.0F;
		

	}
}
