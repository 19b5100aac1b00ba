/*
 * Lists locally stored messages with the newest time first, and lets the user delete one through a
 * context menu. onCreateView runs initViews, which binds a MessageAdapter to the messages field
 * and disables every refresh and load-more gesture. onActivityCreated then runs loadMessages,
 * which queries the Messages table through LocalDatabase, replaces the adapter's data and shows or
 * hides emptyView. onContextItemSelected removes the chosen entry from both the table and the
 * list.
 */
package com.solmelix.imageku.fragment;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.solmelix.adpter.MessageAdapter;
import com.solmelix.imageku.R;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.view.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.solmelix.db.LocalDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of this fragment read the whole Messages table at once, so paging and pull-to-refresh are
 * switched off below.
 */
public class MsgNotifFragment extends Fragment {
    private View rootView;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private MessageAdapter adapter;
    View emptyView;

    public static MsgNotifFragment newInstance() {
        MsgNotifFragment fragment = new MsgNotifFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.msg_pv_msg_fragment_layout, null);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadMessages();
    }

    private void initViews() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_list);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        adapter = new MessageAdapter(getActivity());
        adapter.setData(messages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Both spacing values are 2dp, converted to pixels for the current screen by DensityUtil.
        SpacesItemDecoration decoration = new SpacesItemDecoration(DensityUtil.dp2px(getActivity(), 2.0F), DensityUtil.dp2px(getActivity(), 2.0F));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        // All three calls are made so the list cannot be pulled or paged at all, neither by the
        // library's load-more nor by its refresh gesture.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnabled(false);
        emptyView=rootView.findViewById(R.id.emptyView);
    }

    List<ContentValues> messages = new ArrayList<ContentValues>();

    private void loadMessages() {
        // Sorting by time descending puts the latest message at the top of the list.
        String sqlcompanytype = "select * from Messages order by time desc";
        List<ContentValues> values = LocalDatabase.getInstance(getActivity()).cursorToMessagesText(LocalDatabase.getInstance(getActivity()).rawQuery3(sqlcompanytype, null));
        // Clears before appending, since the list field outlives the view and this runs each
        // time the view is created.
        adapter.getData().clear();
        adapter.getData().addAll(values);
        // The single query already returns every row, so the adapter is marked finished with
        // nothing more to load.
        adapter.setLoadFinished(true);
        adapter.setHasMore(false);
        adapter.notifyDataSetChanged();
        Log.i("aa", adapter.getData().size() + "=========");
        // emptyView is visible only when the query returned zero rows.
        if (adapter.getData().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.MENU_DEL) {
            // The menu item must carry an action view whose tag is the row's ContentValues, or
            // this cast and lookup fail.
            ContentValues values = (ContentValues) item.getActionView().getTag();
            // Every row in Messages whose time column equals this entry's time string is deleted.
            LocalDatabase.getInstance(getActivity()).deleteRows("Messages", "time", "" + values.getAsString("time"));
            // List removal uses ContentValues equality and drops the first matching entry.
            adapter.getData().remove(values);
            adapter.notifyDataSetChanged();
        }
        // Returns whatever the superclass returns, for the delete id and for every other id.
        return super.onContextItemSelected(item);
    }
}
