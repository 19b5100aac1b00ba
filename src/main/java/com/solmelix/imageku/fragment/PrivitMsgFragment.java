/*
 * Lists stored messages from the Messages table, with the highest id first, and lets the user
 * delete one through a context menu. initViews binds a MessageAdapter to the messages field and
 * disables all pull and load-more behavior. onActivityCreated then runs loadMessages, which reads
 * every row through LocalDatabase, swaps them into the adapter and toggles emptyView.
 * onContextItemSelected deletes the chosen entry from the table and from the list.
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

public class PrivitMsgFragment extends Fragment {
    private View rootView;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private MessageAdapter adapter;
    View emptyView;

    /**
     * Attaches an empty Bundle, so the fragment never depends on arguments.
     */
    public static PrivitMsgFragment newInstance() {
        PrivitMsgFragment fragment = new PrivitMsgFragment();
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
        // The spacing on both sides is 2dp, converted to pixels by DensityUtil.
        SpacesItemDecoration decoration = new SpacesItemDecoration(DensityUtil.dp2px(getActivity(), 2.0F), DensityUtil.dp2px(getActivity(), 2.0F));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        // Refresh, load-more and the layout itself are all disabled, because the whole table is
        // shown at once.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnabled(false);
        emptyView=rootView.findViewById(R.id.emptyView);
    }

    List<ContentValues> messages = new ArrayList<ContentValues>();

    private void loadMessages() {
        // Ordering by id descending lists the most recently inserted rows first.
        String sqlcompanytype = "select * from Messages order by id desc";
        List<ContentValues> values = LocalDatabase.getInstance(getActivity()).cursorToMessagesText(LocalDatabase.getInstance(getActivity()).rawQuery3(sqlcompanytype, null));
        // Clears before appending, since the list field outlives the view and this runs each
        // time the view is created.
        adapter.getData().clear();
        adapter.getData().addAll(values);
        // Everything is loaded in one query, so the adapter is told there is no further page.
        adapter.setLoadFinished(true);
        adapter.setHasMore(false);
        adapter.notifyDataSetChanged();
        Log.i("aa", adapter.getData().size() + "=========");
        // emptyView replaces the list only when the table returned no rows.
        if (adapter.getData().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.MENU_DEL) {
            // The selected row's ContentValues is read from the tag of the menu item's action
            // view, which must be set.
            ContentValues values = (ContentValues) item.getActionView().getTag();
            // Rows are matched on the time column, not on id, so every row sharing this entry's
            // time string is deleted.
            LocalDatabase.getInstance(getActivity()).deleteRows("Messages", "time", "" + values.getAsString("time"));

            // Removes the first entry equal to the tagged ContentValues and then redraws the list.
            adapter.getData().remove(values);
            adapter.notifyDataSetChanged();
        }
        // The superclass result is returned for every menu id, including the delete item.
        return super.onContextItemSelected(item);
    }
}
