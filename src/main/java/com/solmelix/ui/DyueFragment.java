/*
 * Builds a list screen with an image carousel as its header, a banner ad as its footer, and a grid
 * of guide entries read from the local database in between. Navigation JSON, read from the network
 * and from a cache keyed by navUrl, becomes AppItem objects that navHandler turns into carousel
 * pages and indicator dots. A scheduled executor started in onStart advances currentPage every
 * five seconds and posts to pageHandler, which moves the pager on the handler's own thread.
 * onResume reads the guids rows with mark=1; if there are none, loadGuides fetches them, saves
 * them through HistoryDao and signals dataHandler to read them again. Tapping a carousel page acts
 * on that page's AppItem according to its type.
 */
package com.solmelix.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.solmelix.adpter.GuidePageAdapter;
import com.solmelix.adpter.FavoriteGridAdapter;
import com.solmelix.baseactivity.WebViewActivity;
import com.solmelix.db.LocalDatabase;
import com.solmelix.model.AppItem;
import com.solmelix.model.BannerResponse;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.AdLoader;
import com.solmelix.util.HistoryDao;
import com.solmelix.view.ChildViewPager;
import com.solmelix.view.ClickableListAdapter;
import com.solmelix.view.DropDownListView;
import com.solmelix.widget.CancelDialog;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DyueFragment extends Fragment {

	private View rootView;
	private DropDownListView listView;
	private FavoriteGridAdapter navAdapter;
	private View headerView;
	private ChildViewPager adViewPager;
	private LinearLayout pointContainer;
	/**
	 * Index of the carousel page to show. It is written by the scheduler thread in
	 * PageAutoScroller and by the page change listener, so a manual swipe changes where
	 * auto-scrolling continues from.
	 */
	private int currentPage;
	private GuidePageAdapter pagerAdapter;
	private ProgressBar progressBar;

	/**
	 * The scheduler thread only changes currentPage and sends an empty message, and this handler
	 * applies it to the pager, so the view is never touched from the executor thread.
	 */
	private Handler pageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adViewPager.setCurrentItem(currentPage);
		}
	};
	private ClickableListAdapter listAdapter;

	/**
	 * Receives what == 1 after loadGuides has stored the fetched rows. It queries them again and
	 * notifies both adapters, because listAdapter wraps navAdapter and displays its rows.
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String sqlcompanytype = "select * from guids where mark=1 ";
				List<ContentValues> pcourse = LocalDatabase.getInstance(getActivity())
						.cursorToGuids(LocalDatabase.getInstance(getActivity()).rawQuery3(sqlcompanytype, null));
				navAdapter.setData(pcourse);

				navAdapter.notifyDataSetChanged();
				listAdapter.notifyDataSetChanged();
			}
		}
	};
	private ScheduledExecutorService scheduler;

	/**
	 * The same list is passed to pagerAdapter. Its size sets the wrap-around in PageAutoScroller,
	 * so it must be cleared and refilled in place rather than replaced.
	 */
	private ArrayList<View> pageViews = new ArrayList<View>();
	/**
	 * Also serves as the cache key for the navigation reply in CacheUtil.
	 */
	private String navUrl = "http://service.example/Zuowen/navigation/getnavigation.php?index=11";

	/**
	 * Builds the carousel from the AppItem list that parseNavigation posts as msg.obj with what ==
	 * 1.
	 */
	private Handler navHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				List<AppItem> pageimgs = (List<AppItem>) msg.obj;
				showGuidePages(pageimgs);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so returning to this fragment reuses
		// the existing list, carousel and loaded data. onDestroyView detaches it from its parent
		// so that it can be attached again.
		if (rootView != null) {
			return rootView;
		}

		rootView = inflater.inflate(R.layout.fragment_ecollection, container, false);
		listView = (DropDownListView) rootView.findViewById(R.id.lvhistory);

		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);

		navAdapter = new FavoriteGridAdapter();
		navAdapter.setActivity(getActivity());
		// Starts with an empty list; onResume or dataHandler fills it from the database.
		navAdapter.setData(new ArrayList<ContentValues>());

		listAdapter = new ClickableListAdapter<ContentValues>(getActivity().getApplicationContext(), navAdapter);
		listAdapter.setViewType(3);

		View youlikeLine = getActivity().getLayoutInflater().inflate(R.layout.likeyouview, null);
		headerView = getActivity().getLayoutInflater().inflate(R.layout.alzuowindowview, null);
		adViewPager = (ChildViewPager) headerView.findViewById(R.id.vp);
		pointContainer = (LinearLayout) headerView.findViewById(R.id.ll_point_container);

		LinearLayout adviewpview = (LinearLayout) youlikeLine.findViewById(R.id.banner_container);
		AdLoader cdview = new AdLoader();
		cdview.loadBanner(adviewpview, getActivity(), "YOUR_BANNER_AD_ID");

		adViewPager.addOnPageChangeListener(new MyPageChangeListener());
		// The header and footer are added before setAdapter, which older ListView versions
		// require.
		listView.addHeaderView(headerView);
		listView.addFooterView(youlikeLine);
		pagerAdapter = new GuidePageAdapter(pageViews);
		adViewPager.setAdapter(pagerAdapter);
		listView.setAdapter(listAdapter);

		long getlong = PrefsHelper.getInstance(getActivity()).getLong(DyueFragment.class.getName() + "_Http");
		long l = System.currentTimeMillis() - getlong;
		// The network request is started first, and any cached copy is parsed straight after it,
		// so the carousel can show cached pages before the reply arrives. Both paths go through
		// parseNavigation, and whichever finishes later rebuilds the pages.
		loadNavigation();
		if (CacheUtil.hasCache(getActivity(), navUrl)) {
			String str = CacheUtil.readCache(getActivity(), navUrl);
			Log.i("aa", str + "==========cace");
			parseNavigation(str);
		}

		adViewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

			@Override
			public void onSingleTouch() {
				try {
					Intent inent = new Intent();
					// The pager index maps directly to the bean list, because showGuidePages sets
					// the views and the beans from the same list in the same order.
					int iditem = adViewPager.getCurrentItem();
					AppItem bean = (AppItem) pagerAdapter.getBeans().get(iditem);
					int types = bean.type;
					switch (types) {

					// Types 1 and 2 treat bean.text as a URL and open it in WebViewActivity.
					case 1:
					case 2:
						inent.putExtra("intenturlkey", bean.text);
						inent.setClass(getActivity(), WebViewActivity.class);
						startActivity(inent);
						break;
					// Type 3 treats bean.text as an email recipient. If startActivity throws, for
					// example because no app handles the intent, the error is only logged.
					case 3:
						try {
							Intent it = new Intent(Intent.ACTION_SEND);
							it.putExtra(Intent.EXTRA_EMAIL, new String[] { bean.text });
							it.setType("message/rfc822");
							startActivity(it);
						} catch (Exception e) {
							try {
								e.printStackTrace();
							} catch (Exception e2) {
								e2.printStackTrace();
							}

						}

						break;
					// Type 4 starts a component in the com.solmelix.imageku package whose class
					// name is bean.text, passing bean.name. If that fails, the full-width dialog
					// is shown instead.
					case 4:
						try {
							inent.putExtra("intnetvalue", bean.name);
							inent.setClassName("com.solmelix.imageku", bean.text);
							startActivity(inent);
						} catch (Exception e) {

							try {
								showFullWidthDialog();
								e.printStackTrace();
							} catch (Exception e2) {
								e2.printStackTrace();
							}

						}
						break;
					// Type 5 passes the whole AppItem to JZWenContentActivity under the same extra
					// key that type 4 uses for a string.
					case 5:

						try {
							inent.putExtra("intnetvalue", bean);
							inent.setClass(getActivity(), JZWenContentActivity.class);
							startActivity(inent);
						} catch (Exception e) {

							try {
								showFullWidthDialog();
								e.printStackTrace();
							} catch (Exception e2) {
								e2.printStackTrace();
							}

						}
						break;
					// Type 10086 ignores the tap. Any other type opens the URL from the insmesing
					// string resource.
					case 10086:
						break;

					default:
						inent.putExtra("intenturlkey", getResources().getString(R.string.insmesing));
						inent.setClass(getActivity(), WebViewActivity.class);
						startActivity(inent);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		return rootView;
	}

	@Override
	public void onDestroyView() {
		((ViewGroup) rootView.getParent()).removeView(rootView);

		super.onDestroyView();
	}

	@Override
	public void onResume() {

		// A non-empty result is shown directly. An empty one triggers a network fetch, which
		// stores the rows and then re-runs this query through dataHandler.
		String sqlcompanytype = "select * from guids where mark=1";
		List<ContentValues> pcourse = LocalDatabase.getInstance(getActivity())
				.cursorToGuids(LocalDatabase.getInstance(getActivity()).rawQuery3(sqlcompanytype, null));
		if (pcourse.size() != 0) {
			navAdapter.setData(pcourse);

			navAdapter.notifyDataSetChanged();
			listAdapter.notifyDataSetChanged();
		} else {
			loadGuides("baidu");
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		// A new executor is created on each start because onStop shuts the previous one down and
		// it cannot be restarted. The first tick comes after one second, then one every five
		// seconds.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// 每隔5s滚动一次
		scheduler.scheduleAtFixedRate(new PageAutoScroller(), 1, 5, TimeUnit.SECONDS);
	}

	@Override
	public void onStop() {
		super.onStop();
		scheduler.shutdown();
	}

	/**
	 * Fetches guide rows for the given store argument and saves them through HistoryDao. The
	 * progress bar is hidden on every reply path.
	 */
	public void loadGuides(String store) {
		if (NetworkUtil.getInstance().isConnected(getActivity())) {
			progressBar.setVisibility(View.VISIBLE);
			HttpMannanger.getSafeHttp(getActivity(),
					"http://service.example/Zuowen/Service/guides_version_2.php?store=" + store, new HttpCallBack() {

						@Override
						public void onBackListenerSuceesse(Object o) {
							try {
								BannerResponse bean = JSON.parseObject(o.toString(), BannerResponse.class);
								HistoryDao isql = new HistoryDao();
								isql.saveGuids(getActivity(), bean.array);
							} catch (Exception e) {
								e.printStackTrace();
							}
							progressBar.setVisibility(View.GONE);
							// Sent even when parsing or saving threw, so the adapters always show
							// whatever rows are now stored with mark=1.
							dataHandler.sendEmptyMessage(1);
						}

						@Override
						public void onBackListenerFailer(Object o) {
							ToastShowUtil.toast(getActivity(), o.toString());
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onBackListenerSafeNetError(Object o) {
							ToastShowUtil.toast(getActivity(), o.toString());
							progressBar.setVisibility(View.GONE);
						}
					});
		} else {
			// When offline, no request is made and the progress bar is left unchanged.
			ToastUtil.show(getActivity(), R.string.network_state, 0);
		}
	}

	/**
	 * Network failures are ignored, so a carousel already built from the cache stays as it is.
	 */
	private void loadNavigation() {

		HttpMannanger.getSafeHttp(getActivity(), navUrl, new HttpCallBack() {

			@Override
			public void onBackListenerSuceesse(Object t) {
				parseNavigation(t.toString());
			}

			@Override
			public void onBackListenerSafeNetError(Object t) {

			}

			@Override
			public void onBackListenerFailer(Object t) {

			}

		});

	}

	/**
	 * The reply is used only when it has "isrequest" set to true; if the key is missing, it counts
	 * as false. The "data" string is parsed as an AppItem array. The reply is cached only after a
	 * successful parse, so a failed or false reply never replaces a good cached copy.
	 */
	private void parseNavigation(String str) {
		try {
			JSONObject jct = new JSONObject(str);
			boolean isdata = false;
			if (jct.has("isrequest")) {
				isdata = jct.getBoolean("isrequest");
			}
			if (isdata) {
				String jsarray = "";

				if (jct.has("data")) {
					jsarray = jct.getString("data");
				}
				List<AppItem> goobeans = JSON.parseArray(jsarray, AppItem.class);
				Message msg = new Message();
				msg.obj = goobeans;
				msg.what = 1;
				// The list is handed to navHandler so the page views are built on that handler's
				// thread.
				navHandler.sendMessage(msg);
				CacheUtil.saveCache(getActivity(), str, navUrl);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds every page and dot from scratch on each call, so repeated calls from the cache and
	 * then the network do not duplicate anything. Dot 0 starts highlighted.
	 */
	private void showGuidePages(List<AppItem> pageimgs) {
		try {

			pageViews.clear();
			pointContainer.removeAllViews();
			for (int i = 0; i < pageimgs.size(); i++) {

				View view = getActivity().getLayoutInflater().inflate(R.layout.viewpagerawindow, null);
				ImageView imageview = (ImageView) view.findViewById(R.id.viewpointimage);
				TextView tview = (TextView) view.findViewById(R.id.titles);
				tview.setVisibility(View.VISIBLE);
				tview.setText(pageimgs.get(i).name);
				Glide.with(getActivity()).load(pageimgs.get(i).img).into(imageview);
				pageViews.add(view);

				// 添加指示器页面数的圆点
				ImageView pimageview = new ImageView(getActivity());
				// -2 is LayoutParams.WRAP_CONTENT for both width and height.
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(-2, -2);

				layout.setMargins(3, 0, 3, 0);
				pimageview.setLayoutParams(layout);
				if (i == 0) {
					pimageview.setImageResource(R.drawable.usingdot);
				} else {
					pimageview.setImageResource(R.drawable.defaltdot);
				}
				pointContainer.addView(pimageview);

			}
			// The views and beans come from the same pageimgs order, so pager index i always
			// refers to pageimgs.get(i), which onSingleTouch relies on.
			pagerAdapter.setViews(pageViews);
			pagerAdapter.setBeans(pageimgs);
			pagerAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the selected index in currentPage and highlights only the dot at that index, so both
	 * swipes and auto-scroll keep the dots in step.
	 */
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		// 当滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		// 当前页面被滑动时调用
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		// 当新的页面被选中时调用
		@Override
		public void onPageSelected(int arg0) {
			// 更新当前页面数为所选中页面
			currentPage = arg0;
			// 当页面滑动时，需要将各个图标设置为未选中状态
			// 而这里被选中的页面被设置为选中状态
			for (int i = 0; i < pointContainer.getChildCount(); i++) {
				if (arg0 == i) {
					((ImageView) pointContainer.getChildAt(i)).setImageResource(R.drawable.usingdot);
				} else {
					((ImageView) pointContainer.getChildAt(i)).setImageResource(R.drawable.defaltdot);
				}
			}
		}

	}

	/**
	 * Runs on the scheduler thread. With 3 pages, currentPage 2 becomes (2 + 1) % 3 = 0, which
	 * wraps back to the first page.
	 */
	private class PageAutoScroller implements Runnable {
		@Override
		public void run() {
			synchronized (adViewPager) {
				// no pages loaded yet, nothing to scroll
				int size = pageViews.size();
				// Returns early before any pages exist, since taking the remainder modulo 0 would
				// throw ArithmeticException.
				if (size == 0) {
					return;
				}
				currentPage = (currentPage + 1) % size;
				pageHandler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * The dialog is shown first, then its window width is set to the display width and written
	 * back with setAttributes so the change takes effect.
	 */
	private void showFullWidthDialog() {

		CancelDialog mLoadingDialog = new CancelDialog(getActivity(), R.style.MyDialogStyle);
		mLoadingDialog.show();

		WindowManager windowManager = this.getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		android.view.WindowManager.LayoutParams lp = mLoadingDialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		mLoadingDialog.getWindow().setAttributes(lp);// 设置生效
	}
}
