/*
 * Shows one text entry passed in through the launching Intent, lets the reader restyle it, and
 * records it in a local history table. onCreate reads three extras, binds views, restores text
 * color, background and size from preferences, and renders the body as HTML. It then updates or
 * inserts the history row keyed by url, and starts ad loads and an asynchronous request for
 * recommendations. The style setters both change the views and write back to preferences, so
 * choices made in the popup menu carry over to the next opening. onClick is the single handler for
 * the toolbar, the popup buttons and the recommendation rows.
 */
package com.solmelix.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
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
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.AdLoader;
import com.solmelix.util.MiscUtil;

import com.solmelix.model.AppItem;
import com.solmelix.model.ChatMessage;
import com.solmelix.model.ChatResult;

import com.solmelix.db.LocalDatabase;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class PriseContentJokeActivity extends BaseUI implements View.OnClickListener {

    private String content;

    private String title;

    private String url;

    private TextView contentView;

    private TextView titleView;

    private int textColor;

    private int bgColor;

    private LinearLayout rootLayout;

    /**
     * Current body size passed to TextView.setTextSize; it starts from the stored value or 14, and
     * each popup step moves it by 5.
     */
    private int textSize;

    /**
     * Holds the most recently shown style menu so the cancel button can dismiss it; it is null
     * until showMorePopup first runs.
     */
    private PopupWindow popupWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Each extra falls back to an empty string when absent, so the rendering and history steps
        // below get text rather than a missing value.
        if (getIntent().hasExtra("intnetvalue")) {
            content = getIntent().getStringExtra("intnetvalue");
        } else {
            content = "";
        }

        if (getIntent().hasExtra("intnetvalue_key")) {
            title = getIntent().getStringExtra("intnetvalue_key");
        } else {
            title = "";
        }
        if (getIntent().hasExtra("intnetvalue_1")) {
            url = getIntent().getStringExtra("intnetvalue_1");
        } else {
            url = "";
        }
        // Must run before setupUi and every findViewById call, because those look up views inside
        // this layout.
        setContentView(R.layout.activity_contentjoke_prise);
        setupUi();
        contentView = ((TextView) findViewById(R.id.contenttv));
        titleView = ((TextView) findViewById(R.id.title));
        ((TextView) this.findViewById(R.id.title)).setText(title);
        ImageView imageback = ((ImageView) this.findViewById(R.id.back));
        imageback.setOnClickListener(this);
        imageback.setVisibility(View.VISIBLE);
        imageback.setImageResource(R.drawable.mn);
        ImageView imagemore = ((ImageView) this.findViewById(R.id.more));
        imagemore.setOnClickListener(this);
        imagemore.setVisibility(View.GONE);
        imagemore.setImageResource(R.drawable.w5);


        // A stored value of 0 counts as no choice. Color and background then keep the layout
        // defaults. Size becomes 14 without calling setTextSize, so the layout's own size stays on
        // screen while later ±5 steps count from 14.
        textColor = PrefsHelper.getInstance(this).getInt("color");
        bgColor = PrefsHelper.getInstance(this).getInt("bgcolor");
        textSize = PrefsHelper.getInstance(this).getInt("size");
        if (textColor != 0) {
            setTextColor(textColor);
        }
        if (textSize != 0) {
            setTextSize(textSize);
        } else {
            textSize = 14;
        }
        // Runs after the view lookups because it finds the root layout that setBgColor paints.
        applyBackground();

        // The content is parsed as HTML, so markup in the extra is rendered rather than shown as
        // tags.
        contentView.setText(Html.fromHtml(content));

        // The url serves as the history key: if a row already matches, it is refreshed through
        // updateByUrl with the current title and content; otherwise a new row is inserted.
        boolean isInHistory = isInHistory(url);
        if (isInHistory) {
            LocalDatabase.getInstance(this).updateByUrl("Thistory", buildHistoryValues(url), url);
        } else {
            LocalDatabase.getInstance(this).insertRow(buildHistoryValues(url), "Thistory");
        }
        findViewById(R.id.play).setOnClickListener(this);
        findViewById(R.id.play).setVisibility(View.GONE);


        // Copies the rendered, trimmed text, so HTML tags are not included. Returning true
        // consumes the long press, so no other long-click handling follows.
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    MiscUtil.copyToClipboard(PriseContentJokeActivity.this.contentView.getText().toString().trim(), PriseContentJokeActivity.this);
                    ToastUtil.show(PriseContentJokeActivity.this, R.string.receive_successfully, 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        loadBannerAd();

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Each opening of the drawer creates a new AdLoader and requests a drawer ad; the other
        // callbacks only log.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Log.i("aa", "onDrawerOpened");
                AdLoader customAdview = new AdLoader();
                customAdview.loadDrawerAd(PriseContentJokeActivity.this);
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
        // The request is asynchronous, so recommendations and their ad appear only after
        // onSuccess, if at all.
        loadRandomZwen();
    }

    /**
     * Fills the jyxp container near the top of the screen with a banner ad.
     */
    private void loadBannerAd() {
        LinearLayout jyxpview = (LinearLayout) findViewById(R.id.jyxp);
        AdLoader customAdview = new AdLoader();
        customAdview.loadInto(jyxpview, this, "YOUR_AD_SLOT_ID_BANNER");

    }

    private void applyBackground() {
        rootLayout = (LinearLayout) findViewById(R.id.root);
        if (bgColor != 0) {
            setBgColor(bgColor);
        }
    }

    /**
     * Public, and it persists the color under "bgcolor", which onCreate reads back on the next
     * opening.
     */
    public void setBgColor(int bgcolor) {
        rootLayout.setBackgroundColor(bgcolor);
        PrefsHelper.getInstance(this).putInt("bgcolor", bgcolor);
    }

    private void setTextColor(int color) {
        contentView.setTextColor(color);
        titleView.setTextColor(color);
        PrefsHelper.getInstance(this).putInt("color", color);
    }

    /**
     * The title is always two units larger than the body; for example, size 19 gives a title size
     * of 21. The body size is stored under "size".
     */
    private void setTextSize(int size) {
        contentView.setTextSize(size);
        titleView.setTextSize(size + 2);
        PrefsHelper.getInstance(this).putInt("size", size);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wendao_list: {
                // showRecommend stores the row's ChatMessage as the tag. Its id and title are
                // copied into an AppItem, which is sent under the same "intnetvalue" key this
                // screen reads, but as an object rather than a string.
                ChatMessage viewtagBean = (ChatMessage) v.getTag();
                AppItem bean = new AppItem();
                bean.text = viewtagBean.id;
                bean.name = viewtagBean.title;
                try {
                    Intent inent = new Intent();
                    inent.putExtra("intnetvalue", bean);
                    inent.setClass(this, JZWenContentActivity.class);
                    startActivity(inent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.back: {
                finishWithSlide(this);
                break;
            }
            case R.id.more:
                showMorePopup(v);
                break;
            case R.id.whitesel:
            case R.id.bluesel:
            case R.id.yellowsel:
            case R.id.greensel:
            case R.id.redsel:
            case R.id.defaultsel:
                // Each color button resolves to the color resource with the same name; whitesel is
                // only the starting value that the if-chain overwrites.
                int colorId = getResources().getColor(R.color.whitesel);
                if (v.getId() == R.id.defaultsel) {
                    colorId = getResources().getColor(R.color.defaultsel);
                } else if (v.getId() == R.id.greensel) {
                    colorId = getResources().getColor(R.color.greensel);
                } else if (v.getId() == R.id.redsel) {
                    colorId = getResources().getColor(R.color.redsel);
                } else if (v.getId() == R.id.whitesel) {
                    colorId = getResources().getColor(R.color.whitesel);
                } else if (v.getId() == R.id.yellowsel) {
                    colorId = getResources().getColor(R.color.yellowsel);
                } else if (v.getId() == R.id.bluesel) {
                    colorId = getResources().getColor(R.color.bluesel);
                }
                setTextColor(colorId);
                break;
            case R.id.bgb:
                // The tag cycles "0"→"1"→"2"→"0", applying dayeye_bg1, dayeye_bg2 and dayeye_bg3
                // in turn; any other tag value leaves the background unchanged.
                if (v.getTag().equals("0")) {
                    v.setTag("1");
                    setBgColor(getResources().getColor(R.color.dayeye_bg1));
                } else if (v.getTag().equals("1")) {
                    v.setTag("2");
                    setBgColor(getResources().getColor(R.color.dayeye_bg2));
                } else if (v.getTag().equals("2")) {
                    v.setTag("0");
                    setBgColor(getResources().getColor(R.color.dayeye_bg3));
                }
                break;
            case R.id.decrease:
                // Worked example from 14: decrease gives 9, and since 9 is not above 10 the next
                // press only shows a toast. Enlarge from 14 goes 19, 24 … 44, then 49 because 44 <
                // 45, and stops there.
                if (textSize > 10) {
                    textSize -= 5;
                    setTextSize(textSize);
                } else {
                    ToastUtil.show(this, R.string.select_valert1, 0);
                }
                break;
            case R.id.enlarge:
                if (textSize < 45) {
                    textSize += 5;
                    setTextSize(textSize);
                } else {
                    ToastUtil.show(this, R.string.select_valert2, 0);
                }
                break;
            case R.id.cancle_wind:
                // The null check covers the case where no menu has been created yet.
                if (popupWindow != null) {
                    popupWindow.dismiss();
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
        // The hardware back key takes the same slide-out exit as the toolbar back button, and
        // returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithSlide(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inflates a fresh menu on every call and routes each of its buttons to onClick, replacing the
     * previous popupWindow reference. Setting focusable, outside-touchable and a non-null
     * background lets taps outside the popup and the back key dismiss it.
     */
    private void showMorePopup(View v) {
        View view = this.getLayoutInflater().inflate(R.layout.popu_menu, null);
        ThemeHelper themeHelper = new ThemeHelper();
        themeHelper.applyTheme(view.findViewById(R.id.bg), this);
        view.findViewById(R.id.whitesel).setOnClickListener(this);
        view.findViewById(R.id.bluesel).setOnClickListener(this);
        view.findViewById(R.id.yellowsel).setOnClickListener(this);
        view.findViewById(R.id.greensel).setOnClickListener(this);
        view.findViewById(R.id.redsel).setOnClickListener(this);
        view.findViewById(R.id.defaultsel).setOnClickListener(this);
        view.findViewById(R.id.decrease).setOnClickListener(this);
        view.findViewById(R.id.enlarge).setOnClickListener(this);
        view.findViewById(R.id.bgb).setOnClickListener(this);
        view.findViewById(R.id.cancle_wind).setOnClickListener(this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation((View) this.findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
    }

    /***
     * 当前链接是否已在历史记录中
     */
    private boolean isInHistory(String url) {
        List<ContentValues> historyList = null;
        // sqlEscapeString wraps the url in single quotes and doubles any quote inside it, so the
        // url is compared as a literal.
        String sql = "select * from Thistory where url = " + DatabaseUtils.sqlEscapeString(String.valueOf(url));
        Log.i("aa", sql);

        historyList = LocalDatabase.getInstance(this).cursorToMessages(LocalDatabase.getInstance(this).rawQuery3(sql, null));

        // True when at least one history row has this exact url.
        return (historyList.size() == 0) ? false : true;
    }

    /**
     * 构造历史记录的Values
     */
    private ContentValues buildHistoryValues(String url) {
        ContentValues cv = new ContentValues();
        cv.put("title", title);
        // Every row gets the same fixed mark and type. url is the column that isInHistory and
        // updateByUrl match on.
        cv.put("mark", 2);
        cv.put("message", content);
        cv.put("type", 0);
        cv.put("url", url);
        return cv;
    }

    private void loadRandomZwen() {
        String path = "http://content.example/Zuowen/Service/getRadomZwen.php";
        Log.i("aa", path);
        FinalHttp fh = new FinalHttp();
        // The failure and loading callbacks only call super, so a failed request shows nothing and
        // the recommendation area stays empty.
        fh.get(path, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                Log.i("aa", t.toString() + "<<<<<<<<<<");
                ChatResult result = null;
                try {
                    // A parse error is caught and leaves result null, so a malformed response is
                    // skipped exactly like one whose J_return is false.
                    result = JSON.parseObject(t.toString(), ChatResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result != null && result.J_return) {
                    showRecommend(result.J_data);
                }
                super.onSuccess(t);
            }
        });

    }

    /**
     * Inflates one row per item and appends it to recommendLayout after any rows already there,
     * then loads a second ad below the list.
     */
    private void showRecommend(List<ChatMessage> datas) {
        LinearLayout recommendView = (LinearLayout) findViewById(R.id.recommendLayout);
        for (ChatMessage item : datas) {
            View childeView = this.getLayoutInflater().inflate(R.layout.layout_random_wendao, null);
            TextView textview1 = (TextView) childeView.findViewById(R.id.title);
            TextView textview2 = (TextView) childeView.findViewById(R.id.contenttv);
            TextView textview3 = (TextView) childeView.findViewById(R.id.message);
            TextView textview4 = (TextView) childeView.findViewById(R.id.commentNumber);

            TextView nicknameView = (TextView) childeView.findViewById(R.id.author);
            RelativeLayout itemLayout = (RelativeLayout) childeView.findViewById(R.id.wendao_list);
            ImageView imageView = (ImageView) childeView.findViewById(R.id.userimg);

            TextView typeUserView = (TextView) childeView.findViewById(R.id.content_type_user);

            textview1.setText(item.title);
            // The row's contenttv field shows the item's type, not its content; the content goes
            // into the message field below.
            textview2.setText(item.type);

            // The user-type label is shown only when typeUser is non-empty; otherwise it is
            // removed from the layout.
            if (!TextUtils.isEmpty(item.typeUser)) {
                typeUserView.setVisibility(View.VISIBLE);
                typeUserView.setText(item.typeUser);
            } else {
                typeUserView.setVisibility(View.GONE);
            }

            if (item.user != null) {
                // Any exception while setting the nickname or loading the avatar is caught, so the
                // row is still added. Glide crops the avatar to a circle.
                try {
                    nicknameView.setText(item.user.nickname);
                    Uri.parse(item.user.image);
                    Glide.with(this).load(item.user.image).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Drops the last five characters; for example, content of length 12 shows its
                // first 7. Content shorter than five characters, or null, throws inside the try,
                // leaving the message field as inflated.
                textview3.setText(item.content.subSequence(0, item.content.length() - 5));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The comment count is always cleared to empty text.
            textview4.setText("");
            // The tag carries the item to the wendao_list case in onClick, which opens it in
            // JZWenContentActivity.
            itemLayout.setTag(item);
            itemLayout.setOnClickListener(this);
            recommendView.addView(childeView);

        }
        // This runs only after a successful response whose J_return is true, because that is the
        // only path into showRecommend.
        LinearLayout jyxpview = (LinearLayout) this.findViewById(R.id.jyxpview);
        AdLoader loader = new AdLoader();
        loader.loadInto(jyxpview, this, "YOUR_AD_SLOT_ID_RECOMMEND");
    }
}
