/*
 * Builds a home tab: a RecyclerView of ChatMessage rows with a header banner carousel that
 * advances on its own. The first onCreateView builds everything once and shows the cached page 0
 * if there is one. It then requests both the banner list and page 0, and later pages load through
 * the adapter's load-more callback. Network callbacks pass their results to the UI through
 * Handlers. Between onStart and onStop, a scheduled task moves currentPosition forward every five
 * seconds and asks pageHandler to turn the pager. currentPosition is shared by that task thread
 * and the page change listener.
 */
package com.solmelix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.adpter.GuidePageAdapter;
import com.solmelix.adpter.HomeTjianAdpter;
import com.solmelix.baseactivity.WebViewActivity;
import com.solmelix.bean.NatigationpageBean;
import com.solmelix.bean.VoiceBean;
import com.solmelix.model.AppItem;
import com.solmelix.model.ChatMessage;
import com.solmelix.model.ChatResult;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.util.AdLoader;
import com.solmelix.view.ChildViewPager;
import com.solmelix.widget.CancelDialog;
import com.solmelix.widget.RecyclerFooterView;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TuijianFragment extends Fragment {
    private View rootView;
    private RecyclerView recyclerView;
    private HomeTjianAdpter adapter;
    private View headerView;
    private ChildViewPager viewPager;
    /**
     * Index of the banner to show next. It is written both by PageScrollTask on the scheduler
     * thread and by onPageSelected on the UI thread.
     */
    private int currentPosition;
    private LinearLayout dotsLayout;
    private GuidePageAdapter guideAdapter;
    /**
     * A new executor is created in each onStart and shut down in each onStop, because a shut-down
     * executor cannot run tasks again.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Next feed page to request. It starts at 0 and increases after every parsed response,
     * including ones where J_return is false.
     */
    private int pageIndex = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment. The
     * message carries no data, so handleMessage reads currentPosition at the moment it runs.
     */
    private Handler pageHandler = new Handler() {

        // 切换轮播图页面
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                viewPager.setCurrentItem(currentPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ;
    };
    /**
     * Holds one inflated view per banner. PageScrollTask uses its size, and an empty list means no
     * auto-scroll.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();
    /**
     * The same string serves as both the request URL and the cache key for the banner response.
     */
    private String navigationUrl = "http://app.example/Zuowen/navigation/getnavigation.php?index=12";
    /**
     * A message with what == 1 carries the banner list parsed in parseNavigation; any other value
     * is ignored.
     */
    private Handler navigationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                List<NatigationpageBean> pageimgs = (List<NatigationpageBean>) msg.obj;
                showBanners((List) pageimgs);
            }
        }
    };
    /**
     * Signals that there is no more data: load-more is turned off and any existing footer is
     * replaced with a fresh RecyclerFooterView.
     */
    private Handler footerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                adapter.setEnableLoadMore(false);
                adapter.removeAllFooterView();
                RecyclerFooterView footView = new RecyclerFooterView(getActivity());
                adapter.addFooterView(footView);
            }
        }
    };
    /**
     * Shows page 0 data read from the cache; msg.obj must be a List of ChatMessage.
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                if (msg.what==1){
                    adapter.setNewData((List<ChatMessage>)msg.obj);
                    adapter.notifyDataSetChanged();
                }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once. Later calls return the same rootView, which onDestroyView
        // has detached from its old parent so it can be added to the new container.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.index_home_pager, container, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            // 创建适配器
            adapter = new HomeTjianAdpter(new ArrayList<>(), getActivity());
            adapter.setEnableLoadMore(true);
            //标题头部设置
            headerView = getActivity().getLayoutInflater().inflate(
                    R.layout.home_pager_item_item, null);
            viewPager = (ChildViewPager) headerView
                    .findViewById(R.id.viewpager);
            dotsLayout = (LinearLayout) headerView
                    .findViewById(R.id.dotsLayout);
            LinearLayout bottompart = (LinearLayout) headerView.findViewById(R.id.bootompart);

            AdLoader bottomAdLoader = new AdLoader();

            viewPager.addOnPageChangeListener(new MyPageChangeListener());
            // The header is attached before the adapter is set on the RecyclerView, so the
            // carousel is the first row.
            adapter.addHeaderView(headerView);


            guideAdapter = new GuidePageAdapter(pageViews);
            // The adapter starts with the empty pageViews list; showBanners fills it later.
            viewPager.setAdapter(guideAdapter);
            recyclerView.setAdapter(adapter);

            //接口缓存的时间
            long getlong = PrefsHelper.getInstance(getActivity()).getLong(TuijianFragment.class.getName() + "_Http");

            long time = System.currentTimeMillis() - getlong;

            // Banner loading runs separately from the feed request below; the two responses can
            // arrive in either order.
            loadNavigation();

            viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

                @Override
                public void onSingleTouch() {
                    try {
                        Intent inent = new Intent();
                        // The pager index is also used as the index into the adapter's beans.
                        // showBanners sets both from the same list, so they line up; an
                        // out-of-range index is caught by the outer catch.
                        int iditem = viewPager.getCurrentItem();
                        AppItem bean = (AppItem) guideAdapter.getBeans().get(iditem);

                        // Types 1 and 2 open bean.text in WebViewActivity, 3 mails bean.text, and
                        // 4 starts class bean.text in the com.solmelix.imageku package. Any unknown
                        // type opens the zuoweanswer string. If the target cannot start, cases 4
                        // and 5 fall back to showDialog.
                        switch (bean.type) {
                            case 1:
                            case 2:
                                inent.putExtra("intenturlkey", bean.text);
                                inent.setClass(getActivity(), WebViewActivity.class);
                                startActivity(inent);
                                break;
                            case 3: //发送邮件
                                try {
                                    Intent data = new Intent(Intent.ACTION_SEND);
                                    data.putExtra(Intent.EXTRA_EMAIL, new String[]{bean.text});
                                    // The message/rfc822 type limits the chooser to apps that send
                                    // email.
                                    data.setType("message/rfc822");
                                    startActivity(data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 4: //图库软件打开
                                try {
                                    inent.putExtra("intnetvalue", bean.name);
                                    // The class is addressed by name inside the
                                    // com.solmelix.imageku package. If that activity cannot be
                                    // found, startActivity throws and the catch below falls back
                                    // to the dialog.
                                    inent.setClassName("com.solmelix.imageku", bean.text);
                                    startActivity(inent);
                                } catch (Exception ex) {
                                    try {
                                        showDialog();
                                        ex.printStackTrace();
                                    } catch (Exception ex1) {
                                        ex1.printStackTrace();
                                    }
                                }
                                break;
                            case 5: //跳转到作文库模块

                                try {
                                    // The whole AppItem is put in the extra, so AppItem must be
                                    // Serializable or Parcelable for this putExtra overload to
                                    // compile.
                                    inent.putExtra("intnetvalue", bean);
                                    inent.setClass(getActivity(), JZWenContentActivity.class);
                                    startActivity(inent);
                                } catch (Exception ex) {
                                    try {
                                        showDialog();
                                        ex.printStackTrace();
                                    } catch (Exception ex1) {
                                        ex1.printStackTrace();
                                    }
                                }

                                break;
                            default:
                                // The fallback target URL comes from a string resource rather than
                                // from the bean.
                                inent.putExtra("intenturlkey", getResources().getString(R.string.zuoweanswer));
                                inent.setClass(getActivity(), WebViewActivity.class);
                                startActivity(inent);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            long getjlong = PrefsHelper.getInstance(getActivity()).getLong(TuijianFragment.class.getName() + "j_Http");

            long jtime = System.currentTimeMillis() - getjlong;

            // The cache key is the URL prefix without a page number. Only a successful page 0
            // response is saved under it, in loadPage.
            if (CacheUtil.hasCache(getActivity(), "http://app.example/Zuowen/Service/selectzwen.php?page=")) {
                try {
                    String retstr = CacheUtil.getCache(getActivity(), "http://app.example/Zuowen/Service/selectzwen.php?page=");
                    // A cached string that fails to parse throws, and the error is logged; the
                    // network request below still runs.
                    ChatResult chatResult = com.alibaba.fastjson.JSON.parseObject(retstr,
                            ChatResult.class);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = chatResult.J_data;
                    // Sending through dataHandler means the cached rows are applied on a later
                    // pass of the message loop, not inside this call.
                    dataHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // On the first creation pageIndex is 0, so this requests the first page.
            loadPage(pageIndex);
            // Load-more requests pageIndex, which the previous successful response has already
            // advanced. Two fast triggers before a response arrives would ask for the same page
            // number.
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadPage(pageIndex);
                }
            }, recyclerView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // A View can have only one parent, so rootView is removed here to be reused by the next
        // onCreateView.
        ViewGroup viewparent = (ViewGroup) rootView.getParent();

        viewparent.removeView(rootView);

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first tick runs one second after start, then every five seconds.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(
                new PageScrollTask(), 1, 5, TimeUnit.SECONDS);
    }

    @Override
    public void onStop() {
        super.onStop();
        // shutdown stops future ticks; a tick already running completes.
        scheduler.shutdown();
    }

    private class PageScrollTask implements Runnable {
        @Override
        public void run() {
            // Ticks are serialized on the viewPager object; onPageSelected does not take this
            // lock.
            synchronized (viewPager) {
                // 轮播图尚未加载时跳过
                int size = pageViews.size();
                if (size == 0) {
                    return;
                }
                // Wraps around the banner count: for example, with 3 banners the position goes 2
                // -> 0.
                currentPosition = (currentPosition + 1) % size;
                // The ViewPager must be changed on the UI thread, so the task only posts an empty
                // message and pageHandler applies currentPosition.
                pageHandler.obtainMessage().sendToTarget();
            }
        }
    }

    private void loadNavigation() {
        // Both failure callbacks are empty, so a failed banner request leaves the current carousel
        // unchanged.
        HttpMannanger.getSafeHttp(getContext(), navigationUrl, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object o) {
                parseNavigation(o.toString());
            }

            @Override
            public void onBackListenerFailer(Object o) {

            }

            @Override
            public void onBackListenerSafeNetError(Object o) {

            }
        });
    }

    private void parseNavigation(String str) {
        try {
            JSONObject jct = new JSONObject(str);
            boolean isdata = false;
            // A missing or false "isrequest" skips both the display and the caching.
            if (jct.has("isrequest")) {
                isdata = jct.getBoolean("isrequest");
            } else {
                isdata = false;
            }
            if (isdata) { //请求数据
                String jsarray = "";
                if (jct.has("data")) {
                    jsarray = jct.getString("data");
                } else {
                    jsarray = "";
                }
                // Elements are parsed as AppItem even though the list is declared as
                // NatigationpageBean through a raw cast; showBanners and onSingleTouch both treat
                // them as AppItem. A missing "data" key passes an empty string to parseArray.
                List<NatigationpageBean> goobeans = (List) com.alibaba.fastjson.JSON.parseArray(jsarray, AppItem.class);
                Message msg = new Message();
                msg.obj = goobeans;
                msg.what = 1;
                // The banner list goes through navigationHandler before the raw response is saved
                // with navigationUrl as the key.
                navigationHandler.sendMessage(msg);

                //缓存此数据下次直接加载
                CacheUtil.saveCache(getActivity(), str, navigationUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 加载广告栏
    private void showBanners(List<AppItem> pageimgs) {

        try {
            // Both the views and the dots are cleared so that a repeated response replaces the
            // carousel rather than extending it.
            pageViews.clear();
            dotsLayout.removeAllViews();
            for (int i = 0; i < pageimgs.size(); i++) {
                View nestedscrollview = getActivity().getLayoutInflater().inflate(R.layout.imgitem, null);
                ImageView imageview = (ImageView) nestedscrollview.findViewById(R.id.imageview);
                TextView tview = (TextView) nestedscrollview.findViewById(R.id.titletext);
                tview.setVisibility(View.VISIBLE);
                tview.setText(pageimgs.get(i).name);
                // Glide fetches the image asynchronously, so the banner's title appears before its
                // image.
                Glide.with(getContext()).load(pageimgs.get(i).img).into(imageview);
                pageViews.add(nestedscrollview);
                // 导航小圆点
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                        .LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so the dots are 3px apart on each side regardless of
                // screen density.
                layoutParams.setMargins(3, 0, 3, 0);
                imageView.setLayoutParams(layoutParams);
                if (i == 0) {
                    imageView
                            .setImageResource(R.drawable.page_indicator_focused);
                } else {
                    imageView.setImageResource(R.drawable.page_indicator);
                }
                dotsLayout.addView(imageView);

            }

            // Views, beans and dots are built from the same list, so index i means the same banner
            // in all three.
            guideAdapter.setViews(pageViews);
            guideAdapter.setBeans(pageimgs);
            guideAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void loadPage(int xpage) {
        // term=1 and an empty store value are fixed; only the page number changes between
        // requests.
        String path = "http://app.example/Zuowen/Service/selectzwen.php?page=" + xpage + "&term=1&store=";
        Log.i("aa", path);
        HttpMannanger.getSafeHttp(getContext(), path, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object t) {
                ChatResult chatResult = com.alibaba.fastjson.JSON.parseObject(t.toString(),
                        ChatResult.class);
                // A response that parses to null throws a NullPointerException here, which is not
                // caught; onBackListenerSuceesse has no try around the parse.
                if (chatResult.J_return) {
                    // Page 0 replaces the list and is cached under the prefix key read in
                    // onCreateView. Later pages are appended to the list from adapter.getData().
                    if (xpage == 0) {
                        // The ad marker is inserted before the list is handed to the adapter, so
                        // it sits at index 5 of this page's rows.
                        insertAdItem(chatResult.J_data);
                        adapter.setNewData(chatResult.J_data);
                        CacheUtil.saveCache(getActivity(), t.toString(), "http://app.example/Zuowen/Service/selectzwen.php?page=");
                    } else {
                        List<ChatMessage> jdata = adapter.getData();
                        insertAdItem(chatResult.J_data);
                        // The raw Collection cast lets the page's J_data be appended to the
                        // adapter's current list without a compile-time element type check.
                        jdata.addAll((Collection<? extends ChatMessage>) (Collection) chatResult.J_data);
                        adapter.setNewData(jdata);
                    }
                    // loadMoreComplete lets the adapter fire onLoadMoreRequested again on the next
                    // scroll to the end.
                    adapter.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                    try {
                        // Only an empty page ends the feed; a short, non-empty page keeps
                        // load-more on. A null J_data throws inside this try and is logged.
                        if (chatResult.J_data.size() == 0) {
                            footerHandler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    footerHandler.sendEmptyMessage(1);
                }
                // Counts every parsed response, so after J_return false the next request, if any,
                // moves on to the following page.
                pageIndex++;
            }

            @Override
            public void onBackListenerFailer(Object o) {
                // On failure pageIndex stays the same, so a later load-more asks for the same page
                // again; the footer shows the failure text.
                ToastShowUtil.toast(getContext(), o.toString());
                adapter.removeAllFooterView();
                RecyclerFooterView footerView = new RecyclerFooterView(getActivity());
                footerView.setText(o);
                adapter.addFooterView(footerView);
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                ToastShowUtil.toast(getContext(), o.toString());
                adapter.removeAllFooterView();
                RecyclerFooterView footerView = new RecyclerFooterView(getActivity());
                footerView.setText(o);
                adapter.addFooterView(footerView);
            }
        });
    }

    /**
     * Adds one ChatMessage flagged isAdview at index 5, but only when the "adview_tag" preference
     * is true and the page has more than 10 rows. For example, 20 rows become 21 with the marker
     * at index 5, while 10 rows stay unchanged.
     */
    private void insertAdItem(List<ChatMessage> data) {
        // 插入广告模块
        ChatMessage bean = new ChatMessage();
        bean.isAdview = true;
        if (PrefsHelper.getInstance(getActivity()).getBoolean("adview_tag")) {
            if (data != null && data.size() > 10) {
                data.add(5, bean);
            }
        }
    }

    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Keeps currentPosition in step with swipes, so the auto-scroll continues from the page
         * the user chose; the dot at that index is drawn focused and all others unfocused.
         */
        public void onPageSelected(int position) {
            currentPosition = position;

            for (int i = 0; i < dotsLayout.getChildCount(); i++) {
                if (position == i) {
                    ((ImageView) dotsLayout.getChildAt(i))
                            .setImageResource(R.drawable.page_indicator_focused);
                } else {
                    ((ImageView) dotsLayout.getChildAt(i))
                            .setImageResource(R.drawable.page_indicator);
                }
            }
        }
    }


    /**
     * The width is applied after show, from the window's current attributes, so the dialog spans
     * the full display width.
     */
    private void showDialog() {
        CancelDialog dialog = new CancelDialog(getActivity(), R.style.DialogTheme);
        dialog.show();
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
    }
}
