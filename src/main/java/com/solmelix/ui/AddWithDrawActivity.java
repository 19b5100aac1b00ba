/*
 * Screen for adding an Alipay withdrawal method. validateAndSubmit checks name, phone, ID number
 * and Alipay account in order and stops at the first failure with a Snackbar. Only when every
 * field passes does submitWithdraw post the form behind a loading dialog, which every outcome
 * dismisses. A successful server reply toasts its message and closes the screen; a rejected or
 * unparsable reply keeps the form open. The rule link and the app_rule menu item both open the
 * same withdrawal-rules page in WebViewActivity.
 */
package com.solmelix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solmelix.baseactivity.WebViewActivity;
import com.solmelix.model.OrderWrapper;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.model.RequestHeader;
import com.solmelix.util.LoadingDialogHelper;
import com.umeng.umcrash.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The activity is its own click listener for back, the rule link and the add button, and onClick
 * routes them by view id.
 */
public class AddWithDrawActivity extends AppCompatActivity  implements View.OnClickListener {
     /**
      * Bound in bindViews during onCreate; validateAndSubmit and the Snackbar anchors depend on
      * them being set.
      */
     TextInputEditText nameInput,phoneInput,cardInput,alipayInput;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);

		ImageView imageback= (ImageView) findViewById(R.id.img_back);
		imageback.setOnClickListener(this);
		imageback.setVisibility(View.VISIBLE);
		imageback.setImageResource(R.drawable.icon_back);
		TextView textView=((TextView)findViewById(R.id.title));
		textView.setText("添加提现方式");

		// The rule view is made visible here, and a click on it opens the same rules page as the
		// app_rule menu item.
		findViewById(R.id.rule).setVisibility(View.VISIBLE);
		findViewById(R.id.rule).setOnClickListener(this);
		
		bindViews();
		resetState();
	}

	private void resetState() {
	}

	private void bindViews() {
		nameInput=(TextInputEditText)findViewById(R.id.input_name);
		phoneInput=(TextInputEditText)findViewById(R.id.input_number);
		cardInput=(TextInputEditText)findViewById(R.id.input_idCard);
		alipayInput=(TextInputEditText)findViewById(R.id.input_alipay);

		findViewById(R.id.btn_addnumber).setOnClickListener(this);
	}
    
	
	/**
	 * Posts the form; the caller has already checked every field's length.
	 */
	private void submitWithdraw(String name,String phone,String cardnum,String zfb) {
		// Connectivity is checked before the loading dialog appears, so this early return leaves
		// no dialog to dismiss.
		if(!NetworkUtil.getInstance().isNetworkConnected(this)){
			Snackbar.make(nameInput,R.string.network_not_connect_tips, Snackbar.LENGTH_LONG)
			.setAction("Action", null).show();			
			return;	
		}
		LoadingDialogHelper.showLoading(this);
		FinalHttp fh = new FinalHttp();
		fh.addHeader("head", RequestHeader.init().gethead(this));
		String openId=PrefsHelper.getInstance(this).getString("openid");
		AjaxParams params = new AjaxParams();
		params.put("name", name);
		params.put("phone", phone);
		params.put("card", cardnum);
		params.put("account", zfb);
		params.put("withdrawtype", "ALI");
		params.put("openId", openId);

        fh.post("http://api.example/essay/user/withDraw_add.php", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                Log.i("aa",t+"============reback");
                try {
                    // A reply that parses to no object or has no J_data throws here, and the catch
                    // below shows a generic load-failed message instead.
                    OrderWrapper rbean =JSON.parseObject(t,OrderWrapper.class);
                    // J_return decides the outcome: true toasts the server message and closes the
                    // screen, false keeps the form open and shows the message in a Snackbar.
                    if(rbean.J_return){
                        Toast.makeText(AddWithDrawActivity.this.getApplicationContext(),rbean.J_data.msg, Toast.LENGTH_LONG)
                                .show();
                        LoadingDialogHelper.dismissLoading();
                        finish();
                    }else{
                    	LoadingDialogHelper.dismissLoading();
                        Snackbar.make(nameInput,rbean.J_data.msg, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();	
                    	
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingDialogHelper.dismissLoading();
                    Snackbar.make(nameInput,"加载数据失败", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Transport failures dismiss the dialog and show the error text passed in by the
				// HTTP library.
				LoadingDialogHelper.dismissLoading();
				Snackbar.make(nameInput,strMsg, Snackbar.LENGTH_LONG)
						.setAction("Action", null).show();
            }
        });
	}

	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
         switch (item.getItemId()) {
             case android.R.id.home:
                 finish();
                 break;
                 
             case R.id.app_rule:
   				Intent intent=new Intent();
   					intent.putExtra("intenttitlekey", "提现规则");
     				intent.putExtra("intenturlkey", "http://web.example/web/withdraw_rule.html");
     				intent.setClass(this, WebViewActivity.class);
     				startActivity(intent);

                 break;
         }

         return super.onOptionsItemSelected(item);
     }

	 
	/**
	 * Fields are checked in the order name, phone, ID number, Alipay account, and the first
	 * failure returns early; submitWithdraw runs only when all of them pass.
	 */
	private void validateAndSubmit() {
		String name=nameInput.getText().toString();
		if(TextUtils.isEmpty(name)){
			Snackbar.make(nameInput,"姓名不能为空", Snackbar.LENGTH_LONG)
			.setAction("Action", null).show();
			return;
		}
		// The name must be 2 to 5 characters: a 2-character name passes, while a 6-character one
		// is rejected by the next check.
		if(name.length()<2){
			Snackbar.make(nameInput,"姓名最小2个字符", Snackbar.LENGTH_LONG)
			.setAction("Action", null).show();
			return;
		}
		if(name.length()>5){
			Snackbar.make(nameInput,"姓名最多5个字符", Snackbar.LENGTH_LONG)
			.setAction("Action", null).show();
			return;
		}

		String phonenum=phoneInput.getText().toString();
		if(TextUtils.isEmpty(phonenum)){
			Snackbar.make(phoneInput,"手机号不能为空", Snackbar.LENGTH_LONG)
			.setAction("Action", null).show();
			return;				
		}
		// Only the phone number's length is checked, and it must be exactly 11.
		if(phonenum.length()!=11){
			Snackbar.make(phoneInput,"必须输入11位手机号码", Snackbar.LENGTH_LONG)
			.setAction("Action", null).show();
			return;	
		}
 
		String cardNum=cardInput.getText().toString();
		if(TextUtils.isEmpty(cardNum)){
			Snackbar.make(cardInput,"身份证号必须填", Snackbar.LENGTH_LONG)
			.setAction("Action", null).show();
			return;				
		}
		// ID number length is accepted from 15 to 18 inclusive: 15 and 18 pass, while 14 and 19
		// get the same format message.
		if(cardNum.length()<15){
			Snackbar.make(cardInput,"请输入正确格式的身份证号码", Snackbar.LENGTH_LONG)
			.setAction("Action", null).show();
			return;	
		}
		if(cardNum.length()>18){
			Snackbar.make(cardInput,"请输入正确格式的身份证号码", Snackbar.LENGTH_LONG)
			.setAction("Action", null).show();
			return;	
		}				
		
		String zfbnum=alipayInput.getText().toString();
		if(TextUtils.isEmpty(zfbnum)){
			Snackbar.make(phoneInput,"支付宝账号必填", Snackbar.LENGTH_LONG)
			.setAction("Action", null).show();
			return;				
		}
		// The Alipay account must be 5 to 30 characters long.
		if(zfbnum.length()>30){
			Snackbar.make(phoneInput,"必须输入30位以内的支付宝账号", Snackbar.LENGTH_LONG)
			.setAction("Action", null).show();
			return;	
		}	
		if(zfbnum.length()<5){
			Snackbar.make(phoneInput,"必须输入正确支付宝账号", Snackbar.LENGTH_LONG)
			.setAction("Action", null).show();
			return;	
		}					
		submitWithdraw(name,phonenum,cardNum,zfbnum);
	}

	@Override
	public void onClick(View v) {
	// Dispatches by view id; any id not listed does nothing.
	switch (v.getId()) {
	case R.id.img_back:
		finish();
		break;

	case R.id.btn_addnumber:
		validateAndSubmit();
		break;
case R.id.rule:
			Intent intent=new Intent();
      intent.putExtra("intenttitlekey", "提现规则");
				intent.putExtra("intenturlkey", "http://web.example/web/withdraw_rule.html");
				intent.setClass(this, WebViewActivity.class);
				startActivity(intent);
		break;
	}
	}
}
