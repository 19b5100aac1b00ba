/*
 * Shows a paged list of couplets of one type in a RecyclerView. The type comes from the NameBean
 * that newInstance puts in the arguments. onCreateView builds the list and its listeners. The
 * first page is requested only in onActivityCreated, after the bean has been read, because each
 * request URL includes bean.name. Responses are parsed and appended to one shared list. A page
 * with fewer than 20 items stops further loading and adds a footer. Failure callbacks end the
 * load-more state and show a toast.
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

public class CoupletNumberFragment extends Fragment {
    RecyclerView recyclerView;
    View rootView;
    HotCoupletAdapter adapter;
    /**
     * The list the adapter displays. Each page that loads successfully is appended to it.
     */
    List<ContentItem> items = new ArrayList<>();
    /**
     * Read from the arguments in onActivityCreated. loadPage dereferences it, so no request may
     * run before it is set.
     */
    NameBean bean;
    /**
     * The last page that loaded successfully. Only the success callback updates it, so a failed
     * request is retried with the same number.
     */
    int page = 0;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_historylist, null);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() returns a Bundle here only if the fragment was created through
        // newInstance or given arguments in some other way.
        bean = (NameBean) getArguments().getSerializable("value");
        // Placed after the bean is read, because the URL built in loadPage needs bean.name.
        loadData();
    }

    public static CoupletNumberFragment newInstance(NameBean bean) {

        CoupletNumberFragment newFragment = new CoupletNumberFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("value",bean);
        newFragment.setArguments(bundle);
        return newFragment;
    }
    private void initViews(){
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        adapter = new HotCoupletAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CoupletDisplayActivity.class);
                // Casts the tapped adapter entry to ContentItem and hands it to the display
                // screen.
                intent.putExtra("INTENTKEY_flag", (ContentItem)adapter.getData().get(position));
                startActivity(intent);
            }
        });
        // Reaching the end of the list requests the page after the last one loaded.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: once page 2 has loaded, reaching the end asks for page 3.
                loadPage(page + 1);
            }
        },recyclerView);
    }
    private void loadData() {
        loadPage(page);
    }

    private void loadPage(int page) {
        // The type is taken from bean.name and the page number is the second query parameter.
        String httpUrl = "http://api.couplets.example/couplters/getCouplters.php?type="+bean.name+"&page="+page;
        // With no network, a footer is set and the method returns without calling
        // loadMoreComplete.
        if (!NetworkUtil.getInstance().isNetworkAvailable(getActivity())){
            RecyclerFooterView footerView = new RecyclerFooterView(getActivity());
            footerView.setText("网络异常");
            adapter.setFooterView(footerView);
            return;
        }
        HttpMannanger.getSafeHttp(getActivity(), httpUrl, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object o) {
                if (getActivity() == null) {
                    return;
                }
                LogUtil.LogDebug("jzj", o.toString());
                // Qualified because the parameter page shadows the field. The field is updated
                // only after a successful response.
                CoupletNumberFragment.this.page = page;
                handleResponse(o.toString());
            }
            @Override
            public void onBackListenerFailer(Object o) {
                // Skips all work if the fragment has left its activity before the callback
                // arrives.
                if (getActivity() == null) {
                    return;
                }
                adapter.loadMoreComplete();
                ToastUtil.show(getActivity(), o.toString(), 2000);
            }
            @Override
            public void onBackListenerSafeNetError(Object o) {
                if (getActivity() == null) {
                    return;
                }
                adapter.loadMoreComplete();
                ToastUtil.show(getActivity(), o.toString(), 2000);
            }
        });
    }

    private void handleResponse(String response) {
        ContentListResponse jbaseBean = JSON.parseObject(response, ContentListResponse.class);
        // If the parse gives null or J_return is false, the list is left unchanged and load-more
        // is not completed.
        if (jbaseBean != null && jbaseBean.J_return) {
            List<ContentItem> remoteItems = jbaseBean.J_data;
            if (remoteItems!=null) {
                // Fewer than 20 items means the last page. For example, 12 items turns load-more
                // off and adds a footer, while 20 keeps it on.
                if (remoteItems.size()<20) {
                    adapter.setEnableLoadMore(false);
                    RecyclerFooterView footerView = new RecyclerFooterView(getActivity());
                    adapter.addFooterView(footerView);
                }
                // Appends rather than replaces, so earlier pages stay visible above the new items.
                items.addAll(jbaseBean.J_data);
                adapter.setNewData(items);
                adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
