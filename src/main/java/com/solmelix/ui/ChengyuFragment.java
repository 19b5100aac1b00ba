/*
 * Lists articles scraped from paged HTML. A ParseTask fetches each page with Jsoup off the main
 * thread and turns the matching entries into ArticleItem objects. Results reach the adapter
 * through pageHandler, which replaces the list for page 1, appends later pages and advances
 * pageIndex after each non-empty page. A page-1 result with more than five items is cached as
 * JSON. On creation that cache is read on a background thread and shown through refreshHandler.
 * Pull-down restarts at page 1, and reaching the bottom loads the next page.
 */
package com.solmelix.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solmelix.adpter.WebLinkAdapter;
import com.solmelix.model.ArticleItem;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.util.BitmapHelper;
import com.solmelix.view.DropDownListView;
import com.umeng.umcrash.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ChengyuFragment extends Fragment {

    /**
     * Kept across view re-creation so the list keeps its data; onDestroyView detaches it so it can
     * be reused.
     */
    private View rootView;
    private WebLinkAdapter adapter;
    /**
     * The next page to request; it starts at 1 and is incremented only when a non-empty page
     * reaches pageHandler.
     */
    private int pageIndex = 1;
    private DropDownListView listView;

    /**
     * Page n is fetched from baseUrl + n + ".htm", and baseUrl + "1.htm" also serves as the cache
     * key.
     */
    private String baseUrl = "http://wenhua.qulishi.com/chengyu/index_";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Views are built only on the first call; later calls return the same rootView with its
        // adapter and listeners already attached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.vpi__fragment_chengyu, container, false);
            listView = (DropDownListView) rootView.findViewById(R.id.theme_listview);
            adapter = new WebLinkAdapter();
            adapter.setActivity(getActivity());
            FinalBitmap bitmapUtils = BitmapHelper.getBitmap(getActivity());
            adapter.setBitmapUtils(bitmapUtils);
            adapter.setData(new ArrayList<>());
            View NJview = getActivity().getLayoutInflater().inflate(R.layout.common_top_nj, null);
            LinearLayout layout = (LinearLayout) NJview.findViewById(R.id.nj_topbar);
            listView.addHeaderView(NJview);

            listView.setAdapter(adapter);
            // Cached page-1 data, if any, fills the list while page 1 is fetched again; pageIndex
            // is still 1, so the fresh result replaces the list.
            loadCachedData();
            loadPage(1);
            listView.setOnBottomStyle(true);
            listView.setAutoLoadOnBottom(true);
            listView.setDropDownStyle(false);
            listView.setOnBottomListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // pageIndex already points one past the last page loaded.
                    loadPage(pageIndex);
                }
            });
            listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
                @Override
                public void onDropDown() {
                    // Resetting to 1 makes pageHandler replace the list instead of appending to
                    // it.
                    pageIndex = 1;
                    loadPage(pageIndex);
                }
            });

        }
        return rootView;
    }

    @Override
    public void onDestroyView() {

        // Detaches the retained view from its old container; otherwise returning it again from
        // onCreateView would fail, because it would already have a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        parent.removeView(rootView);
        super.onDestroyView();
    }

    /**
     * The parameter shadows the field, so the URL is built from the argument: 2 gives baseUrl
     * followed by 2.htm.
     */
    private void loadPage(int pageIndex) {
        String path = baseUrl +pageIndex+".htm";
        Log.i("aa",path+"========chengyuurl");
        ParseTask tsk=new ParseTask(this.getActivity());
        tsk.execute(path);
    }

    /**
     * Downloads and parses one page in the background; a null result means a network error, and an
     * empty list means nothing matched.
     */
    class ParseTask extends AsyncTask<String, Integer, List<ArticleItem>> {

        private String path;

        public ParseTask(Context context) {

        }

        @Override
        protected List<ArticleItem> doInBackground(String... params) {
            List<ArticleItem> NBeans=new ArrayList<ArticleItem>();
            // Saved so onPostExecute can tell whether this was page 1.
            path = params[0];

            try {
                Document doc = Jsoup.connect(params[0]).get();
                // [class=...] matches the whole attribute value exactly, so an element whose
                // classes are extra or in a different order is skipped.
                Elements es = doc.select("div[class=j31Left fl]");
                for (Element element : es) {
                    Elements dllinks = element.select("dl[class=js31Item active]");
                    for (Element alink : dllinks) {
                        // One item is built per matching dl; if it holds several img, dt links or
                        // p elements, the last one read sets the field.
                        ArticleItem Bean = new ArticleItem();
                        Elements alinks = alink.select("img");
                        for (Element imagelink : alinks) {
                            Bean.imagepath =imagelink.attr("src");
                            Bean.title=imagelink.attr("alt");
                        }
                        Elements dtslinks = alink.select("dt");
                        for (Element element2 : dtslinks) {
                            Elements dalinks = element2.select("a");
                            for (Element ak : dalinks) {
                                Bean.purl =ak.attr("abs:href");
                            }
                        }

                        Elements plik = alink.select("p");
                        for (Element plink : plik) {
                            Bean.content=plink.text();
                        }

                        NBeans.add(Bean);
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
                // Only IOException is caught, and returning null lets onPostExecute show the
                // network-error toast.
                return null;
            }
           
            return NBeans;
        }

        @Override
        protected void onPostExecute(final List<ArticleItem> result) {
            super.onPostExecute(result);
            // A null result shows a toast only while the fragment is attached to an activity, and
            // an empty page shows nothing; both send what 0, which leaves pageIndex and the list
            // unchanged.
            if (result == null || result.size() == 0) {
                if (result == null && getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                }
                pageHandler.sendEmptyMessage(0);
            } else {
                Message msg = new Message();
                msg.obj = result;
                msg.what = 1;
                pageHandler.sendMessage(msg);
                // Only page 1 with more than five items is cached: six items are written, five are
                // not.
                if (result != null && result.size() > 5 && (baseUrl + "1.htm").equals(path)) {
                    String text = JSON.toJSONString(result);
                    CacheUtil.writeCache(getActivity(), text, baseUrl+"1.htm");
                }
            }

        }
    }


    private Handler pageHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
            case 0:
                break;
            case 1:
                // Example: after a pull-down pageIndex is 1, so the result replaces the list and
                // pageIndex becomes 2; the next bottom load then requests page 2 and appends it.
                if (pageIndex == 1) {
                    adapter.setData((List) msg.obj);
                } else {
                    adapter.getData().addAll((List) msg.obj);
                }
                adapter.notifyDataSetChanged();
                pageIndex++;
                break;
            default:
                break;
            }
        }

    };

    /**
     * Shows cached data by replacing the list; unlike pageHandler, it leaves pageIndex untouched.
     */
    private Handler refreshHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 1:
                adapter.setData((List) msg.obj);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
            }

        }
    };

    private void loadCachedData() {
        if (!CacheUtil.hasCache(getActivity(), baseUrl +"1.htm")) {
            return;
        }
        // Reading and parsing run on a plain thread, and the list goes to refreshHandler so the
        // adapter is changed only on the handler's thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    String retstr = CacheUtil.readCache(getActivity(), baseUrl +"1.htm");
                    List<ArticleItem> mvbeans = JSON.parseArray(retstr,ArticleItem.class);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = mvbeans;
                    refreshHandler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
