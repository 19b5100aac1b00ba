/*
 * Scrapes a picture listing page with Jsoup and lays the results out as a masonry of bricks inside
 * a RelativeLayout; each brick shows a remote image and a title and opens PageImageActivity with
 * the item's link. onCreate sets up the views and column metrics, then loadPage shows any cached
 * list and starts fetchPage. fetchPage runs ImageListTask, which parses the page off the main
 * thread and hands the list back through a callback. Both paths post message 1 to loadHandler,
 * which clears the container and adds bricks one by one through addBrick and placeBrick.
 * columnHeights is the shared layout state: it holds the current bottom of each column and decides
 * where the next brick goes.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MeiNvImageActivity extends BaseUI implements View.OnClickListener,AbsListView.OnScrollListener{
	private RelativeLayout container;
	private LayoutInflater inflater;
	/**
	 * Prefix of the listing pages; the page number and ".shtml" are appended, so page 1 is
	 * baseUrl+"1.shtml", which is also the cache key.
	 */
	String baseUrl="http://pic.yesky.com/c/6_61091_";
	private int screenWidth,screenHeight;
	/**
	 * columnCount divides the screen height into rows (3 in landscape, 6 otherwise, set in
	 * initViews); the horizontal column count is numColumns, fixed at 4.
	 */
	private int columnCount=3,columnWidth=300;
	private int rowHeight=0,numColumns=4;
	/**
	 * Current bottom edge in pixels of each column; initColumns adds one zero per column and
	 * loadHandler resets them to zero before each layout.
	 */
	private ArrayList<Integer> columnHeights=new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gridview_main);
		setupUi();
		initViews();
		loadPage(baseUrl);
	}
	
	private void initViews(){
		findViewById(R.id.backButton).setOnClickListener(this);
		findViewById(R.id.backButton).setVisibility(View.VISIBLE);
		TextView Tview=(TextView)findViewById(R.id.title);
		Tview.setText(getResources().getString(R.string.images_mei_title));
		container = (RelativeLayout) findViewById(R.id.timeline);
		container.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		inflater = getLayoutInflater();
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		Configuration configuration = getResources().getConfiguration();
		// Landscape gets fewer, taller rows: a 1080 px high landscape screen gives rowHeight 360,
		// while a 1920 px portrait screen gives 320.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			columnCount = 3;
		} else {
			columnCount = 6;
		}
		initColumns();
	}

	private void initColumns() {
		// Column width splits the screen over numColumns, e.g. 1080 px wide with 4 columns gives 270.
		columnWidth = screenWidth / numColumns;
		// Row height is the screen height over columnCount, so bricks sized in rows scale with the
		// display.
		rowHeight = screenHeight / columnCount;
		// One height entry per column; the bound matches numColumns, and placeBrick indexes
		// columnHeights by column, so the two must stay equal.
		for (int i = 0; i < 4; i++) {
			columnHeights.add(0);
		}
	}

	/**
	 * Grid cells (column, top y) left empty beneath multi-column bricks; placeBrick only appends
	 * to it.
	 */
	List<Point> filledPoints=new ArrayList<Point>();

	/**
	 * Finds the highest free spot for a brick whose LayoutParams already carry its width and
	 * height, sets its margins, and raises the columns it covers. For each start column where the
	 * brick fits, the candidate top is the tallest of the columns it would span; the lowest
	 * candidate wins, with ties going to the leftmost.
	 */
	private void placeBrick(View newBrick) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) newBrick.getLayoutParams();
		int pTop = 0;
		int pLeft = 0;
		// 从上到下，从左到右的顺序搜寻能填充的位置，看是否与已有的空间重叠
		List<Integer> tempColumnHeights=new ArrayList<Integer>();
		List<Point> tempPoints=new ArrayList<Point>();
		// 组件横向占用的列数
		final int theBrickNumColumnsMax=(int)Math.ceil(layoutParams.width / columnWidth);
		int indexTemp=0;
		final int theBRickNumColumns=Math.min(theBrickNumColumnsMax, numColumns);
		//要摆放的组件是的行数
		int theBrickRows=(int)Math.ceil(layoutParams.height / rowHeight);
		// 检索，找出重叠部分的高度
		int maxHeight = numColumns + 1 - theBRickNumColumns;
		// 循环可能的宽度
		for (int curColumn = 0; curColumn < maxHeight; curColumn++) {
			// 循环当前宽度资源可用的高度,仅考虑当前末尾高度
			tempColumnHeights.add(curColumn, Collections.max(columnHeights.subList(curColumn, curColumn + theBRickNumColumns)));
		}
		// 找出在这些高度中最小的
		pTop = Collections.min(tempColumnHeights);
		// Example: heights [640,0,0,0] and a 2-wide brick give candidates [640,0,0]; the minimum 0
		// first appears at index 1, so the brick goes to x = columnWidth, y = 0.
		for (int curIndex = 0,len=tempColumnHeights.size(); curIndex < len; curIndex++) {
			if (tempColumnHeights.get(curIndex) == pTop) {
				indexTemp = curIndex;
				break;
			}
		}
		pLeft = columnWidth * indexTemp;
		// update our bricks coordinates,加入此项信息
		RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
		newLayoutParams.leftMargin = pLeft;
		newLayoutParams.topMargin = pTop;
		newBrick.setLayoutParams(newLayoutParams);
		
		if(theBRickNumColumns==1){//列宽为一个位置，说明没合并
			
		}else{
			// 记录因合并列而空出的格子
			for(int i=0;i<numColumns;i++){
				if(pTop> columnHeights.get(i)){
					int offset=pTop-columnHeights.get(i);
					for(int a=0,aLen=offset/rowHeight;a<aLen;a++){
						filledPoints.add(new Point(i,columnHeights.get(i)+a*rowHeight));
					}
				}
			}
		}
		// 更新被占用列的高度
		int theBottom = pTop + layoutParams.height;
		// tempColumnHeights holds numColumns+1-span entries, so this bound equals the brick's
		// span; a 2-wide brick updates columns indexTemp and indexTemp+1.
		maxHeight = numColumns + 1 - tempColumnHeights.size();
		for (int curColumn = 0; curColumn < maxHeight; curColumn++) {
			columnHeights.set(indexTemp + curColumn, theBottom);
		}
	}
	private void computeBrickOffsets(View brickView) {
		//so we're vertically centered in brick
		final float brickCenterOffsetX = columnWidth/2f;
		final float brickCenterOffsetY = rowHeight/2f;
	}

	/**
	 * placeBrick reads the params the caller set and casts them to RelativeLayout.LayoutParams, so
	 * a brick must carry them before it arrives here.
	 */
	synchronized private void addBrick(View newBrick,String src,String title,String purl) {
		placeBrick(newBrick);
		final ImageView iv = (ImageView) newBrick.findViewById(R.id.image);
		final TextView tv = (TextView) newBrick.findViewById(R.id.tvTitle);
		final RelativeLayout rl = (RelativeLayout) newBrick.findViewById(R.id.rlDetail);
		container.addView(newBrick);
		computeBrickOffsets(newBrick);
		Glide.with(this).load(src).into(iv);
		tv.setText(title);
		// The link is stored as the tag and read back from the clicked view when the intent is
		// built.
		rl.setTag(purl);
		rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_pageimage=new Intent();
				intent_pageimage.setClass(MeiNvImageActivity.this,PageImageActivity.class);
				// The link reaches PageImageActivity under the extra key "intnetvalue".
				intent_pageimage.putExtra("intnetvalue", v.getTag().toString());
				startActivity(intent_pageimage);
			}
		});
	}

	private Handler loadHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// what 0 reports a failed or empty fetch; what 1 carries a List<ArticleItem> in obj.
			switch (msg.what) {
			case 0:
				ToastUtil.showToast(MeiNvImageActivity.this, R.string.loaddata_nonetwork, Toast.LENGTH_SHORT);
				break;
			case 1:
				List<ArticleItem> list=(List<ArticleItem>)msg.obj;
				// Clearing the views and resetting the column heights lets the network list fully
				// replace a cached list shown earlier, instead of stacking below it.
				container.removeAllViews();
				Collections.fill(columnHeights, 0);
				if(list!=null){
					for(int i=0;i<list.size();i++){
						// Inflated without a parent, so it has no layout params until one of the
						// cases below sets them, and placeBrick needs them.
						View newBrick=inflater.inflate(R.layout.brick,null);
						// Sizes cycle every three items: tall (1 column by 2 rows), wide (2
						// columns by 1 row), then a single cell; item 3 is tall again.
						switch(i%3){
						case 0:
							RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(columnWidth,rowHeight*2);
							newBrick.setLayoutParams(layoutParams0);
							break;
						case 1 :
							RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(columnWidth*2,rowHeight);
							newBrick.setLayoutParams(layoutParams1);
							break;
						case 2:
							RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(columnWidth,rowHeight);
							newBrick.setLayoutParams(layoutParams2);
							break;
						}
						addBrick(newBrick, list.get(i).imagepath, list.get(i).title, list.get(i).purl);
					}
				}
			}
		}
	};

	private void loadPage(String url) {
		// The cache key equals the first-page url, the same key fetchPage saves under. A cached
		// list is shown at once, and the network fetch still runs afterwards and replaces it.
		if(CacheUtil.hasCache(MeiNvImageActivity.this, url+"1.shtml")){
			// A cache that fails to read or parse is only printed, and the network fetch still
			// runs.
			try {
				String data=CacheUtil.readCache(MeiNvImageActivity.this, url+"1.shtml");
				List<ArticleItem> mvbeans=JSON.parseArray(data, ArticleItem.class);
				Message m=new Message();
				m.obj=mvbeans;
				m.what=1;
				loadHandler.sendMessage(m);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		fetchPage(1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with a slide-out animation and consumes the key; other keys get
		// the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.backButton){
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
		}
			
	}
	
	/**
	 * Downloads one listing page and parses it into ArticleItem rows in doInBackground, then
	 * passes them to the callback on the main thread in onPostExecute.
	 */
	class ImageListTask extends AsyncTask<String, Integer, List<ArticleItem>>{
		private Context context;
		private ListCallback listener;
		
		public ImageListTask(Context _context,ListCallback callback){
			context=_context;
			listener=callback;
		}

		@Override
		protected List<ArticleItem> doInBackground(String... params) {
			List<ArticleItem>NBeans=new ArrayList<ArticleItem>();
			org.jsoup.nodes.Document doc;
			try {
				// The page is requested with a POST. An IOException is printed and the rows
				// collected so far are returned, which is an empty list if the request itself
				// failed.
				doc = Jsoup.connect(params[0]).post();
				Elements es=doc.select("div[class=lb_box]");
				for(Element box:es){
					Elements botes=box.select("ul");
					for(Element bote:botes){
						Elements topic=bote.select("li");
						// Each li yields one item. If it holds several img or a elements, the last
						// one wins, and an li lacking them is still added.
						for(Element li:topic){
							ArticleItem Bean=new ArticleItem();
							Elements topic1=li.select("img");
							for(Element img:topic1){
								// The src attribute is joined to the site host to form the image
								// URL, while the link uses jsoup's abs:href, resolved against the
								// page URL.
								String path="http://pic.yesky.com"+img.attr("src");
								Bean.imagepath=path;
								String title=img.attr("alt");
								Bean.title=title;
							}
							Elements topic2=li.select("p");
							for(Element p:topic2){
								Elements topic2a=p.select("a");
								for(Element a:topic2a){
									Bean.purl=a.attr("abs:href");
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
			if(listener!=null){
				listener.onListLoaded(result);
			}
		}
	}
	
	/**
	 * Skips the fetch with a toast when checkSession fails; otherwise it starts ImageListTask for
	 * the given page and routes its result through loadHandler.
	 */
	private void fetchPage(int page) {
		if(!this.checkSession()){
			ToastUtil.showToast(this, R.string.checklogin_failed, Toast.LENGTH_SHORT);
			return;
		}
		ImageListTask task=new ImageListTask(MeiNvImageActivity.this,new ListCallback() {
			@Override
			public void onListLoaded(List<ArticleItem> list) {
				// Only lists with more than five items are cached, under the first-page key
				// whatever page was fetched, so a thin result does not replace the stored list.
				if(list!=null && list.size()>5){
					String json=JSON.toJSONString(list);
					CacheUtil.saveCache(MeiNvImageActivity.this,json, baseUrl+"1.shtml");
				}
				// An empty list, which is what a failed request yields, shows the no-network toast
				// instead.
				if(list!=null && list.size()!=0){
					Message m=new Message();
					m.obj=(List)list;
					m.what=1;
					loadHandler.sendMessage(m);
				}else{
					loadHandler.sendEmptyMessage(0);
				}
			}
		});
		task.execute(baseUrl+page+".shtml");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
}
