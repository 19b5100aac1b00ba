/*
 * Builds a signature image: each character of a name of up to five characters is fetched as a
 * picture in the chosen font, the pictures are laid out side by side, and the layout is then drawn
 * into a bitmap for sharing or saving. WeChat shares send that bitmap straight through the SDK.
 * QQ, Qzone and download first write it to a cache file on a worker thread and pass the path to
 * messageHandler, which acts on the main thread by message code 1, 3 or 2. initViews must create
 * the WeChat API and the Tencent instance before any share can work.
 */
package com.solmelix.ui.couplet;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.adpter.couplet.DLBgAdapter;
import com.solmelix.bean.JCbean;
import com.solmelix.ui.BaseActivity;
import com.solmelix.uitl.AppBootstrap;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.AdLoader;
import com.tdpanda.npclib.www.util.PictrueUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;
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

public class AutographAcitivity extends BaseActivity {
    @BindView(R.id.input_ev)
    EditText inputView;
    @BindView(R.id.font_recyclerview)
    RecyclerView fontRecyclerView;
    @BindView(R.id.bitmap_layout)
    LinearLayout bitmapLayout;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.ad_layout)
    LinearLayout adviewlyout;

    /**
     * Receives cache-file paths from the worker threads started in onClick and runs the follow-up
     * step on the main thread. In every message sent here, msg.obj is the path returned by
     * CacheUtil.saveBitmap.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // ORs bit value 2 into the QQ cflag and keeps any earlier bits. Nothing else
                    // assigns shareFlags, so the bit stays set for later QQ shares.
                    shareFlags = 2 | shareFlags;
                    shareImageToQq(5, msg.obj.toString());
                    break;
                case 2: {
                    // API 29 and above save through PictrueUtil and insert the file into the media
                    // store. Older versions copy the cached file into the public DCIM directory.
                    // Both branches then scan the new path so galleries can find it.
                    if (Build.VERSION.SDK_INT >= 29) {
                        // The name comes from the current milliseconds, so repeated saves get
                        // distinct file names.
                        String imgfileName = System.currentTimeMillis() + ".png";
                        PictrueUtil pictrueUtil = new PictrueUtil();
                        String path = pictrueUtil.saveSignImageBox(AutographAcitivity.this, msg.obj.toString(), imgfileName);
                        PictrueUtil.insertImage(AutographAcitivity.this, new File(path));
                        // The success toast appears only when the media scan reports completion,
                        // not when the copy finishes.
                        MediaScannerConnection.scanFile(AutographAcitivity.this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                ToastUtil.showToast(AutographAcitivity.this, "保存成功", 2000);
                            }
                        });
                    } else {
                        String path = AppBootstrap.getInstance().copyFile(msg.obj.toString(), System.currentTimeMillis() + ".png", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
                        MediaScannerConnection.scanFile(AutographAcitivity.this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                ToastUtil.showToast(AutographAcitivity.this, "保存成功", 2000);
                            }
                        });
                    }
                }
                break;
                case 3: {
                    shareImageToQzone(msg.obj.toString());
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.couplet_autograph;
    }

    @Override
    public void initViews() {
        // The app must be registered with the WeChat API before sendReq in shareBitmapToWx can
        // reach WeChat.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        // Creates the Tencent instance here; doQqShare and doQzoneShare do nothing while it is
        // null.
        initTencent();
        titleView.setText("艺术签名");
        initFontList();
        AdLoader cdview = new AdLoader();
        cdview.loadAd(adviewlyout, this, "YOUR_AD_SLOT_ID");
    }

    @Override
    public void initData() {
    }

    /**
     * ButterKnife routes taps on all seven listed views to this one method, which switches on the
     * view id.
     */
    @OnClick({R.id.search_btn, R.id.back, R.id.wx_share, R.id.wxcircel_share, R.id.qq, R.id.qq_space, R.id.download})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search_btn:

                String input = inputView.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    ToastShowUtil.toast(this, "请输入名字");
                    return;
                }
                // length() counts UTF-16 units, so a five-character name passes and a
                // six-character one is rejected with a toast.
                if (input.length() > 5) {
                    ToastShowUtil.toast(this, "输入的5个字以内的名字");
                    return;
                }
                // fontIndex stays 0 until a font tile is tapped, so the first font is used by
                // default.
                loadCharImages(input.toCharArray(), fontIndex);
                break;
            case R.id.wx_share: {
                // The guard checks only that the input box has text. The captured image is
                // whatever bitmapLayout currently holds, including pictures Glide may still be
                // loading.
                if (TextUtils.isEmpty(inputView.getText().toString().trim())) {
                    return;
                }
                layoutBitmap = createLayoutBitmap(bitmapLayout);
                shareBitmapToWx(layoutBitmap, SendMessageToWX.Req.WXSceneSession);
            }
            break;
            case R.id.wxcircel_share: {
                if (TextUtils.isEmpty(inputView.getText().toString().trim())) {
                    return;
                }
                layoutBitmap = createLayoutBitmap(bitmapLayout);
                shareBitmapToWx(layoutBitmap, SendMessageToWX.Req.WXSceneTimeline);
            }
            break;
            case R.id.qq: {
                if (TextUtils.isEmpty(inputView.getText().toString().trim())) {
                    return;
                }
                layoutBitmap = createLayoutBitmap(bitmapLayout);
                // Writing the file runs off the main thread. On success, code 1 hands the path to
                // the handler for the QQ share. On IOException only a stack trace is printed and
                // no share starts.
                new Thread() {
                    @Override
                    public void run() {
                        CacheUtil fileCache = new CacheUtil();
                        String imgpath;
                        try {
                            imgpath = fileCache.saveBitmap(AutographAcitivity.this, "test", layoutBitmap);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = imgpath;
                            messageHandler.sendMessage(msg);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
            break;
            case R.id.qq_space: {
                if (TextUtils.isEmpty(inputView.getText().toString().trim())) {
                    return;
                }
                layoutBitmap = createLayoutBitmap(bitmapLayout);
                // Same save step as the QQ branch, but code 3 makes the handler start a Qzone
                // share instead.
                new Thread() {
                    @Override
                    public void run() {
                        CacheUtil fileCache = new CacheUtil();
                        String imgpath;
                        try {
                            imgpath = fileCache.saveBitmap(AutographAcitivity.this, "test", layoutBitmap);
                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = imgpath;
                            messageHandler.sendMessage(msg);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
            break;
            case R.id.download: {
                if (TextUtils.isEmpty(inputView.getText().toString().trim())) {
                    return;
                }
                layoutBitmap = createLayoutBitmap(bitmapLayout);
                // Same save step again, with code 2 making the handler copy the file into public
                // storage.
                new Thread() {
                    @Override
                    public void run() {
                        CacheUtil fileCache = new CacheUtil();
                        String imgpath;
                        try {
                            imgpath = fileCache.saveBitmap(AutographAcitivity.this, "test", layoutBitmap);
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = imgpath;
                            messageHandler.sendMessage(msg);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
            break;
        }
    }

    /**
     * Assigned on the main thread before each worker starts. Thread.start makes that write visible
     * to the worker that reads it.
     */
    Bitmap layoutBitmap;

    /**
     * Renders the view at its current laid-out size into an ARGB_8888 bitmap, at 4 bytes per
     * pixel. A 1000×300 view therefore takes about 1.2 MB. A view not yet laid out has width or
     * height 0, and Bitmap.createBitmap throws IllegalArgumentException for that.
     */
    private Bitmap createLayoutBitmap(View v) {
        if (v == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        v.draw(c);
        return bitmap;
    }

    /**
     * Position of the selected font tile, 0 to 5. It is sent to the image service as the type
     * parameter.
     */
    int fontIndex;

    private void initFontList() {
        List<JCbean> fontdata = new ArrayList<>();

        // Six tiles that share one preview image and are labelled with numbers 1 to 6 (i + 1).
        for (int i = 0; i < 6; i++) {
            ContentItem bean = new ContentItem();
            bean.name = "字体 " + (i + 1);
            bean.mark = R.mipmap.font1;
            ((List) fontdata).add(bean);
        }
        DLBgAdapter fontBgAdapter = new DLBgAdapter((List) fontdata);
        LinearLayoutManager fontm = new LinearLayoutManager(this);
        fontm.setOrientation(RecyclerView.HORIZONTAL);
        fontRecyclerView.setLayoutManager(fontm);
        fontRecyclerView.setAdapter(fontBgAdapter);
        fontBgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the position for the next search and redraws the list so the adapter can
                // highlight the tile. Characters already shown keep their old font until search is
                // pressed again.
                fontIndex = position;
                fontBgAdapter.setSelectedIndex(position);
                fontBgAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadCharImages(char[] chars, int fontType) {
        // Clears the previous result so a new search replaces the characters instead of appending
        // to them.
        bitmapLayout.removeAllViews();
        for (int i = 0; i < chars.length; i++) {
            // With a null parent, the inflated item loses the layout parameters of its root.
            // addView then gives it default ones.
            View childview = getLayoutInflater().inflate(R.layout.autograph_item, null);
            ImageView imageView = childview.findViewById(R.id.icon);
            // Each character is URL-encoded separately and requested with the font index as type
            // and R, G and B all 0. Glide loads asynchronously, so the images may still be
            // arriving after this loop ends.
            Glide.with(this).load("http://img.example/made_img/singnername.php?text=" + Uri.encode(String.valueOf(chars[i])) + "&type=" + fontType + "&R=0&G=0&B=0").into(imageView);
            bitmapLayout.addView(childview);
        }
    }

    IWXAPI wxApi;

    /**
     * Wraps the full bitmap as the message image and attaches a 200×200 thumbnail, scaled without
     * keeping the aspect ratio. shareType selects a chat or the timeline as the target.
     */
    private void shareBitmapToWx(Bitmap bitmap, int shareType) {
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        // Recycling must come after the thumbnail is scaled from this bitmap. Afterwards the
        // bitmap can no longer be drawn, and layoutBitmap refers to it until the next share
        // creates a new one.
        bitmap.recycle();
        msg.thumbData = bitmapToBytes(thumbBitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        req.scene = shareType;
        wxApi.sendReq(req);

    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect here. The whole image is encoded
     * into memory.
     */
    public static byte[] bitmapToBytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Produces a per-request tag: the type followed by the current milliseconds, or just the
     * milliseconds when type is null.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //---------------------------------分享到QQ或者Qzone-------------------------------
    String qqAppId = "YOUR_QQ_APP_ID";//qq分享申请的appid
    /**
     * Created once by initTencent and reused by both the QQ and the Qzone share paths.
     */
    Tencent tencent;
    /**
     * QQ 分享的 cflag 标志位
     */
    private int shareFlags = 0;
    /**
     * Serves as the callback for both QQ and Qzone shares. It only logs completion and errors;
     * cancel and warning are ignored.
     */
    IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            Log.i("aa", "onComplete: " + response.toString());
        }

        @Override
        public void onError(UiError uiError) {
            Log.i("aa", "onError: " + uiError.errorMessage);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWarning(int i) {

        }
    };

    /**
     * @param requestType 分享类型，为 5 时不带标题、跳转地址和摘要，只传本地图片路径
     * @param imagepath   图片路径
     */
    private void shareImageToQq(int requestType, String imagepath) {
        // For type 5 the bundle holds only the local image path, app name, request type and cflag.
        // Any other type also adds a title, appUrl as the link, the typed name as summary, and the
        // path under imageUrl.
        Bundle params = new Bundle();
        if (requestType != 5) {
            params.putString("title", "艺术签名");
            params.putString("targetUrl", appUrl);
            params.putString("summary", inputView.getText().toString());
        }
        if (requestType == 5) {
            params.putString("imageLocalUrl", imagepath);
        } else {
            params.putString("imageUrl", imagepath);
        }
        params.putString(requestType == 5 ? "imageLocalUrl" : "imageUrl", imagepath);
        // The app name comes from a string resource.
        params.putString("appName", getString(R.string.app_name));
        params.putInt("req_type", requestType);
        params.putInt("cflag", shareFlags);
        doQqShare(params);
    }

    protected void initTencent() {
        // The null check keeps repeated calls from creating a second instance.
        if (tencent == null) {
            tencent = Tencent.createInstance(qqAppId, this);
        }
    }

    /**
     * 发起QQ分享
     *
     * @param params 分享参数
     */
    private void doQqShare(Bundle params) {
        // While the instance is missing, the share is silently skipped and the listener is not
        // called.
        if (tencent != null) {
            tencent.shareToQQ(this, params, qqListener);
        }
    }

    /**
     * Sent as the target link in Qzone shares and in QQ shares of any type other than 5.
     */
    public String appUrl = "https://android.myapp.com/myapp/detail.htm?apkName=com.solmelix.imageku";

    /**
     * @param imagepath 分享的图片路径
     */
    private void shareImageToQzone(String imagepath) {
        // Builds a type-1 Qzone request with a single-image list, a title, the typed name as
        // summary, the appUrl link, and a sentence built around the app name.
        Bundle params = new Bundle();
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imagepath);
        params.putInt("req_type", 1);
        params.putStringArrayList("imageUrl", imageUrls);
        params.putString("title", "艺术签名");
        params.putString("summary", inputView.getText().toString());
        params.putString("targetUrl", appUrl);
        params.putString("appName", "这是我用" + getString(R.string.app_name) + "做的艺术签名");
        doQzoneShare(params);
    }

    /**
     * 发起QQ空间分享
     *
     * @param params 分享参数
     */
    private void doQzoneShare(Bundle params) {
        // Same null guard as doQqShare: nothing is sent and no callback fires without an instance.
        if (tencent != null) {
            tencent.shareToQzone(this, params, qqListener);
        }
    }

}
