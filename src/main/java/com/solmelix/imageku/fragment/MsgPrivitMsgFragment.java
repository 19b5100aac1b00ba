/*
 * Shows the signed-in user's comments, fetched page by page from a remote service into a
 * RecyclerView. onActivityCreated and pull-to-refresh both request page 0 and replace the list.
 * The scroll listener requests the next page, appended to the list, as long as the adapter reports
 * more. loadComments checks the network and the stored openid, then sends a GET whose reply is a
 * TextPayload: on success its J_data holds a TopicReply array, otherwise an OrderResponse carrying
 * a message. The page field is shared by the listener, the refresh handler and loadComments.
 */
package com.solmelix.imageku.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelix.adpter.UserCommentAdapter;
import com.solmelix.imageku.R;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.model.RequestHeader;
import com.solmelix.util.LoadingDialogHelper;
import com.solmelix.view.RecyclerOnScrollListener;
import com.solmelix.view.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.solmelix.model.OrderResponse;
import com.solmelix.model.TextPayload;
import com.solmelix.model.TopicReply;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MsgPrivitMsgFragment extends Fragment {
    private View rootView;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private UserCommentAdapter adapter;
    TextView emptyView;

    public static MsgPrivitMsgFragment newInstance() {
        MsgPrivitMsgFragment fragment = new MsgPrivitMsgFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_msg_pv_msg, null);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // page is reset here because the field outlives the view, and this runs each time the view
        // is created.
        page = 0;
        loadComments(page, false);
    }

    private void initViews() {
        emptyView=(TextView) rootView.findViewById(R.id.emptyView);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_list);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        adapter = new UserCommentAdapter(getActivity());
        adapter.setData(comments);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(DensityUtil.dp2px(getActivity(), 2.0F), DensityUtil.dp2px(getActivity(), 2.0F));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        // scrollListener is a field initializer, so it already exists when initViews runs.
        recyclerView.addOnScrollListener(scrollListener);
        // The library's load-more is off because paging is driven by scrollListener instead.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                // Re-enables hasMore so that scroll paging resumes after an earlier short or
                // failed page had stopped it.
                adapter.setHasMore(true);
                loadComments(page, false);
            }
        });
    }

    List<TopicReply> comments = new ArrayList<TopicReply>();
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            if (adapter.hasMore()) {
                // The field is advanced before the request. It is stepped back only if loadComments
                // returns early for lack of network.
                loadComments(++page, true);
            }
        }
    };
    /**
     * Zero-based index of the page last requested.
     */
    int page = 0;

    /**
     * page is the page to request. When isMore is true the results are appended; when it is false
     * they replace the list.
     */
    private void loadComments(final int page, final boolean isMore) {
        // Without network it returns before the loading dialog, leaving the list as it was; a
        // pull-to-refresh in progress is ended.
        if (!NetworkUtil.getInstance().isNetworkAvailable(getActivity())) {
            refreshLayout.finishRefresh();
            if (isMore) {
                // The parameter shadows the field, so this.page is used to undo the increment made
                // by onLoadMore, and the same page is asked for again on the next scroll.
                this.page--;
            }
            return;
        }
        String mUserOpenid = PrefsHelper.getInstance(getActivity()).getString("openid");
        // Without a stored openid no request is sent, and emptyView shows the label set below in
        // place of the list.
        if (TextUtils.isEmpty(mUserOpenid)) {
            refreshLayout.finishRefresh();
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("未登录");
            return;
        }
        LoadingDialogHelper.showLoading(getActivity());
        FinalHttp fh = new FinalHttp();
        // The query carries the openid as uid and the page number as page.
        String path = "http://service.example/app/cm/getUserComments.php?uid=" + mUserOpenid + "&page=" + page;
        // Every request sends the header value that RequestHeader builds for this activity.
        fh.addHeader("urlHeadKey", RequestHeader.init().gethead(getActivity()));
        fh.get(path, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                // The dialog and the refresh indicator are ended before parsing, so they stop even
                // if parsing throws.
                LoadingDialogHelper.dismissLoading();
                refreshLayout.finishRefresh();
                Log.i("aa", t + "============reback");
                try {
                    TextPayload baseBean = JSON.parseObject(t.toString(), TextPayload.class);
                    // J_return tells the two reply shapes apart.
                    if (baseBean.J_return) {
                        List<TopicReply> beanList = JSON.parseArray(baseBean.J_data, TopicReply.class);
                        // emptyView appears only for a first page with no items. An empty later
                        // page keeps the existing list on screen.
                        emptyView.setVisibility(!isMore && beanList.isEmpty() ? View.VISIBLE : View.GONE);
                        if (isMore) {
                            adapter.getData().addAll(beanList);
                        } else {
                            adapter.getData().clear();
                            adapter.getData().addAll(beanList);
                        }
                        // fewer than a full page means there is nothing more to load
                        if (beanList.size() < 20) {
                            adapter.setLoadFinished(true);
                            adapter.setHasMore(false);
                        } else {
                            adapter.setHasMore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A reply that does not parse as OrderResponse is only printed, and paging
                        // stops either way.
                        try {
                            OrderResponse msgbean = JSON.parseObject(baseBean.J_data, OrderResponse.class);
                            ToastUtil.show(getActivity(), msgbean.msg, Toast.LENGTH_LONG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adapter.setLoadFinished(true);
                        adapter.setHasMore(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Failure stops paging, and page stays advanced until a refresh sets it back to 0.
                refreshLayout.finishRefresh();
                adapter.setLoadFinished(true);
                adapter.setHasMore(false);
                LoadingDialogHelper.dismissLoading();
                ToastUtil.show(getActivity(), strMsg, Toast.LENGTH_LONG);
            }
        });
    }

}
