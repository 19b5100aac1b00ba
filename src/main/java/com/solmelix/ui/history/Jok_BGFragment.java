/*
 * Fragment that lists ContentItems fetched page by page, where each page's URL is baseUrl + page +
 * ".htm". onCreateView restores baseUrl from the arguments, resets the page counter and starts
 * loading page 1, while initViews wires the adapter and scroll listener and shows the cached first
 * page if one exists. Each TitleListLoadTask result either replaces the data (page 1) or appends
 * to it, then increments page and re-enables canLoadMore. Stopping a scroll at the last item
 * schedules the next page after one second, and pull-to-refresh restarts from page 1. Context-menu
 * items copy or share the selected item's content.
 */
package com.solmelix.ui.history;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.solmelix.adpter.JokAdapter;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.DensityUtil;
import com.umeng.umcrash.R;

import com.solmelix.model.Article;
import com.solmelix.model.ContentItem;
import com.solmelix.model.CourseDetail;
import app.web.tasks.LoadCallback;
import app.web.tasks.TitleListLoadTask;

import java.util.ArrayList;
import java.util.List;

public class Jok_BGFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	private RecyclerView recyclerView;
	private JokAdapter adapter;
	private SwipeRefreshLayout refreshLayout;
    LinearLayoutManager layoutManager;
    /**
     * Written in onScrolled and read when scrolling stops, to decide whether the end of the list
     * has been reached.
     */
    int lastVisiblePosition;

	/**
	 * Stores the URL both in the field and under "section_number" in the arguments, because
	 * onCreateView reads it back from the arguments. Call this before the fragment is added, since
	 * Fragment.setArguments cannot be called once the fragment's state has been saved.
	 */
	public void setBaseUrl(String Url) {
		this.baseUrl = Url;
		Bundle args = getArguments();
		if (args == null) {
			args = new Bundle();
			setArguments(args);
		}
		args.putString("section_number", Url);
	}

	/**
	 * Used only when no "section_number" argument was supplied.
	 */
	private String baseUrl = "http://www.jokeji.cn/list29_";

	public Jok_BGFragment() {
	}

	private List<ContentItem> jokes = new ArrayList<ContentItem>();
	/**
	 * On message 1 it appends the current jokes list to the adapter's data. Only the cache path in
	 * initViews sends this message.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				adapter.getData().addAll(jokes);
				adapter.notifyDataSetChanged();
			}
			super.handleMessage(msg);
		}
	};
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.joke_fragment, container,
				false);
		Bundle args = getArguments();
		if (args != null && args.getString("section_number") != null) {
			baseUrl = args.getString("section_number");
		}
		// Resetting page and jokes makes each newly created view start again from page 1.
		page = 1;
		jokes = new ArrayList<ContentItem>();
		initViews(rootView);
		refreshLayout.post(new Runnable() {

			@Override
			public void run() {
				refreshLayout.setRefreshing(true);
			}
		});
		// The network load of page 1 starts even when a cached page is shown; its result replaces
		// the adapter data only if it is non-empty.
		loadJokes(baseUrl, page);
		return rootView;
	}

	private void initViews(View view) {
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.refrsh_swipe_layout);
		refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new JokAdapter();
		adapter.setActivity(getActivity());
		adapter.setData(jokes);
		recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastVisiblePosition=layoutManager.findLastVisibleItemPosition();
                int totalItemCount=layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.d("test", "StateChanged = " + newState);

                // Fires only when scrolling has stopped and the last item is visible. For example,
                // with 20 items the last visible index 19 gives 19 + 1 == 20.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition+1==adapter.getItemCount()){
                    Log.d("test", "loading executed");

                        boolean isRefreshing = refreshLayout.isRefreshing();
                    // While a pull-to-refresh is running, no further page is requested, so the
                    // page-1 reload is not followed by an append.
                    if(isRefreshing){
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // canLoadMore starts false and is cleared here before scheduling a load; it
                    // becomes true again only in the load callback. This allows one pending page
                    // at a time and none before the first load finishes.
                    if(!canLoadMore){
                        return;
                    }else {
                        canLoadMore = false;
                        // Delays the next-page request by 1000 ms; this handler's handleMessage
                        // adds nothing of its own.
                        loadMoreHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadJokes(baseUrl,page);
                                Log.d("test", "load more completed");
                            }
                        }, 1000);
                    }



                }
            }
        });

		// Same key that loadJokes builds for page 1, so the cache stores the first page's parsed
		// list.
		String cachefile = baseUrl + "1.htm";
		if (CacheUtil.hasCache(getActivity(), cachefile)) {
			String jsonstr = CacheUtil.readCache(getActivity(), cachefile);
			// The parsed list replaces the field, and the handler then appends it to the adapter's
			// data.
			jokes = JSON.parseArray(jsonstr, ContentItem.class);
            Log.i("aa",jokes.size()+"=================================");
			updateHandler.sendEmptyMessage(1);
		}
	}

	private boolean canLoadMore = false;
    private  Handler loadMoreHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
	/**
	 * Builds the page URL, for example page 3 gives baseUrl + "3.htm". The callback uses the
	 * captured xpage, not the current page field. Page 1 replaces the adapter data only when
	 * non-empty, so an empty first page keeps the items already shown, while later pages are
	 * appended.
	 */
	private void loadJokes(String url, final int xpage) {
		final String path = url + xpage + ".htm";
		Log.d("aa", path);
		TitleListLoadTask task = new TitleListLoadTask(getActivity(),
				new LoadCallback() {
					@Override
					public void onLinkListLoaded(List<Article> data) {
					}

					@Override
					public void onBookDetailLoaded(CourseDetail data) {
					}

					@Override
					public void onTitleListLoaded(List<ContentItem> data) {
                        //下拉刷新
						if (xpage == 1) {
							if (data.size() != 0) {
								adapter.setData(data);
							}
						} else {
                            //上拉加载更多
							adapter.getData().addAll(data);
						}
						adapter.notifyDataSetChanged();
						// Advances after every result, including an empty one; after a refresh of
						// page 1 the counter becomes 2.
						page++;
                        canLoadMore=true;
						refreshLayout.setRefreshing(false);
					}

				});
		task.execute(path);
	}

	@Override
	public void onRefresh() {
		page = 1;
		refreshLayout.setRefreshing(true);
		loadJokes(baseUrl, page);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Takes the ContentItem from the tag of the menu item's action view, which must therefore
		// have been set when the menu was built.
		ContentItem jcbean = (ContentItem) item.getActionView().getTag();
		switch (item.getItemId()) {
            //复制
			case R.id.action_copy: {
				DensityUtil.copyText(jcbean.content, getActivity());
				Snackbar.make(refreshLayout, R.string.copy_success, Snackbar.LENGTH_LONG)
						.setAction("Action", null).show();
				break;
			}
            //更多
			case R.id.action_share:
				DensityUtil
						.share(
								getActivity(),
								jcbean.content,
								getResources().getString(
										R.string.share_title));
				break;
			default:
		}

		// Both handled items still fall through to the superclass result.
		return super.onContextItemSelected(item);
	}
}
