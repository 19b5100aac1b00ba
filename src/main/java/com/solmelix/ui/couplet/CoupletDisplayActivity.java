/*
 * Shows a couplet as two vertical columns of glyph images built from the texts passed in the
 * launching intent, lets the user restyle it and add an optional horizontal banner, then captures
 * the framed layout as a bitmap to save or share. initData resolves the starting background
 * resources, builds four horizontal pickers and draws the columns. Each picker click updates
 * shared style fields (background ids, fontIndex, colorR/G/B) and redraws. Save and QQ actions
 * write the capture to a file on a worker thread and post a message whose what code picks the
 * follow-up step on messageHandler, while WeChat sharing runs directly in the click. Banner text
 * comes back from CoupletHPActivity through onActivityResult.
 */
package com.solmelix.ui.couplet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.adpter.couplet.ColorAdapter;
import com.solmelix.adpter.couplet.DLBgAdapter;
import com.solmelix.bean.JCbean;
import com.solmelix.ui.BaseActivity;
import com.solmelix.uitl.AppBootstrap;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.AdLoader;
import com.tdpanda.npclib.www.util.PictrueUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.umzid.R;

import com.solmelix.model.ContentItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CoupletDisplayActivity extends BaseActivity {

    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.ml_layout)
    LinearLayout mlLayout;
    @BindView(R.id.mr_layout)
    LinearLayout mrLayout;
    @BindView(R.id.adview)
    LinearLayout adviewlyout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.fontrecyclerView)
    RecyclerView fontRecyclerView;

    @BindView(R.id.hprecyclerView)
    RecyclerView hpRecyclerView;
    @BindView(R.id.hpLayout)
    LinearLayout hpLayout;

    @BindView(R.id.colorrecyclerView)
    RecyclerView colorRecyclerView;

    @BindView(R.id.r_top)
    ImageView r_top_Image;
    @BindView(R.id.r_btm)
    ImageView r_btm_Image;
    @BindView(R.id.l_top)
    ImageView l_top_Image;
    @BindView(R.id.l_btm)
    ImageView l_btm_Image;

    /**
     * This is the container captured by captureView, so whatever is visible inside it at capture
     * time ends up in the saved or shared image.
     */
    @BindView(R.id.bitmapLayout)
    LinearLayout bitmapLayout;

    /**
     * Resource ids for the column top cap, the repeated cell background and the bottom cap,
     * resolved by loadCoupletImageIds; getIdentifier yields 0 when no mipmap of that name exists.
     */
    int dlTopId;
    int dlCenterId;
    int dlBottomId;

    /**
     * Banner left cap, cell background and right cap ids, resolved the same way by loadHpImageIds.
     */
    int hpLeftId;
    int hpMiddleId;
    int hpRightId;

    /**
     * Current style, shared by column and banner rendering: fontIndex is the font picker position
     * sent as the type query value, and colorR/G/B are the text color sent with every glyph
     * request; they start at 0,0,0, which matches the first color entry.
     */
    int fontIndex = 0;
    int colorR = 0;
    int colorG = 0;
    int colorB = 0;

    /**
     * Null until a banner is entered; while it is empty, the banner row is hidden during capture
     * and shown again afterward.
     */
    String hpText;//横批 输入
    /**
     * Per-character arrays of the two couplet lines; each char becomes one cell in
     * refreshSideCouplets.
     */
    char[] topChars;
    char[] bottomChars;

    ContentItem coupletInfo;

    /**
     * wxApi is set in initData, tencentAuth is created lazily by initTencent, and captureBitmap
     * holds the latest capture.
     */
    IWXAPI wxApi;
    Tencent tencentAuth;
    Bitmap captureBitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_couplet_display;
    }

    @Override
    public void initData() {
        titleView.setText("对联");
        // The ContentItem arrives as a Serializable extra; without the extra, a new ContentItem is
        // used instead.
        coupletInfo = getIntent().hasExtra("INTENTKEY_flag") ? (ContentItem) getIntent().getSerializableExtra("INTENTKEY_flag") : new ContentItem();
        // Only uptxt is checked; returning right after finish keeps the rest of setup from running
        // on a screen that is closing.
        if (TextUtils.isEmpty(coupletInfo.uptxt)) {
            finish();
            return;
        }
        String lstr = coupletInfo.uptxt;
        String rstr = coupletInfo.downtxt;
        topChars = lstr.toCharArray();
        bottomChars = rstr.toCharArray();

        setupAdapters();
        wxApi = WXAPIFactory.createWXAPI(this,
                "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        initTencent();

        // Background set 1 matches position 0 of both background pickers, because their clicks
        // load position + 1; the banner stays empty until a text comes back.
        loadCoupletImageIds(1);
        loadHpImageIds(1);
        refreshSideCouplets(dlTopId, dlCenterId, dlBottomId, fontIndex);

        AdLoader cdview = new AdLoader();
        cdview.loadBannerAd(adviewlyout, this, "YOUR_AD_SLOT_ID");
    }

    @Override
    public void initEvent() {

    }

    /**
     * Rebuilds both columns from scratch. For each char it inflates one cell whose background is
     * drawcenter, and Glide loads the cell image from the glyph service with the char, fontType
     * and current color in the query. For example, a 7-char top line and a 7-char bottom line give
     * 7 cells in mlLayout and 7 in mrLayout.
     */
    private void refreshSideCouplets(int drawtop, int drawcenter, int drawbtm, int fontType) {
        // Clearing first lets repeated style changes redraw without stacking duplicate cells.
        this.mlLayout.removeAllViews();
        this.mrLayout.removeAllViews();
        for (int i = 0; i < topChars.length; i++) {
            View childview = getLayoutInflater().inflate(R.layout.txt_word_layout, null);
            ImageView imageView = childview.findViewById(R.id.image);
            imageView.setBackgroundResource(drawcenter);
            Glide.with(this).load(
                    "http://fontserver.example/made_img/singnername.php?text=" + topChars[i] + "&type=" +
                            fontType + "&R=" + colorR + "&G=" + colorG + "&B=" + colorB).into(imageView);
            this.mlLayout.addView(childview);
        }
        for (int i = 0; i < bottomChars.length; i++) {
            View childview = getLayoutInflater().inflate(R.layout.txt_word_layout, null);
            ImageView imageView = childview.findViewById(R.id.image);
            imageView.setBackgroundResource(drawcenter);
            Glide.with(this).load(
                    "http://fontserver.example/made_img/singnername.php?text=" + bottomChars[i] + "&type=" +
                            fontType + "&R=" + colorR + "&G=" + colorG + "&B=" + colorB).into(imageView);
            this.mrLayout.addView(childview);
        }

        // Both columns use the same cap images, so the left and right frames always match.
        l_top_Image.setBackgroundResource(drawtop);
        r_top_Image.setBackgroundResource(drawtop);
        l_btm_Image.setBackgroundResource(drawbtm);
        r_btm_Image.setBackgroundResource(drawbtm);
    }

    /**
     * Maps a 1-based background number to ids by name; for example, type 3 looks up mipmaps
     * dl_3_top, dl_3_center and dl_3_btm. Only the fields change, so callers must redraw
     * afterward.
     */
    private void loadCoupletImageIds(int type) {
        dlTopId = getResources().getIdentifier("dl_" + type + "_top", "mipmap", getPackageName());
        dlCenterId = getResources().getIdentifier("dl_" + type + "_center", "mipmap", getPackageName());
        dlBottomId = getResources().getIdentifier("dl_" + type + "_btm", "mipmap", getPackageName());
    }

    /**
     * Same lookup for the banner; for example, type 3 gives hp_3_left, hp_3_middle and hp_3_right.
     */
    private void loadHpImageIds(int type) {
        hpLeftId = getResources().getIdentifier("hp_" + type + "_left", "mipmap", getPackageName());
        hpMiddleId = getResources().getIdentifier("hp_" + type + "_middle", "mipmap", getPackageName());
        hpRightId = getResources().getIdentifier("hp_" + type + "_right", "mipmap", getPackageName());
    }

    /**
     * Only request 101, started from the banner button, is handled, and resultCode is not checked,
     * so any returned intent is used; a null intent is ignored and the previous banner stays in
     * place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 101) {
            // hpText then drives later banner redraws by the font, color and banner pickers.
            hpText = data.getStringExtra("INTENTKEY_flag");
            char[] hpChar = hpText.toCharArray();
            refreshHpLayout(hpChar, hpLeftId, hpMiddleId, hpRightId, fontIndex);
        }
    }

    /**
     * Draws the view's current content into a new ARGB_8888 bitmap of the view's size;
     * Bitmap.createBitmap throws when the width or height is 0, so the view must already be laid
     * out.
     */
    private Bitmap captureView(View addtuanView) {
        if (addtuanView == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(addtuanView.getWidth(), addtuanView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        addtuanView.draw(c);
        return bitmap;
    }

    /**
     * Each capture action first hides the banner row when there is no banner text, so the empty
     * row stays out of the image. The WeChat cases restore the row right after the synchronous
     * share; the save and QQ cases leave it hidden until messageHandler restores it.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.back, R.id.savebtn, R.id.hpText, R.id.weixin_hy, R.id.weixin_pyq, R.id.qq_hy, R.id.qq_qzone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.savebtn:
                if (TextUtils.isEmpty(hpText)) {
                    this.hpLayout.setVisibility(View.GONE);
                }
                captureBitmap = captureView(this.bitmapLayout);
                // The file is written off the UI thread and the path is handed back with what=2.
                // If an IOException occurs, an empty message with what=0 is sent.
                final Bitmap saveCapture = captureBitmap;
                new Thread() {
                    @Override
                    public void run() {
                        CacheUtil fileCache = new CacheUtil();
                        try {
                            String imgpath = fileCache.saveBitmap(CoupletDisplayActivity.this, "test", saveCapture);
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = imgpath;
                            messageHandler.sendMessage(msg);
                        } catch (IOException e) {
                            e.printStackTrace();
                            messageHandler.sendEmptyMessage(0);
                        }
                    }
                }.start();
                break;
            case R.id.hpText:
                // Opens the banner input screen; its result returns to onActivityResult under
                // request code 101.
                Intent intent = new Intent();
                intent.setClass(this, CoupletHPActivity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.weixin_hy:
                if (TextUtils.isEmpty(hpText)) {
                    this.hpLayout.setVisibility(View.GONE);
                }
                captureBitmap = captureView(this.bitmapLayout);
                // Scene 0 here and 1 in weixin_pyq are the SDK's WXSceneSession and
                // WXSceneTimeline values.
                shareImageToWx(captureBitmap, 0);
                if (TextUtils.isEmpty(hpText)) {
                    this.hpLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.qq_hy:
                if (TextUtils.isEmpty(hpText)) {
                    this.hpLayout.setVisibility(View.GONE);
                }
                captureBitmap = captureView(this.bitmapLayout);
                // Same worker flow as save, but it posts what=1, which messageHandler turns into a
                // QQ share of the saved path; a failure posts 0.
                final Bitmap qqCapture = captureBitmap;
                new Thread() {
                    @Override
                    public void run() {
                        CacheUtil fileCache = new CacheUtil();
                        try {
                            String imgpath = fileCache.saveBitmap(CoupletDisplayActivity.this, "test", qqCapture);

                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = imgpath;
                            messageHandler.sendMessage(msg);
                        } catch (IOException e) {
                            e.printStackTrace();
                            messageHandler.sendEmptyMessage(0);
                        }
                    }
                }.start();
                break;
            case R.id.weixin_pyq:
                if (TextUtils.isEmpty(hpText)) {
                    this.hpLayout.setVisibility(View.GONE);
                }
                captureBitmap = captureView(this.bitmapLayout);
                shareImageToWx(captureBitmap, 1);
                if (TextUtils.isEmpty(hpText)) {
                    this.hpLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.qq_qzone:
                if (TextUtils.isEmpty(hpText)) {
                    this.hpLayout.setVisibility(View.GONE);
                }
                captureBitmap = captureView(this.bitmapLayout);
                // what=3 selects the Qzone share in messageHandler.
                final Bitmap qzoneCapture = captureBitmap;
                new Thread() {
                    @Override
                    public void run() {
                        CacheUtil fileCache = new CacheUtil();
                        try {
                            String imgpath = fileCache.saveBitmap(CoupletDisplayActivity.this, "test", qzoneCapture);
                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = imgpath;
                            messageHandler.sendMessage(msg);
                        } catch (IOException e) {
                            e.printStackTrace();
                            messageHandler.sendEmptyMessage(0);
                        }
                    }
                }.start();
                break;
            default:
                break;
        }
    }

    /**
     * Builds four horizontal pickers, each a list of ContentItem entries (a name plus a thumbnail
     * resource in mark). Each picker has a click listener that updates the shared style fields,
     * redraws, then marks the clicked entry as selected in its adapter.
     */
    private void setupAdapters() {
        List<JCbean> data = new ArrayList<>();
        // i runs from 1 to 14, so the 14 entries map to dl_1 through dl_14, and position p is
        // background p + 1.
        for (int i = 1; i < 15; i++) {
            ContentItem bean = new ContentItem();
            bean.name = "背景 " + i;
            int mipmapId = getResources().getIdentifier("dl_" + i + "_center", "mipmap", getPackageName());
            bean.mark = mipmapId;
            ((List) data).add(bean);
        }
        DLBgAdapter dlBgAdapter = new DLBgAdapter((List) data);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(lm);
        this.recyclerView.setAdapter(dlBgAdapter);
        dlBgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Ids are loaded before the redraw because refreshSideCouplets receives the
                // just-updated fields.
                loadCoupletImageIds(position + 1);
                refreshSideCouplets(dlTopId, dlCenterId, dlBottomId, fontIndex);
                dlBgAdapter.setSelectedIndex(position);
                dlBgAdapter.notifyDataSetChanged();
            }
        });

        //字体
        List<JCbean> fontdata = new ArrayList<>();
        // Six font entries share one thumbnail; position 0 to 5 becomes fontIndex and is sent as
        // the type value of every glyph request.
        for (int i = 0; i < 6; i++) {
            ContentItem bean = new ContentItem();
            bean.name = "字体 " + (i + 1);
            int mipmapId = R.mipmap.font1;
            bean.mark = mipmapId;
            ((List) fontdata).add(bean);
        }
        DLBgAdapter fontBgAdapter = new DLBgAdapter((List) fontdata);

        LinearLayoutManager fontm = new LinearLayoutManager(this);
        fontm.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.fontRecyclerView.setLayoutManager(fontm);
        this.fontRecyclerView.setAdapter(fontBgAdapter);

        fontBgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                fontIndex = position;
                refreshSideCouplets(dlTopId, dlCenterId, dlBottomId, fontIndex);
                // The banner is redrawn only when text exists; otherwise hpLayout is left as it
                // is.
                if (TextUtils.isEmpty(hpText) == false) {
                    refreshHpLayout(hpText.toCharArray(), hpLeftId, hpMiddleId, hpRightId, fontIndex);
                }
                fontBgAdapter.setSelectedIndex(position);
                fontBgAdapter.notifyDataSetChanged();
            }
        });
        List<JCbean> hpdata = new ArrayList<>();

        // Eight banner backgrounds, hp_1 to hp_8, again with position p mapping to number p + 1.
        for (int i = 1; i < 9; i++) {
            ContentItem bean = new ContentItem();
            bean.name = "背景 " + i;
            int mipmapId = getResources().getIdentifier("hp_" + i + "_middle", "mipmap", getPackageName());
            bean.mark = mipmapId;
            ((List) hpdata).add(bean);
        }
        DLBgAdapter hpBgAdapter = new DLBgAdapter((List) hpdata);
        LinearLayoutManager hplm = new LinearLayoutManager(this);
        hplm.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.hpRecyclerView.setLayoutManager(hplm);
        this.hpRecyclerView.setAdapter(hpBgAdapter);
        hpBgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // If no banner text exists yet, only the ids change; they are used when the text
                // arrives in onActivityResult.
                loadHpImageIds(position + 1);
                hpBgAdapter.setSelectedIndex(position);
                hpBgAdapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(hpText) == false) {
                    refreshHpLayout(hpText.toCharArray(), hpLeftId, hpMiddleId, hpRightId, fontIndex);
                }
            }
        });

        // Two color entries: position 0 is named 黑色 and position 1 is named 金色.
        List<JCbean> txtcolordata = new ArrayList<>();
        ContentItem bean = new ContentItem();
        bean.name = "黑色";
        ((List) txtcolordata).add(bean);
        bean = new ContentItem();
        bean.name = "金色";
        ((List) txtcolordata).add(bean);

        ColorAdapter colorTextAdapter = new ColorAdapter((List) txtcolordata);
        LinearLayoutManager colorlm = new LinearLayoutManager(this);
        colorlm.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.colorRecyclerView.setLayoutManager(colorlm);
        this.colorRecyclerView.setAdapter(colorTextAdapter);
        colorTextAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Position 0 sets (0,0,0) and any other position sets (255,215,0); both the banner
                // and the columns are then redrawn, so every glyph reloads with the new color
                // query.
                if (position == 0) {
                    colorR = 0;
                    colorG = 0;
                    colorB = 0;
                } else {
                    colorR = 255;
                    colorG = 215;
                    colorB = 0;
                }
                colorTextAdapter.setSelectedIndex(position);
                colorTextAdapter.notifyDataSetChanged();

                if (TextUtils.isEmpty(hpText) == false) {
                    refreshHpLayout(hpText.toCharArray(), hpLeftId, hpMiddleId, hpRightId, fontIndex);
                }
                refreshSideCouplets(dlTopId, dlCenterId, dlBottomId, fontIndex);
            }
        });
    }

    /**
     * Sends the capture as an image message with a 200×200 thumbnail to the given scene. The
     * thumbnail must be scaled before bitmap.recycle(), which frees the capture's pixels, so the
     * capture cannot be drawn again after this call.
     */
    private void shareImageToWx(Bitmap bitmap, int sence) {
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        bitmap.recycle();
        msg.thumbData = bitmapToBytes(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        req.scene = sence;
        wxApi.sendReq(req);
    }

    /**
     * PNG is lossless, so the quality argument 100 has no effect; the method returns the encoded
     * bytes.
     */
    public static byte[] bitmapToBytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Builds the tag followed by the current milliseconds, or just the milliseconds for a null
     * tag, so each request gets a distinct transaction string.
     */
    private String buildTransaction(String tag) {
        return tag == null ? String.valueOf(System.currentTimeMillis()) : tag + System.currentTimeMillis();
    }


    /**
     * Type 5 sends only the local image path. Other types also add a title, shareUrl and a summary
     * made of uptxt followed directly by downtxt. Every type carries the app name, req_type and
     * the current shareFlag as cflag.
     */
    private void shareToQQ(int shareType, String imagepath) {
        Bundle params = new Bundle();
        if (shareType != 5) {
            params.putString("title", "对联");
            params.putString("targetUrl", shareUrl);
            params.putString("summary", coupletInfo.uptxt + coupletInfo.downtxt);
        }
        if (shareType == 5) {
            params.putString("imageLocalUrl", imagepath);
        } else {
            params.putString("imageUrl", imagepath);
        }
        params.putString(shareType == 5 ? "imageLocalUrl" : "imageUrl", imagepath);
        params.putString("appName", getString(R.string.app_name));
        params.putInt("req_type", shareType);
        params.putInt("cflag", shareFlag);
        sendQQShare(params);
    }

    /**
     * QQ分享
     */
    String tencentAppId = "YOUR_QQ_APP_ID";
    /**
     * Sent as cflag; messageHandler ORs in 2 before each QQ share and nothing clears it, so it
     * stays set for the life of the activity.
     */
    private int shareFlag = 0; // 分享标志位
    public String shareUrl = "https://android.myapp.com/myapp/detail.htm?apkName=com.solmelix.imageku";
    /**
     * Callback shared by QQ and Qzone shares; completion and errors are only logged under tag
     * "aa", and cancel and warning are ignored.
     */
    IUiListener uiListener = new IUiListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onWarning(int i) {

        }

        @Override
        public void onComplete(Object response) {
            Log.i("aa", "onComplete: " + response.toString());
        }

        @Override
        public void onError(UiError e) {
            Log.i("aa", "onError: " + e.errorMessage);
        }
    };

    /**
     * Creates the client once; later calls keep the existing instance.
     */
    protected void initTencent() {
        if (tencentAuth == null) {
            tencentAuth = Tencent.createInstance(tencentAppId, this);
        }
    }

    /**
     * qq分享
     */
    private void sendQQShare(Bundle params) {
        // Does nothing if initTencent has not run.
        if (tencentAuth != null)
            tencentAuth.shareToQQ(CoupletDisplayActivity.this, params, uiListener);
    }

    /**
     * 空间分享
     */
    private void shareToQzone(String imagepath) {
        // Sends a one-image list under imageUrl with req_type 1, the couplet text as summary and
        // shareUrl as the target.
        Bundle params = new Bundle();
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(imagepath);
        params.putInt("req_type", 1);
        params.putStringArrayList("imageUrl", imageUrls);
        params.putString("title", "对联");
        params.putString("summary", coupletInfo.uptxt + coupletInfo.downtxt);
        params.putString("targetUrl", shareUrl);
        params.putString("appName", "这是我用" + getString(R.string.app_name) + "做的对联");
        sendQzoneShare(params);
    }

    private void sendQzoneShare(Bundle params) {
        if (tencentAuth != null)
            tencentAuth.shareToQzone(CoupletDisplayActivity.this, params, uiListener);
    }

    /**
     * Rebuilds the banner as a left cap, one cell per char, then a right cap, so a 4-char text
     * gives 6 children. Cells load glyphs the same way as the columns, with the same font and
     * color.
     */
    private void refreshHpLayout(char[] hpChar, int drawleft, int drawcenter, int drawright, int fontType) {
        hpLayout.removeAllViews();
        View leftchildview = getLayoutInflater().inflate(R.layout.hp_word_layout, null);
        ImageView leftView = leftchildview.findViewById(R.id.image);
        leftView.setBackgroundResource(drawleft);
        hpLayout.addView(leftchildview);
        for (int i = 0; i < hpChar.length; i++) {
            View childview = getLayoutInflater().inflate(R.layout.hp_word_layout, null);
            ImageView imageView = childview.findViewById(R.id.image);
            imageView.setBackgroundResource(drawcenter);
            Glide.with(this).load("http://fontserver.example/made_img/singnername.php?text=" + hpChar[i] + "&type=" +
                    fontType + "&R=" + colorR + "&G=" + colorG + "&B=" + colorB).into(imageView);
            hpLayout.addView(childview);
        }

        View rightchildview = getLayoutInflater().inflate(R.layout.hp_word_layout, null);
        ImageView rightView = rightchildview.findViewById(R.id.image);
        rightView.setBackgroundResource(drawright);
        hpLayout.addView(rightchildview);
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs on the main
     * looper and may touch views. Every message, including the what=0 failure, first restores a
     * banner row hidden before capture. what 2 copies the file into the gallery, 1 shares it to QQ
     * and 3 shares it to Qzone; 0 does nothing more.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler =
            new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    if (TextUtils.isEmpty(hpText)) {
                        hpLayout.setVisibility(View.VISIBLE);
                    }
                    if (msg.what == 2) {
                        // From API level Q on, the file goes through PictrueUtil and insertImage;
                        // earlier levels copy it into the public DCIM directory. Both name the
                        // copy with the current milliseconds plus .png and show the toast once the
                        // media scan finishes.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            String imgfileName = System.currentTimeMillis() + ".png";
                            PictrueUtil pictrueUtil = new PictrueUtil();
                            String path = pictrueUtil.saveSignImageBox(CoupletDisplayActivity.this, msg.obj.toString(), imgfileName);
                            PictrueUtil.insertImage(CoupletDisplayActivity.this, new File(path));
                            MediaScannerConnection.scanFile(CoupletDisplayActivity.this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    ToastUtil.show(CoupletDisplayActivity.this, "保存成功", 2000);
                                }
                            });
                        } else {
                            String path = AppBootstrap.getInstance().copyFile(msg.obj.toString(), System.currentTimeMillis() + ".png", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
                            MediaScannerConnection.scanFile(CoupletDisplayActivity.this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    ToastUtil.show(CoupletDisplayActivity.this, "保存成功", 2000);
                                }
                            });
                        }
                    } else if (msg.what == 1) {
                        shareFlag = shareFlag | 2;
                        shareToQQ(5, msg.obj.toString());
                    } else if (msg.what == 3) {
                        shareToQzone(msg.obj.toString());
                    }
                }
            };
}
