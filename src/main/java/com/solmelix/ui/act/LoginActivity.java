/*
 * Signs the user in with QQ or WeChat, registers that identity with the backend, then loads the
 * user's account values into PrefsHelper. On the QQ path, qqLogin starts the SDK login,
 * SwitchAuthListener stores the token and calls fetchQqUserInfo, and the profile goes through
 * handler to handleQqUserInfo and then registerUser. On the WeChat path, wechatLogin sends an
 * authorization request, onPostResume consumes the code in pendingWxCode, and fetchWechatToken
 * then fetchWechatUserInfo also end in registerUser. A registration that succeeds calls
 * loadUserInfo, which also uploads the push token that PushRegisterCallback stored. Both tencent
 * and pendingWxCode are static, so they outlive any single instance.
 */
package com.solmelix.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solmelix.model.OrderWrapper;
import com.solmelix.model.StatusResponse;
import com.alibaba.fastjson.JSON;
import com.solmelix.ui.BaseUI;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.LoadingDialogHelper;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.message.PushAgent;
import com.umeng.umcrash.R;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class LoginActivity extends BaseUI implements View.OnClickListener  {

    /**
     * Static, so one Tencent instance, created on the first onCreate, serves every LoginActivity
     * and the static saveQqToken.
     */
    public static Tencent tencent = null;
    private UserInfo qqUserInfo; //qq提供的sdk获取用户信息的工具类
    //应用在qq互联应用的app_id
    public static String qqAppId = "YOUR_QQ_APP_ID";
    private IWXAPI wxApi;
    /**
     * Holds a WeChat authorization code waiting to be exchanged; onPostResume consumes it once and
     * then sets it to null.
     */
    public static String pendingWxCode = "";
    /**
     * Filled asynchronously by PushRegisterCallback and null until registration succeeds;
     * uploadPushId skips the upload while it is empty.
     */
    String  pushToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.title_activity_login);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_weixin).setOnClickListener(this);
        // Created only while the static is still null, so later openings reuse the first instance.
        if(tencent==null) {
            tencent =Tencent.createInstance(qqAppId, this);
        }

        LinearLayout fview = (LinearLayout) findViewById(R.id.zip_menu);
        // Push registration starts on every onCreate; the device token arrives later through
        // PushRegisterCallback.
        registerPush(fview);
    }

    private void registerPush(LinearLayout fview){
       PushAgent mPushAgent = PushAgent.getInstance(this);
       mPushAgent.register(new PushRegisterCallback(this));
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.slide_out_down);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key here, so only finishWithSlide runs for it.
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            finishWithSlide(this);
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     *
     * QQ登陆回调
     */
    IUiListener qqListener = new SwitchAuthListener(LoginActivity.this);

    private void qqLogin() {
        // With a still-valid session the login screen is skipped and the profile is fetched
        // directly; otherwise SwitchAuthListener fetches it after the login completes.
        if (!tencent.isSessionValid()) {
            tencent.login(
                    this,
                    "all", qqListener
            );

            Log.d("SDKQQAgentPref",
                    "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
        } else {
            fetchQqUserInfo();

        }
    }



    final void fetchQqUserInfo() {
        // Does nothing without a valid session, so it must run after saveQqToken has set the token
        // and openid.
        if (tencent != null && tencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onWarning(int i) {

                }

                @Override
                public void onComplete(Object response) {
                    // The SDK callback hands the profile to handler instead of processing it
                    // inline. Errors and cancel are ignored, and no loading dialog is showing yet
                    // at this point.
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }

                @Override
                public void onCancel() {

                }


            };
            qqUserInfo = new UserInfo(this, tencent.getQQToken());


            qqUserInfo.getUserInfo(listener);
        }
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there; only what 0 is
     * handled, and its object must be an org.json JSONObject.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                JSONObject response = (JSONObject) msg.obj;
                if (response != null) {
                    handleQqUserInfo(response.toString());// 处理获取的qq用户信息
                }
            }
        }
    };


    /**
     * Shows the loading dialog that registerUser's callbacks later dismiss. A missing key makes
     * getString throw, and the catch dismisses the dialog and stops before registration.
     */
    private void handleQqUserInfo(String jstr) {
        LoadingDialogHelper.showLoading(this);

        JSONObject jb = null;
        try {
            jb = new JSONObject(jstr);
            Log.i("aa", "image_uri:" + jb.getString("figureurl_qq_2"));
            // Profile values are saved before registration; registerUser overwrites them on
            // success and blanks them when the server reports failure.
            PrefsHelper.getInstance(this).putString("nickname", jb.getString("nickname"));
            PrefsHelper.getInstance(this).putString("figureurl_qq_2", jb.getString("figureurl_qq_2"));
            PrefsHelper.getInstance(this).putString("openid", tencent.getOpenId());
            String sex = jb.getString("gender");
            // The QQ openid becomes the backend userid, with a fixed per-provider password string;
            // the raw profile JSON is kept for the result intent.
            registerUser(jstr, tencent.getOpenId(), "qq123456", jb.getString("nickname"), jb.getString("figureurl_qq_2"), sex);
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialogHelper.dismissLoading();
        }

    }

    /**
     * Shared by both login paths. The dialog is dismissed on either network outcome, and
     * loadUserInfo follows only when the response parses with a nonzero code.
     */
    public void registerUser(final String json, String user, final String password, final String name, final String image, String sex) {
        final FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("userid", user);
        params.put("password", password);
        params.put("name", name);
        params.put("image", image);
        params.put("sex", sex);
        fh.post("https://backend.example/Zuowen/Mothed/user/regester_v3.php?", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LoadingDialogHelper.dismissLoading();
            }

            @Override
            public void onSuccess(Object t) {
                LoadingDialogHelper.dismissLoading();
                PrefsHelper.getInstance(LoginActivity.this).putString("nickname", name);
                PrefsHelper.getInstance(LoginActivity.this).putString("figureurl_qq_2", image);
                // Stores the user argument, so the saved openid is whatever the caller sent as
                // userid.
                PrefsHelper.getInstance(LoginActivity.this).putString("openid", user);

                Log.i("aa", t.toString());
                try {
                    StatusResponse bean = JSON.parseObject(t.toString(), StatusResponse.class);
                    // A nonzero code takes the success path: the raw profile goes back as the
                    // result under intnetvalue and account data is loaded. Code 0 shows a failure
                    // toast and blanks the three saved values.
                    if (bean.code != 0) {
                        Intent intent = new Intent();
                        intent.putExtra("intnetvalue", json);
                        setResult(0, intent);
                        loadUserInfo();
                    } else {
                        ToastUtil.show(LoginActivity.this, "注册失败", 2000);
                        PrefsHelper.getInstance(LoginActivity.this).putString("nickname", "");
                        PrefsHelper.getInstance(LoginActivity.this).putString("figureurl_qq_2", "");
                        PrefsHelper.getInstance(LoginActivity.this).putString("openid", "");
                    }
                } catch (Exception e) {
                    // A reply that does not parse as a StatusResponse only prints the trace, and
                    // the values saved above stay set.
                    e.printStackTrace();
                }

                super.onSuccess(t);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_qq:
                qqLogin();
                break;
            case R.id.left:
                finishWithSlide(this);
                break;
            case R.id.login_weixin:
                wechatLogin();
                break;
            default:
                break;

        }

    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        Log.i("aa", "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        // Only these two request codes are forwarded to the Tencent SDK, which reports the login
        // outcome to qqListener.
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    // 保存获取到的qq的accessToken
    public static void saveQqToken(JSONObject jsonObject) {
        // Static so SwitchAuthListener can call it. The token and openid are set on tencent only
        // when all three fields are nonempty, and a missing field throws into the empty catch,
        // leaving tencent unchanged.
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(
                        token, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A non-static inner class, so any subclass needs an enclosing LoginActivity; subclasses
     * override handleResponse to act on the login result.
     */
    class BaseQqListener implements IUiListener {

        protected void handleResponse(JSONObject object) {

        }

        @Override
        public void onComplete(Object response) {
            // The cast assumes the SDK completes with an org.json JSONObject.
            JSONObject jsonObject = (JSONObject) response;
            handleResponse(jsonObject);
            // the response carries the access token, so it is not logged
            Log.i("aa", "<<<<<<<<<<<<");
        }

        @Override
        public void onError(UiError e) {
            ToastUtil.show(LoginActivity.this, "onError: "
                  + e.errorDetail, Integer.MIN_VALUE);

        }

        @Override
        public void onWarning(int i) {

        }

        @Override
        public void onCancel() {

        }

    }


    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // isEmpty treats both the empty initial value and the null written below as nothing to do,
        // so each code is exchanged only once.
        if (!TextUtils.isEmpty(pendingWxCode)) {
            // Shown here and dismissed by whichever later step of the WeChat chain fails, or by
            // registerUser.
            LoadingDialogHelper.showLoading(this);
            fetchWechatToken(pendingWxCode);
            pendingWxCode = null;
        }

    }


    /**
     * Exchanges the authorization code for an access token and openid. If either is missing the
     * chain stops and the dialog is dismissed; otherwise the profile is requested.
     */
    private void fetchWechatToken(String code) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID" +
                "&secret=" +
                "YOUR_WECHAT_APP_SECRET&code=" +
                code +
                "&grant_type=authorization_code";
        FinalHttp fh = new FinalHttp();
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(s);
                String access_token = json.getString("access_token");
                String openid = json.getString("openid");
                if (TextUtils.isEmpty(access_token) || TextUtils.isEmpty(openid)) {
                    LoadingDialogHelper.dismissLoading();
                    return;
                }
                fetchWechatUserInfo(access_token, openid);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LoadingDialogHelper.dismissLoading();
            }
        });
    }


    private void fetchWechatUserInfo(String access_token, String openid) {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        FinalHttp fh = new FinalHttp();
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(s);

                String openID = json.getString("openid");
                if (TextUtils.isEmpty(openID)) {
                    LoadingDialogHelper.dismissLoading();
                    return;
                }
                // Sex 1 maps to 男, and any other value maps to 女, including a missing field, which
                // becomes the string null. For sex 2 the string 2 differs from 1, giving 女.
                String gender = ("" + json.getInteger("sex")).equals("1") ? "男" : "女";
                String nicknameString = json.getString("nickname");
                String imagePath = json.getString("headimgurl");
                Log.i("aa", openID+"====" + gender + "===========" + nicknameString + "==========imagePath=====" + imagePath);
                // The whole WeChat profile JSON is passed on as the result payload, and the openid
                // becomes the backend userid.
                registerUser(json.toString(), openID, "wx123456", nicknameString, imagePath, gender);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LoadingDialogHelper.dismissLoading();
            }
        });

    }




    private void wechatLogin() {
        // A new API object is created and registered on each click; when WeChat is not installed,
        // a toast is shown and no request is sent.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // 将该app注册到微信
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        //发送授权
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";

        // The authorization result does not come back through this method; onPostResume later
        // picks up the code from pendingWxCode.
        wxApi.sendReq(req);

    }



    private void loadUserInfo() {
        // Relies on the openid that registerUser saved; with none saved, nothing is requested.
        String fid = PrefsHelper.getInstance(LoginActivity.this).getString("openid");

        if (TextUtils.isEmpty(fid)) {
            return;
        }
        LoadingDialogHelper.showLoading(this);

        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", fid);
        HttpMannanger.getSafeFromPost(this, "http://backend.example/Zuowen/user/v2_get_user_infos.php", params, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object t) {
                LoadingDialogHelper.dismissLoading();
                // finishWithSlide runs before the body is parsed. The king and value fields are
                // still stored afterwards, and when J_return is false the saved values are left
                // untouched.
                finishWithSlide(LoginActivity.this);
                Log.i("aa", t.toString() + "=====");
                if (!TextUtils.isEmpty(t.toString())) {
                    OrderWrapper bean = JSON.parseObject(t.toString(), OrderWrapper.class);
                    if (bean.J_return) {
                        PrefsHelper.getInstance(LoginActivity.this).putString("User_King", bean.J_data.user.king);
                        PrefsHelper.getInstance(LoginActivity.this).putString("User_Monye", bean.J_data.user.value);
                    }

                }
            }

            @Override
            public void onBackListenerFailer(Object t) {
                LoadingDialogHelper.dismissLoading();
            }

            @Override
            public void onBackListenerSafeNetError(Object t) {
                LoadingDialogHelper.dismissLoading();
            }
        });
        // Called right after the request starts, without waiting for its answer; if push
        // registration has not delivered a token yet, uploadPushId returns without sending.
        uploadPushId(pushToken);
    }

    private void uploadPushId(String pushid){
        String fid = PrefsHelper.getInstance(LoginActivity.this).getString("openid");

        // Needs both the saved openid and a push token; the server's reply is only logged.
        if (TextUtils.isEmpty(fid)||TextUtils.isEmpty(pushid)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", fid);

        params.put("pushid", pushid);
        HttpMannanger.getSafeFromPost(this, "http://backend.example/Zuowen/user/initpush.php", params, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object t) {
                Log.i("aa", t.toString() + "=====");}
            @Override
            public void onBackListenerFailer(Object t) {
            }

            @Override
            public void onBackListenerSafeNetError(Object t) {
            }
        });
    }
}
