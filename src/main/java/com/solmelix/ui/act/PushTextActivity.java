/*
 * Lets the user write and submit an essay made of a title, a body, one category label and one
 * scope label. Each label list is first filled from a local cache keyed by its URL, then refreshed
 * from the server, which rewrites the cache. Tapping the title-bar button checks the choices and
 * text in a fixed order and stops at the first failure with a toast. It then posts the fields with
 * the stored openid and closes the screen only when the server answers with code 1.
 */
package com.solmelix.ui.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.bean.VideoType;
import com.solmelix.ui.BaseUI;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.LoadingDialogHelper;
import com.solmelix.widget.LabelsView;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;
import com.umeng.umcrash.R;

import com.solmelix.model.NameBean;
import com.solmelix.model.StatusResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class PushTextActivity extends BaseUI implements View.OnClickListener {
    private EditText titleEdit,contentEdit;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.push_text_activity);
        setupUi();
        //左边返回
        findViewById(R.id.back).setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.push_text_title);


        //发布
        submitButton = (Button) findViewById(R.id.title_right_btn);
        submitButton.setOnClickListener(this);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText(R.string.push_text_button);

        titleEdit=(EditText)findViewById(R.id.edit_title);
        contentEdit=(EditText)findViewById(R.id.edit_content);
        typeLabels = (LabelsView) findViewById(R.id.view_labels_type);
        // Each list is loaded right after its LabelsView is bound, since the cache branch fills it
        // synchronously.
        loadTypes();

        userTypeLabels=(LabelsView)findViewById(R.id.view_labels_user);
        loadUserTypes();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes with the slide transition and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finishWithSlide(this);
            return true;
        } else{
            return super.onKeyDown(keyCode,event);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.back:
                finishWithSlide(this);
                break;
            case R.id.title_right_btn:
                // Checks run in this order: category, scope, title present and at most 30
                // characters, body present and at least 40 characters. A 31-character title or a
                // 39-character body is rejected with a toast, and nothing is sent.
                String  titleview=titleEdit.getText().toString();
                String  txtview=contentEdit.getText().toString();
                List<VideoType> types=typeLabels.getSelectLabelDatas();
                if(types.size()==0){
                    ToastShowUtil.toast(PushTextActivity.this,R.string.push_tip_2);
                    return;
                }
                // The raw cast reads the selected labels as NameBean. The loop keeps only the last
                // selected name, so if two labels are selected, the second one is sent.
                for (NameBean bean : (List<NameBean>) (List) types) {
                    type=bean.name;
                }
                // A selected label whose name is null or empty fails like having no selection.
                if(TextUtils.isEmpty(type)){
                    ToastShowUtil.toast(PushTextActivity.this,R.string.push_tip_2);
                    return;
                }


                List<VideoType> typeUsers=userTypeLabels.getSelectLabelDatas();
                if(typeUsers.size()==0){
                    ToastShowUtil.toast(PushTextActivity.this,"作文范围必须选择");
                    return;
                }
                for (NameBean bean : (List<NameBean>) (List) typeUsers) {
                    userType=bean.name;
                }
                if(TextUtils.isEmpty(userType)){
                    ToastShowUtil.toast(PushTextActivity.this,"作文范围必须选择");
                    return;
                }

                if(TextUtils.isEmpty(titleview)){
                    ToastShowUtil.toast(PushTextActivity.this,R.string.push_tip_4);
                    return;
                }
                // length() counts UTF-16 code units, so characters outside the BMP count as two.
                if(titleview.length()>30){
                    ToastShowUtil.toast(PushTextActivity.this,"输入的作文标题太长");
                    return;
                }
                if(TextUtils.isEmpty(txtview)){
                    ToastUtil.show(this,R.string.push_tip_1,2000);
                    return;
                }
                if(txtview.length()<40){
                    ToastUtil.show(this,R.string.push_tip_3,2000);
                    return;
                }
                // The stored openid is sent as u_id together with the validated fields.
                submitArticle(PrefsHelper.getInstance(this).getString("openid"),txtview,titleview,type,userType);
                break;
        }
    }


    /**
     * Shows a loading dialog, posts five form fields, and dismisses the dialog first in every
     * callback. Code 1 shows a success toast and finishes the screen, code 0 shows a failure
     * toast, and any other code shows nothing and leaves the screen open. A response that fails to
     * parse also shows the failure toast.
     */
    public void submitArticle(String user,String utext,String u_title,String type,String usertype){
        LoadingDialogHelper.showLoading(this);

        Map<String,String> map=new HashMap<>();
        map.put("u_id",user);
        map.put("u_text",utext);
        map.put("u_title",u_title);
        map.put("u_type",type);
        map.put("u_typeuser",usertype);
        HttpMannanger.getSafeFromPost(this, "http://essays.example/Zuowen/Service/insertzwen.php", map,
                new HttpCallBack() {
                    @Override
                    public void onBackListenerSuceesse(Object o) {
                        LoadingDialogHelper.dismissLoading();
                        LogUtil.LogInfo("jzj", o.toString());
                        try {

                            StatusResponse bean=JSON.parseObject(o.toString(),StatusResponse.class);
                            switch (bean.code) {
                                case 0://失败
                                    ToastUtil.showText(PushTextActivity.this, "发布失败", 2000);
                                    break;
                                case 1://成功
                                    ToastUtil.showText(PushTextActivity.this, "发布成功", 2000);
                                  finishWithSlide(PushTextActivity.this);

                                    break;

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.showText(PushTextActivity.this, "发布失败", 2000);
                        }
                    }
                    @Override
                    public void onBackListenerFailer(Object o) {
                        LoadingDialogHelper.dismissLoading();
                        ToastShowUtil.toast(PushTextActivity.this,o.toString());
                    }

                    @Override
                    public void onBackListenerSafeNetError(Object o) {
                        LoadingDialogHelper.dismissLoading();
                        ToastShowUtil.toast(PushTextActivity.this,o.toString());
                    }
                });
    }

    /**
     * Written only in onClick; they hold the last chosen category and scope names that are passed
     * to submitArticle.
     */
    String type,userType;
    LabelsView typeLabels,userTypeLabels;

    /**
     * A cached list renders at once. The network response then replaces the labels and overwrites
     * the cache, while an empty or unparsable response leaves the cached labels in place. A failed
     * request changes nothing, so offline the user sees the cached labels or none.
     */
    private void loadTypes() {
        if(CacheUtil.hasCache(this, "http://essays.example/Zuowen/cm/zuowentype.php")){
            try {
                List<NameBean> typeLists = JSON.parseArray(CacheUtil.getCache(this, "http://essays.example/Zuowen/cm/zuowentype.php"),NameBean.class);

                typeLabels.setLabels(typeLists,new LabelsView.LabelTextProvider<NameBean>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, NameBean data) {
                        return data.name;
                    }
                } );

            }catch (Exception e){
                e.printStackTrace();

            }

        }
        FinalHttp fh = new FinalHttp();
        fh.get("http://essays.example/Zuowen/cm/zuowentype.php", new AjaxCallBack<Object>(){
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.i("aa", "===lable");
                if (!TextUtils.isEmpty(o.toString())) {
                    try {
                        // Parsing comes before saveCache, so a response that cannot be parsed is
                        // never written to the cache.
                        List<NameBean> typeLists = JSON.parseArray(o.toString(),NameBean.class);
                        CacheUtil.saveCache(PushTextActivity.this, o.toString(),
                                "http://essays.example/Zuowen/cm/zuowentype.php");
                        typeLabels.setLabels(typeLists,new LabelsView.LabelTextProvider<NameBean>() {
                            @Override
                            public CharSequence getLabelText(TextView label, int position, NameBean data) {
                                return data.name;
                            }
                        } );
                    }catch (Exception e){
                        e.printStackTrace();

                    }
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });

    }
    /**
     * Same cache-then-refresh flow as loadTypes, for the scope labels, with its own URL as the
     * cache key.
     */
    private void loadUserTypes() {

        if(CacheUtil.hasCache(this, "http://essays.example/Zuowen/cm/zuowentypeUser.php")){
            try {
                List<NameBean> typeLists = JSON.parseArray(CacheUtil.getCache(this, "http://essays.example/Zuowen/cm/zuowentypeUser.php"),NameBean.class);

                userTypeLabels.setLabels(typeLists,new LabelsView.LabelTextProvider<NameBean>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, NameBean data) {
                        return data.name;
                    }
                } );

            }catch (Exception e){
                e.printStackTrace();

            }

        }
        FinalHttp fh = new FinalHttp();
        fh.get("http://essays.example/Zuowen/cm/zuowentypeUser.php", new AjaxCallBack<Object>(){
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                LogUtil.LogInfo("aa", "===lable");
                if (!TextUtils.isEmpty(o.toString())) {
                    try {
                        // As in loadTypes, the cache is saved only after the parse succeeds.
                        List<NameBean> typeLists = JSON.parseArray(o.toString(),NameBean.class);
                        CacheUtil.saveCache(PushTextActivity.this, o.toString(),
                                "http://essays.example/Zuowen/cm/zuowentypeUser.php");
                        userTypeLabels.setLabels(typeLists,new LabelsView.LabelTextProvider<NameBean>() {
                            @Override
                            public CharSequence getLabelText(TextView label, int position, NameBean data) {
                                return data.name;
                            }
                        } );
                    }catch (Exception e){
                        e.printStackTrace();

                    }
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });

    }
}
