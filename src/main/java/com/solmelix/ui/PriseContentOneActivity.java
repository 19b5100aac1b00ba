/*
 * Shows one article's text, loaded from a local cache when CacheUtil has an entry for the intent's
 * URL and otherwise scraped from the page's paragraphs by ContentFetchTask, which caches any
 * usable result. onCreate also records the URL in the Thistory table and restores the saved text
 * color, size and background from PrefsHelper. It then starts a banner ad, a random extra ad, a
 * drawer ad listener and a list of recommended items fetched as JSON. The options popup changes
 * color, size and background, and each change is written back to PrefsHelper so the next onCreate
 * reads it. Recommendation rows open JZWenContentActivity with the tapped item.
 */
package com.solmelix.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solmelix.irp.StubE;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.AdLoader;
import com.solmelix.util.AdViewHelper;
import com.solmelix.util.MiscUtil;

import com.solmelix.db.LocalDatabase;
import com.solmelix.model.AppItem;
import com.solmelix.model.ChatMessage;
import com.solmelix.model.ChatResult;
import com.solmelix.model.UserProfile;

import java.io.IOException;
import java.util.List;
import java.util.Random;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class PriseContentOneActivity extends BaseUI implements View.OnClickListener {


    /**
     * URL of the article, taken from the "intnetvalue" extra or empty; it serves as the scrape
     * address, the cache key and the history key.
     */
    private String url;
    private LinearLayout rootLayout;
    /**
     * Set when the one-in-three ad roll in onCreate hits; the first tap on imgMore then shows the
     * ad instead of the menu and clears it.
     */
    private boolean adShown = false;

    private TextView contentView, titleView;
    private PopupWindow popupWindow;
    private String titleText;
    private int textColor;
    /**
     * Current content text size; the title is always set two larger. Becomes 14 when no size is
     * saved.
     */
    private int textSize;
    private int bgColor;
    /**
     * Shown below the content text when loading fails; its bounds are set once in onCreate because
     * setCompoundDrawables draws nothing without bounds.
     */
    private Drawable errorIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        url = getIntent().hasExtra("intnetvalue") ? getIntent().getStringExtra("intnetvalue") : "";
        titleText = getIntent()
            .hasExtra("intnetvalue_key") ? getIntent().getStringExtra("intnetvalue_key") : "";
        setContentView(R.layout.activity_prise_content_one);
        setupUi();
        contentView = (TextView) findViewById(R.id.tv_chat_title_two);
        titleView = (TextView) findViewById(R.id.tv_chat_title);
        TextView Tview = (TextView) findViewById(R.id.tv_chat_title);
        Tview.setText(titleText);
        this.errorIcon = getResources().getDrawable(R.drawable.icon_error);
        errorIcon.setBounds(0, 0, 94, 128);


        ImageView imageback = (ImageView) findViewById(R.id.ImageBack);
        imageback.setOnClickListener(this);
        imageback.setVisibility(View.VISIBLE);
        imageback.setImageResource(R.drawable.btn_back_selector);

        ImageView imagemore = (ImageView) findViewById(R.id.imgMore);
        imagemore.setOnClickListener(this);
        imagemore.setVisibility(View.GONE);
        imagemore.setImageResource(R.drawable.more);
        // A stored value of 0 is treated as not saved for all three preferences, so the layout's
        // own values stay in place.
        textColor = PrefsHelper.getInstance(this).getInt("color");
        bgColor = PrefsHelper.getInstance(this).getInt("bgcolor");
        textSize = PrefsHelper.getInstance(this).getInt("size");
        //初始化字体颜色
        if (textColor != 0){
            applyTextColor(textColor);
        }
        // Example: with no saved size, textSize becomes 14 but applyTextSize is not called, so the
        // layout's size stays on screen until the first size button moves it to 9 or 19.
        if (textSize != 0){
            applyTextSize(textSize);
        } else {
            textSize = 14;
        }
        initBackground();
        // loadContent needs contentView and errorIcon, both set above.
        loadContent();

        //此处应该判断数据库是否存在
        if (isInHistory(url)){
            LocalDatabase.getInstance(this).updateByUrl("Thistory",buildHistoryValues(url,titleText),url);
        } else {
            LocalDatabase.getInstance(this).insertRow(buildHistoryValues(url,titleText), "Thistory");
        }
        ImageView PlyaBut = (ImageView) findViewById(R.id.Play_but);
        PlyaBut.setOnClickListener(this);
        PlyaBut.setVisibility(View.GONE);
        new StubE();
        Random random = new Random();
        // nextInt(3) returns 0, 1 or 2, so the ad path runs on about one opening in three.
        int ad = random.nextInt(3);
        if (ad == 1) {
            adShown = true;
            try {
                AdViewHelper.getInstance().checkAdView(this);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Copies the trimmed article text and shows a toast; returning true consumes the long
        // press. An exception from the copy is caught, so no toast appears in that case.
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                        MiscUtil.copyToClipboard(contentView.getText().toString().trim(), PriseContentOneActivity.this);
                        ToastUtil.show(PriseContentOneActivity.this, R.string.tips_copy_clipboard_ok, 2000);
                    } catch (Exception e) {
                    e.printStackTrace();
                    }
                return true;
            }
        });
        //banner广告
        loadBannerAd();
        //左右抽屉和下面推荐广告
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Each time a drawer finishes opening, a new AdLoader shows a drawer ad; the other
        // callbacks only log.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Log.i("aa", "onDrawerOpened");
                AdLoader customAdview = new AdLoader();
                customAdview.showDrawerAd(PriseContentOneActivity.this);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Log.i("aa", "onDrawerClosed");
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                Log.i("aa", newState + "====newState");
            }
        });
        // Recommendations load asynchronously and fill content_recomd only when the request
        // succeeds.
        loadRecommend();
    }

    /**
     * Fills the JYXpview container with a banner ad.
     */
    private void loadBannerAd() {
        LinearLayout jyxpview = (LinearLayout) findViewById(R.id.JYXpview);
        AdLoader customAdview = new AdLoader();
        customAdview.loadAd(jyxpview, this,"YOUR_BANNER_AD_SLOT_ID");
    }

    private void initBackground() {
        rootLayout = (LinearLayout) findViewById(R.id.contentlayout);
        if (bgColor != 0){
            setBgColor(bgColor);
        }
    }

    /**
     * Applies the color and saves it, so the next onCreate restores it through initBackground;
     * rootLayout must already be set, which initBackground does first.
     */
    public void setBgColor(int bgcolor){
        rootLayout.setBackgroundColor(bgcolor);
        PrefsHelper.getInstance(this).putInt("bgcolor", bgcolor);
    }
    /**
     * On a cache hit the read runs on a worker thread and the text reaches contentView through
     * handler, because views may only be touched on the main thread. A failed read only logs,
     * leaving the view as laid out. A miss goes to fetchFromNetwork.
     */
    private void loadContent(){
        if (!CacheUtil.hasCache(PriseContentOneActivity.this, url)){
            fetchFromNetwork();

        } else {
            new Thread() {
                @Override
                public void run() {
                    try {
                        String retstr = CacheUtil.readCache(PriseContentOneActivity.this, url);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = retstr;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * When checkSession returns false the user gets a connection toast and nothing is fetched, so
     * the content view keeps its layout text and shows no error icon.
     */
    private void fetchFromNetwork() {
        if (!checkSession()){
            ToastUtil.show(this, R.string.tips_check_connection, 0);
            return;
        }
        ContentFetchTask pacny = new ContentFetchTask(this);
        pacny.execute(url);
        Log.i("aa", url  + "<<<");
    }

    //	Handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1, posted by loadContent's cache thread, is handled; obj is the cached
            // text.
            if (msg.what == 1){
                try {
                    contentView.setText(String.valueOf(msg.obj));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    //文字颜色
    private void applyTextColor(int color){
        // Colors both the content and the title, then saves to "color" so onCreate restores it
        // next time.
        contentView.setTextColor(color);
        titleView.setTextColor(color);
        PrefsHelper.getInstance(this).putInt("color", color);
    }

    //文字大小
    private void applyTextSize(int textSize){
        // Example: size 19 gives content 19 and title 21; the size is saved to "size" for the next
        // onCreate.
        contentView.setTextSize(textSize);
        //同时调整标题字号
        titleView.setTextSize(textSize + 2);
        PrefsHelper.getInstance(this).putInt("size", textSize);
    }
    /**
     * Handles the back image, the options popup buttons wired in showMoreMenu, imgMore and
     * recommendation rows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ImageBack:
                finishWithSlide(PriseContentOneActivity.this);
                break;
            case R.id.ImgBut_one:
                applyTextColor(this.getResources().getColor(R.color.black));
                break;
            case R.id.ImgBut_two:
                applyTextColor(this.getResources().getColor(R.color.bl));
                break;
            case R.id.ImgBut_three:
                applyTextColor(this.getResources().getColor(R.color.hui));
                break;
            case R.id.ImgBut_four:
                applyTextColor(this.getResources().getColor(R.color.cheng));
                break;
            case R.id.ImgBut_five:
                applyTextColor(this.getResources().getColor(R.color.green));
                break;
            case R.id.ImgBut_six:
                applyTextColor(this.getResources().getColor(R.color.red));
                break;
            // Sizes move in steps of 5 inside the guards: from 14 the small button gives 9 and
            // then only the toast, since 9 is not above 10; the big button climbs to 49, since 44
            // still passes the below-45 test.
            case R.id.text_size_small:
                if (textSize > 10){
                    textSize = textSize - 5;
                    applyTextSize(textSize);
                } else {
                    ToastUtil.show(this, R.string.Proeping_three, 0);
                }
                break;
            case R.id.text_size_big:
                if (textSize < 45){
                    textSize = textSize + 5;
                    applyTextSize(textSize);
                } else {
                    ToastUtil.show(this, R.string.Proeping_three_two, 0);
                }
                break;
            // The tag walks "0" to "1" to "2" and back to "0", choosing point, zst and white; a
            // tag outside these three leaves the background unchanged. The popup is inflated
            // afresh on every open, so the walk restarts from the layout's tag each time.
            case R.id.bg_color:
                if ((v.getTag()).equals("0")){
                    v.setTag("1");
                    setBgColor(this.getResources().getColor(R.color.point));
                } else if ((v.getTag()).equals("1")){
                        v.setTag("2");
                    setBgColor(this.getResources().getColor(R.color.zst));
                    } else if ((v.getTag()).equals("2")){
                    v.setTag("0");
                    setBgColor(this.getResources().getColor(R.color.white));
                    }
                break;
            case R.id.cancle_more:
                if (popupWindow != null){
                    popupWindow.dismiss();
                }
                break;
            // When the ad roll hit, the first tap shows the ad and clears adShown; every later tap
            // opens the options menu.
            case R.id.imgMore:
                if(adShown){
                    try {
                        AdViewHelper.getInstance().checkAdView(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adShown = false;
                }else {
                    showMoreMenu(v);
                }
                break;
            // The row's tag is the ChatMessage set in showRecommendations; its id and title are
            // copied into an AppItem passed as the "intnetvalue" extra.
            case R.id.content_recomd_layout:
                ChatMessage viewtagBean = (ChatMessage) v.getTag();
                AppItem bean = new AppItem();
                bean.text = viewtagBean.id;
                bean.name = viewtagBean.title;
                try {
                    Intent inent = new Intent();
                    inent.putExtra("intnetvalue", bean);
                    inent.setClass(PriseContentOneActivity.this,
                        JZWenContentActivity.class);
                    startActivity(inent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;

        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {



        // Back finishes with the same slide as the back image and returns true, so the default
        // back handling does not also run.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishWithSlide(PriseContentOneActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Builds a full-screen popup shown at the bottom of contentlayout and points every button at
     * onClick; each open replaces the popupWindow field, so cancle_more dismisses the latest one.
     * The background drawable together with setOutsideTouchable lets a touch outside close the
     * popup.
     */
    private void showMoreMenu(View v) {
        View view = this.getLayoutInflater().inflate(R.layout.layout_items_more, null);
        ThemeHelper themeHelper = new ThemeHelper();
        themeHelper.applyTheme(view.findViewById(R.id.more_rootview), this);
        view.findViewById(R.id.ImgBut_one).setOnClickListener(this);
        view.findViewById(R.id.ImgBut_two).setOnClickListener(this);
        view.findViewById(R.id.ImgBut_three).setOnClickListener(this);
        view.findViewById(R.id.ImgBut_four).setOnClickListener(this);
        view.findViewById(R.id.ImgBut_five).setOnClickListener(this);
        view.findViewById(R.id.ImgBut_six).setOnClickListener(this);
        view.findViewById(R.id.text_size_small).setOnClickListener(this);
        view.findViewById(R.id.text_size_big).setOnClickListener(this);
        view.findViewById(R.id.bg_color).setOnClickListener(this);
        view.findViewById(R.id.cancle_more).setOnClickListener(this);
        popupWindow = new PopupWindow(view,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation((View) findViewById(R.id.contentlayout), Gravity.BOTTOM, 0, 0);

    }

    //判断历史数据库是否已经记录
    private boolean isInHistory(String url) {
        // The URL is passed as a bound argument, so quotes in it cannot alter the query.
        String sqlcompanytype = "select * from Thistory where url = ?";
        Log.i("aa", sqlcompanytype);
        List<ContentValues> values = LocalDatabase.getInstance(this).cursorToMessages(LocalDatabase.getInstance(this).rawQuery3(
                sqlcompanytype, new String[]{url}));
        // One or more matching rows both give true.
        if (values.size() == 0) {
            return false;
        } else {
            return true;
        }
    }
    //组装历史
    private ContentValues buildHistoryValues(String url, String title) {
        // mark 1, type 0 and an empty message are fixed for every history row; only title and url
        // vary.
        ContentValues val = new ContentValues();
        val.put("title", title);
        val.put("mark",1);
        val.put("message", "");
        val.put("type", 0);
        val.put("url", url);
        return val;
    }
    // 作者推荐
    private void loadRecommend(){
        // Fixed endpoint whose response is parsed into ChatResult.
        String path = "http://content.example/service/random.php";
        Log.i("aa", path);
        FinalHttp fh = new FinalHttp();
        fh.get(path, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onLoading(long count, long current)
            {
                super.onLoading(count, current);
            }

            // A parse failure leaves Bean null, and a false J_return also skips display, so in
            // either case content_recomd stays empty; failure and progress only call through to
            // the superclass.
            @Override
            public void onSuccess(Object t) {
                Log.i("aa", t.toString() + "<<<<<<<<<<");
                ChatResult Bean = null;
                try {
                    Bean = JSON.parseObject(t.toString(),
                        ChatResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Bean != null && Bean.J_return) {
                    showRecommendations(Bean.J_data);
                }
                super.onSuccess(t);
            }
        });
    }
    /**
     * Inflates and appends one row per item in list order, clears textview4 and tags each row with
     * its ChatMessage for onClick. After the rows, a second ad loads into JYXpview16.
     */
    private void showRecommendations(List<ChatMessage> datas){
        LinearLayout recomdView = (LinearLayout) findViewById(R.id.content_recomd);
        for (ChatMessage Bean : datas) {
            View childeView = getLayoutInflater().inflate(R.layout.jyx_chat_item_content_recomd, null);
            TextView textview1 = (TextView)childeView.findViewById(R.id.tv_chat_title);
            TextView textview2 = (TextView)childeView.findViewById(R.id.tv_chat_title_two);
            TextView textview3 = (TextView)childeView.findViewById(R.id.tv_chat_title_three);
            TextView textview4 = (TextView)childeView.findViewById(R.id.tv_chat_title_four);
            TextView T1 = (TextView)childeView.findViewById(R.id.tv_name_seven);
            RelativeLayout R1 = (RelativeLayout)childeView.findViewById(R.id.content_recomd_layout);
            ImageView simpleDraweeView =(ImageView)childeView.findViewById(R.id.head_image_eight);
            TextView T2 = (TextView)childeView.findViewById(R.id.users);
            textview1.setText(Bean.title);
            textview2.setText(Bean.type);
            UserProfile user = Bean.user;
            // Without a user, the name and avatar views keep their layout values; with one, Glide
            // crops the avatar to a circle.
            if (user != null) {
                try {
                    T1.setText(user.nickname);
                    Glide.with(this).load(Bean.user.image).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(simpleDraweeView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An empty or null typeUser hides the users label; otherwise it shows that text.
            if (!TextUtils.isEmpty(Bean.typeUser)) {
                T2.setVisibility(View.VISIBLE);
                T2.setText(Bean.typeUser);
            } else {
                T2.setVisibility(View.GONE);
            }
            try {
                // Drops the last five characters, so "abcdefgh" shows "abc". Content that is null
                // or shorter than five characters throws, and the catch leaves textview3 as laid
                // out.
                String content = Bean.content;
                textview3.setText(content.subSequence(0, content.length() - 5));
            } catch (Exception e) {
                e.printStackTrace();
            }
            textview4.setText("");
            R1.setTag(Bean);
            R1.setOnClickListener(this);
            recomdView.addView(childeView);
        }
        LinearLayout jyxpview = (LinearLayout) findViewById(R.id.JYXpview16);
        AdLoader customAdview = new AdLoader();
        customAdview.loadAd(jyxpview, this,"YOUR_RECOMMEND_AD_SLOT_ID");
    }
    //爬虫类
    class ContentFetchTask extends AsyncTask<String , Integer , String >{


        /**
         * The task reads contentView and url from the enclosing activity.
         */
        public ContentFetchTask(Context context) {

        }
        @Override
        protected String doInBackground(String... params) {
            // Joins the text of every p element except the last, each followed by a newline; for
            // example, paragraphs A, B and C give "A\nB\n". No paragraphs give an empty string,
            // and so does an IOException from the connection.
            StringBuffer rest = new StringBuffer();

            try {
                Document doc = Jsoup.connect(params[0]).get();
                Elements dives = doc.select("p");
                for (int i = 0; i <= dives.size()-1; i++) {
                    if (i == dives.size()-1) {

                    }
                    else {
                        rest.append(dives.get(i).text());
                        rest.append("\n");
                    }
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
            return rest.toString();
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);//注意位置
            // Results of 15 characters or fewer count as a failed load: the text is centered with
            // the error message and errorIcon below it, and nothing is cached, so the next opening
            // fetches again. Longer results are shown at once, and the cache is written on a
            // worker thread so the file write stays off the main thread.
            if (result.length() > 15){
                contentView.setText(result);
                // 缓存文件
                new Thread() {
                    @Override
                    public void run() {
                        CacheUtil.writeCache(PriseContentOneActivity.this, result, url);
                    }
                }.start();
            } else {
                contentView.setGravity(Gravity.CENTER);
                contentView.setText(R.string.title_loading_wrong);
                contentView.setCompoundDrawables(null, null, null, errorIcon);
            }
        }
    }
}
