/*
 * Screen showing a list whose header is a swipeable pager of five generated text pages, above a
 * three-column favorites grid that starts with no data. onCreate wraps the grid adapter in
 * ClickableListAdapter and adds the header before setting the list adapter. It then fills the page
 * list and refreshes the pager adapter. A single tap on the pager shows a toast with the current
 * page index. onStart creates a scheduled executor and onStop shuts it down.
 */
package com.solmelix.imageku;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelix.adpter.GuidePageAdapter;
import com.solmelix.adpter.FavoriteGridAdapter;
import com.solmelix.view.ChildViewPager;
import com.solmelix.view.ClickableListAdapter;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class MainActivity extends Activity {
    private ListView listView;
    private ChildViewPager viewPager;
    private GuidePageAdapter guideAdapter;
    private ArrayList<View> pages = new ArrayList<View>();
    private ScheduledExecutorService scheduler;
    private View headerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        listView=findViewById(R.id.progressBar2);

        FavoriteGridAdapter favoriteAdapter = new FavoriteGridAdapter();
        favoriteAdapter.setActivity(this);
        favoriteAdapter.setData(new ArrayList<String>());
        ClickableListAdapter mAdapter = new ClickableListAdapter<>(getApplicationContext(),favoriteAdapter);
        mAdapter.setNumColumns(3);
        mAdapter.setOnItemClickListener(new ClickableListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int index, int realIndex) {
            }
        });

        headerView=getLayoutInflater().inflate(R.layout.home_user_header,null);
        viewPager=headerView.findViewById(R.id.viewPager);

        // The header is added before setAdapter; older Android versions reject headers added to a
        // ListView after its adapter is set.
        listView.addHeaderView(headerView);

        guideAdapter=new GuidePageAdapter(pages);
        viewPager.setAdapter(guideAdapter);



        listView.setAdapter(mAdapter);


        // Pages are built after the pager adapter exists, because createPages ends by notifying
        // it.
        createPages(5);

        viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch() {
                try {
                    // getCurrentItem is zero-based, so the first page reports 0.
                    int iditem=viewPager.getCurrentItem();
                    Toast.makeText(MainActivity.this,"this is"+iditem+" page",Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 填充几个静态图片
     */
    private void createPages(int page) {
        try {
            // Clearing first means a repeat call replaces the pages instead of appending; pages 0
            // to count-1 each get a label with their index.
            pages.clear();
            int count=page;
            for (int i = 0; i < count; i++) {
                View v = getLayoutInflater().inflate(R.layout.lucency_item_ui, null);
                ImageView iv = (ImageView) v.findViewById(R.id.imageView);
                TextView textView=(TextView)  v.findViewById(R.id.textView4);
                textView.setVisibility(View.VISIBLE);
                textView.setText("this is "+i+" index");
                pages.add(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even if inflation throws partway, so the pager shows whatever pages were added
        // before the failure.
        guideAdapter.notifyDataSetChanged();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Each onStart makes a new single-thread executor and the following onStop shuts it down,
        // so each start/stop pair owns one executor.
        scheduler =
                Executors.newSingleThreadScheduledExecutor();
        }
    @Override
    public void onStop() {
        super.onStop();
        scheduler.shutdown();
    }
}
