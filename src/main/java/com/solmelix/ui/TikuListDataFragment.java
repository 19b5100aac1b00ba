/*
 * Shows a paged, endlessly scrolling list of question items for the single category passed in the
 * fragment arguments. onActivityCreated requests page 0, and the scroll listener requests each
 * further page. Each successful response parses JSON into ContentItem objects and appends them to
 * items, which is the list the adapter displays. The page and loading fields are shared between
 * the request callbacks and the scroll listener, so that only one request runs at a time and the
 * page number only moves forward on success. A page holding exactly 20 entries keeps load-more
 * enabled.
 */
package com.solmelix.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelix.adpter.TimuAdapter;
import com.solmelix.model.ContentItem;
import com.solmelix.model.NameBean;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.view.RecyclerOnScrollListener;
import com.solmelix.view.SpacesItemDecoration;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TikuListDataFragment extends Fragment {
    View rootView;

    TextView emptyView;
    RecyclerView recyclerView;
    TimuAdapter adapter;
    /**
     * Index of the last page the server returned successfully; it stays 0 until a later page
     * succeeds.
     */
    private int page = 0;
    /**
     * Set true when a request starts and false in every callback, so onLoadMore skips scroll
     * events while a request is in flight.
     */
    private boolean loading = false;

    NameBean  bean;
    /**
     * This same list object is handed to TimuAdapter in initViews, so appending here and then
     * notifying the adapter is enough to show new rows.
     */
    List<ContentItem> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tiku_list_data_fag, null);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on the arguments set by newInstance, which stores the bean under the same "value"
        // key.
        bean = (NameBean) getArguments().getSerializable("value");
        loadPage(bean,page,false);
    }

    public static TikuListDataFragment newInstance(NameBean bean ) {
        TikuListDataFragment fragment = new TikuListDataFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("value", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
        emptyView = (TextView) rootView.findViewById(R.id.emptyView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(DensityUtil.dpToPx(getActivity(), 2.0F),
                DensityUtil.dpToPx(getActivity(), 2.0F));
        recyclerView.addItemDecoration(decoration);


        adapter = new TimuAdapter(items, getActivity());

        recyclerView.setAdapter(adapter);
    }

    /**
     * xpage is final because the anonymous callback reads it later to record which page succeeded.
     */
    private void loadPage(NameBean bean,final int xpage, boolean isMore) {
        loading = true;
        LogUtil.LogInfo("jzj", "http://app.example/Zuowen/tiku/selecte_timu.php?term=" + bean.name + "&page=" + xpage );

        // The category name and page number are concatenated into the query string exactly as they
        // are.
        String path =  "http://app.example/Zuowen/tiku/selecte_timu.php?term=" + bean.name + "&page=" + xpage ;

        HttpMannanger.getSafeHttp(getContext(), path, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object t) {
                loading = false;
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    if (jsonObject.getBoolean("J_return")) {
                        // The page number only advances when J_return is true, so a rejected or
                        // failed page is requested again with the same number next time.
                        page = xpage;

                        JSONArray jsonArray = jsonObject.getJSONArray("J_data");
                        // getString throws JSONException when an entry lacks one of these keys;
                        // the catch below then swallows it, after any earlier entries have already
                        // been appended to items.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ContentItem jCbean = new ContentItem();
                            jCbean.id = jsonArray.getJSONObject(i).getString("id");
                            jCbean.title = jsonArray.getJSONObject(i).getString("title");
                            jCbean.Jclass_title = jsonArray.getJSONObject(i).getString("Jclass_title");
                            jCbean.content = jsonArray.getJSONObject(i).getString("content");
                            jCbean.answer = jsonArray.getJSONObject(i).getString("answer");
                            jCbean.type = jsonArray.getJSONObject(i).getString("type");
                            jCbean.prise = jsonArray.getJSONObject(i).getString("prise");
                            jCbean.comment = jsonArray.getJSONObject(i).getString("comment");
                            jCbean.difficult_tag = jsonArray.getJSONObject(i).getString("difficult_tag");
                            items.add(jCbean);
                        }

                        // Exactly 20 entries suggests more may follow. For example, 20 entries
                        // enables load-more, while 13 or 0 entries disables it.
                        if (jsonArray.length() != 20) {
                            adapter.setEnableLoadMore(false);
                        } else {
                            adapter.setEnableLoadMore(true);
                        }

                        // items is passed back to the adapter before the refresh.
                        adapter.setNewData(items);
                        adapter.notifyDataSetChanged();

                    } else { //加载失败

                        // When J_return is false, the user sees a toast and load-more is switched
                        // off, so scrolling no longer triggers requests.
                        ToastUtil.show(getActivity(), "数据加载到底失败", 1);

                        adapter.setEnableLoadMore(false);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBackListenerFailer(Object o) {
                // The empty view appears only if nothing has ever loaded. For example, a failure
                // on page 3 leaves the rows already shown visible and hides the empty view.
                loading = false;
                //数据为空时显示
                if (items.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                ToastUtil.show(getActivity(), o.toString(), 1);
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                // A network error is handled the same way as a server failure: the loading flag is
                // reset, the empty view is updated and the message is shown as a toast.
                loading = false;
                //数据为空时显示
                if (items.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                ToastUtil.show(getActivity(), o.toString(), 1);

            }
        });
    }

    /**
     * Attached to the RecyclerView in initViews; onLoadMore fires from the scroll listener's own
     * logic.
     */
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            Log.i("aa","aa======onloadmorre");
            // page is advanced only when a page is loaded, so requests go out as 0, 1, 2 ... one
            // at a time, and only while adapter.isLoadMoreEnable() returns true.
            if (adapter.isLoadMoreEnable() && !loading){
                loadPage(bean,page + 1,true);
            }
        }
    };
}
