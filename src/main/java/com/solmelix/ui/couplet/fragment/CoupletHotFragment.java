/*
 * Shows a paged list of popular couplets in a RecyclerView and appends each downloaded page to one
 * list that the adapter displays. initViews sets up the adapter, the tap handler and the load-more
 * listener, then starts the first load. loadPage checks connectivity and requests one page over
 * HTTP. On success it records that page number and passes the body to handleResponse. On failure
 * it ends the adapter's load-more state and shows a toast. A page with fewer than 20 items turns
 * off further loading and adds a footer.
 */
package com.solmelix.ui.couplet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.adpter.couplet.HotCoupletAdapter;
import com.solmelix.ui.couplet.CoupletDisplayActivity;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.widget.RecyclerFooterView;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;

import com.solmelix.model.ContentItem;
import com.solmelix.model.ContentListResponse;
import com.solmelix.model.NameBean;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class CoupletHotFragment extends Fragment {
    RecyclerView recyclerView;
    View rootView;
    HotCoupletAdapter hotAdapter;
    /**
     * The adapter holds this same list instance. handleResponse appends to it, and nothing here
     * clears it, so it grows with every page.
     */
    List<ContentItem> items = new ArrayList<>();
    /**
     * The number of the last page that loaded successfully. It starts at 0 and changes only in the
     * success callback, so after a failed request the next load-more asks for the same page number
     * again.
     */
    int page = 0;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout parameters of the XML root are not
        // resolved against the container.
        rootView = inflater.inflate(R.layout.fragment_historylist, null);
        initViews();
        return rootView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Puts the bean in the fragment arguments under "value", so it survives when the system
     * re-creates the fragment.
     */
    public static CoupletHotFragment newInstance(NameBean bean) {

        CoupletHotFragment newFragment = new CoupletHotFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("value",bean);
        newFragment.setArguments(bundle);
        return newFragment;
    }
    private void initViews(){
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        // The adapter is built over the shared items list, and handleResponse later hands the same
        // list back to it.
        hotAdapter = new HotCoupletAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(hotAdapter);
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CoupletDisplayActivity.class);
                // Reads the tapped entry from the adapter's own data by position and casts it to
                // ContentItem for the display screen.
                intent.putExtra("INTENTKEY_flag", (ContentItem)adapter.getData().get(position));
                startActivity(intent);
            }
        });
        // Reaching the end of the list requests the page after the last one loaded.
        hotAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: after page 0 loads, the field is 0 and this asks for page 1. If that
                // request fails, the field stays 0 and the next trigger asks for page 1 again.
                loadPage(page + 1);
            }
        },recyclerView);
        // The first load runs during onCreateView, once the adapter and listeners exist.
        loadData();
    }
    private void loadData() {
        loadPage(page);
    }

    private void loadPage(int page) {
        // The page number is appended as the only query parameter.
        String httpUrl = "http://api.couplets.example/couplters/getHotCouplters.php?page="+page;
        // With no network, no request is made. An error footer is added and loadMoreComplete() is called on the
        // adapter, as in both failure callbacks.
        if (!NetworkUtil.getInstance().isNetworkAvailable(getActivity())){
            RecyclerFooterView footerView = new RecyclerFooterView(getActivity());
            footerView.setText("网络异常");
            hotAdapter.setFooterView(footerView);
            hotAdapter.loadMoreComplete();
            return;
        }
        HttpMannanger.getSafeHttp(getActivity(), httpUrl, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object o) {
                // The response can arrive after the fragment has left its activity. getActivity()
                // is then null, so the callback returns before it touches views or the context.
                if (getActivity() == null) {
                    return;
                }
                LogUtil.LogDebug("jzj", o.toString());
                // The parameter page shadows the field, so the qualified name is needed to store
                // the loaded page. The number is stored before parsing, even if the body later
                // yields no items.
                CoupletHotFragment.this.page = page;
                handleResponse(o.toString());
            }
            @Override
            public void onBackListenerFailer(Object o) {
                if (getActivity() == null) {
                    return;
                }
                // Ends the load-more state so the adapter can request another page when the list
                // end is reached again.
                hotAdapter.loadMoreComplete();
                ToastUtil.show(getActivity(), o.toString(), 2000);
            }
            @Override
            public void onBackListenerSafeNetError(Object o) {
                if (getActivity() == null) {
                    return;
                }
                hotAdapter.loadMoreComplete();
                ToastUtil.show(getActivity(), o.toString(), 2000);
            }
        });
    }

    private void handleResponse(String response) {
        // If the parse gives null or J_return is false, the list and the load-more state are left
        // as they are.
        ContentListResponse jbaseBean = JSON.parseObject(response, ContentListResponse.class);
        if (jbaseBean != null && jbaseBean.J_return) {
            List<ContentItem> remoteItems = jbaseBean.J_data;
            if (remoteItems!=null) {
                // A full page has 20 items. For example, 20 items keeps load-more on, while 7
                // items marks this as the last page: loading is turned off and a footer is added.
                if (remoteItems.size()<20) {
                    hotAdapter.setEnableLoadMore(false);
                    RecyclerFooterView footerView = new RecyclerFooterView(getActivity());
                    hotAdapter.addFooterView(footerView);
                }
                // Earlier pages stay in the list because this appends instead of replacing. The
                // same list is then passed back through setNewData().
                items.addAll(jbaseBean.J_data);
                hotAdapter.setNewData(items);
                hotAdapter.loadMoreComplete();
                // Runs after setNewData and loadMoreComplete so that the list is redrawn with the
                // appended items.
                hotAdapter.notifyDataSetChanged();
            }
        }
    }
}
