/*
 * Shows one picture page and lets the user swipe on to the next one. The page URL comes from the
 * intent extra intnetvalue. If CacheUtil already holds a JSON ArticleItem for that URL, a
 * background thread reads it and hands it to loadHandler. Otherwise ImageLoadTask fetches the HTML
 * with Jsoup, pulls out the image src and the next-page link, displays them and writes the cache.
 * Either way the image is loaded with FinalBitmap and the next-page URL is kept in the image
 * view's tag, which a left swipe opens as a new PageImageActivity.
 */
package com.solmelix.ui.iterp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solmelix.ui.BaseUI;
import com.solmelix.uitl.CacheUtil;
import com.umeng.umcrash.R;

import com.alibaba.fastjson.JSON;
import com.solmelix.model.ArticleItem;

import java.io.IOException;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PageImageActivity extends BaseUI implements View.OnTouchListener {
    private ImageView imageView;
    /**
     * The page URL from the intent, used both for fetching and as the cache key.
     */
    private String imageUrl;
    String imagePath;

    /**
     * Runs on the main thread where it was created, so it may touch imageView; message 1 carries
     * the cached ArticleItem read in loadImage.
     */
    @SuppressLint("HandlerLeak")
	private Handler loadHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                ArticleItem result = (ArticleItem) msg.obj;
                imagePath = result.imagepath;
                FinalBitmap fb = FinalBitmap.create(PageImageActivity.this);
                try {
                    fb.configDisplayer(new Displayer() {

                        @Override
                        public void loadFailDisplay(View arg0, Bitmap arg1) {
                            //加载失败时执行的方法
                        }

                        @Override
                        public void loadCompletedisplay(View arg0, Bitmap arg1,
                                                        BitmapDisplayConfig arg2) {
                            //加载成功时执行的方法
                            imageView.setImageBitmap(arg1);
                            imageView.invalidate();
                        }
                    });
                    fb.getBitmapFromMemoryCache(result.imagepath);
                    // onTouch reads this tag as the next-page URL; a null or empty purl makes a
                    // left swipe do nothing.
                    imageView.setTag(result.purl);//获取下一页的地址
                    fb.display(imageView, result.imagepath);//加载图片
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragmentpageimage);
        // Must be read before loadImage, which uses it as both the request URL and the cache key.
        imageUrl = getIntent().getStringExtra("intnetvalue");
        initViews();
        loadImage();
        Log.i("aa", imageUrl + "<<<");
    }

    private void loadImage() {
        // A cached page is never fetched again; it is decoded off the main thread and posted back
        // through loadHandler.
        if (!CacheUtil.exists(this, imageUrl)) {
            scrapeImagePage(imageUrl);
        } else {
            new Thread() {
                public void run() {
                    try {
                        String retstr = CacheUtil.read(PageImageActivity.this, imageUrl);
                        ArticleItem result = JSON.parseObject(retstr, ArticleItem.class);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        loadHandler.sendMessage(msg);
                    } catch (Exception e) {
                        // Any read or parse failure is only printed, and no image is shown.
                        e.printStackTrace();
                    }
                }

            }.start();

        }
    }

    private void initViews() {
        imageView = (ImageView) this.findViewById(R.id.pageShowImg);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // onTouch always returns true, so the view's own touch handling, and with it the click
        // listener above, does not run.
        imageView.setOnTouchListener(this);
        RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.bottomBarLayout);

    }

    /**
     * 抓取
     */
    private void scrapeImagePage(String imageurl) {
        // The scrape runs on the AsyncTask background thread and finishes in onPostExecute on the
        // main thread.
        ImageLoadTask anys = new ImageLoadTask();
        anys.execute(imageUrl);
    }

    /**
     * The X position of the last ACTION_DOWN, compared with the ACTION_UP position to detect a
     * swipe.
     */
    private int touchStartX;

    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.pageShowImg:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = (int) event.getX();
                        int touchStartY = (int) event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        // Only horizontal movement counts: down at x=300 and up at x=240 gives
                        // -60, a left swipe, while a 15-pixel move either way does nothing.
                        int offsetX = (int) event.getX() - touchStartX;
                        int offsetY = (int) event.getY() - 0;

                        if (offsetX > 20) {    // 右滑，返回
                            // A right swipe closes this page with a slide-right animation, showing
                            // the previous page that sits below it in the back stack.
                            finish();
                            PageImageActivity.this.overridePendingTransition(android.R.anim.slide_in_left,
                                    android.R.anim.slide_out_right);
                        } else if (offsetX < -20) {  //左滑，下一章
                            Object tag = v.getTag();
                            String path = tag == null ? null : tag.toString();
                            if (path != null && !path.equals("")) {
                                // Each next page is a new activity on top of this one, so back
                                // presses and right swipes walk back through the earlier pages.
                                Intent intent = new Intent();
                                intent.setClass(this, PageImageActivity.class);
                                intent.putExtra("intnetvalue", v.getTag().toString());//传入源url
                                startActivity(intent);
                            }

                        }
                        break;
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        switch (keyCode) {
            case android.view.KeyEvent.KEYCODE_BACK:
                // Back uses the same exit animation as a right swipe.
                finish();
                PageImageActivity.this.overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                return true;

        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 下一章线程
     */
    class ImageLoadTask extends AsyncTask<String, Integer, ArticleItem> {

        @Override
        protected ArticleItem doInBackground(String... params) {
            ArticleItem NBeans = new ArticleItem();
            try {
                Document doc = Jsoup
                        .connect(params[0])
                        .userAgent("Mozilla/5.0 (Windows NT 6.2; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/32.0.1667.0 Safari/537.36")
                        .get();
                // Every matching element is visited and each img overwrites the path, so the last
                // image in the last matching div wins.
                Elements es = doc.select("div[class=l_effect_img_mid]");

                for (Element element : es) {
                    Elements alinks = element.select("img");

                    for (Element imagelink : alinks) {
                        Log.i("aa", imagelink.attr("src") + "==imagelink.attr");
                        NBeans.imagepath = imagelink.attr("src");
                        imagePath = NBeans.imagepath;

                    }
                }

                Elements pes = doc.select("a[class=effect_img_right]");

                for (Element pelement : pes) {
                    // abs:href resolves the link against the page URL, so the next-page value is
                    // absolute; when several links match, the last one is kept.
                    NBeans.purl = pelement.attr("abs:href");
                    Log.i("aa", NBeans.purl + "==imagelink.attr");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return NBeans;
        }

        @Override
        protected void onPostExecute(ArticleItem result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            FinalBitmap fb = FinalBitmap.create(PageImageActivity.this);
            try {
                fb.configDisplayer(new Displayer() {

                    @Override
                    public void loadFailDisplay(View arg0, Bitmap arg1) {
                        //加载失败时执行的方法
                    }

                    @Override
                    public void loadCompletedisplay(View arg0, Bitmap arg1,
                                                    BitmapDisplayConfig arg2) {
                        //加载成功时执行的方法
                        imageView.setImageBitmap(arg1);
                        imageView.invalidate();
                    }
                });
                fb.getBitmapFromMemoryCache(result.imagepath);
                imageView.setTag(result.purl);//获取下一页的地址
                fb.display(imageView, result.imagepath);//加载图片
                //存入缓存数据
                String text = JSON
                        .toJSONString(result);
                // Cached only after a successful fetch and under the page URL, so reopening the
                // same page takes the cached branch of loadImage.
                CacheUtil.write(PageImageActivity.this, text, imageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

}
