/*
 * Handles phone-number registration in two network steps: requesting an SMS code, then submitting
 * the account. Tapping the code label checks the phone, disables the label and posts the
 * Base64-encoded number. A successful reply starts a 60-second countdown that keeps the label
 * disabled until it ends. The submit button checks phone, password and code, disables itself and
 * posts the encoded phone and password with the plain code. It finishes the screen when the server
 * reports success. Each network callback closes the loading dialog and re-enables the control it
 * disabled, except while the countdown is running.
 */
package com.solmelix.ui.act;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v7.app.ActionBar;

import butterknife.BindView;

import app.core.model.RegisterResponse;
import app.core.listener.SafeClickListener;
import app.core.dialog.LoadingDialogUtil;

import com.solmelix.R;
import com.solmelix.ui.BaseActivity;
import com.solmelix.uitl.JsonParser;
import com.solmelix.uitl.TextStyleUtil;
import com.solmelix.uitl.ToastUtil;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class PhoneRigesterActivity extends BaseActivity {
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.phone_View)
    EditText phone_View;
    @BindView(R.id.password_View)
    EditText password_View;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.get_code)
    TextView get_code;
    @BindView(R.id.iv_checkbox)
    CheckBox iv_checkbox;
    boolean codeSent = false;
    /**
     * Holds the one live countdown, so it can be cancelled before a restart and when the screen is
     * destroyed.
     */
    CountDownTimer countDownTimer;

    @Override
    public void initViews() {
        try {
            // getSupportActionBar returns null when the theme has no action bar. The catch then
            // skips the title setup instead of crashing.
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle("注册");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both the submit button and the code label use safe-click listeners rather than plain
        // ones.
        setSafeClickListener(submit, new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                submitRegister();
            }
        });
        setSafeClickListener(get_code, new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                requestVerificationCode();
            }
        });
        iv_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text, and unchecked masks it again.
                if (iv_checkbox.isChecked()) {
                    //显示密码
                    password_View.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    password_View.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    /**
     * A phone number must be non-empty and at least 8 characters long. The length is the only
     * format check.
     */
    void requestVerificationCode() {
        String phone = phone_View.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入电话号码", 2000);
            return;
        }
        if (phone.length() < 8) {
            ToastUtil.show(this, "请输入正确的电话号码", 2000);
            return;
        }
        // The label is disabled before the request so repeat taps cannot send a second request.
        // Every callback path either re-enables it or starts the countdown.
        get_code.setEnabled(false);
        encodePhoneAndRequestCode(phone);
    }

    private void encodePhoneAndRequestCode(String phone) {
        // Base64.DEFAULT wraps lines and ends the output with a newline. For example, "12345678"
        // becomes "MTIzNDU2Nzg=\n", and that is the value sent.
        phone = Base64.encodeToString(phone.getBytes(), Base64.DEFAULT);
        requestSmsCode(phone);
    }

    private void requestSmsCode(String phone) {
        LoadingDialogUtil.show(this);
        Map<String, Object> map = new HashMap<>();
        map.put("phone", "" + phone);
        LogUtil.LogError("dev", "getCode====" + phone);
        // The loading dialog shown just above is dismissed in each of the three callbacks.
        HttpMannanger.getSafeFromPost(this, "https://service.example/Zuowen/user/get_phone_regester.php?", map, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object response) {
                LogUtil.LogError("dev", "=====onBackListenerSuceesse====" + response.toString());
                LoadingDialogUtil.dismiss();
                RegisterResponse registerResponse = JsonParser.fromJson(response.toString(), RegisterResponse.class);
                // The server's message is shown whether or not the request succeeded.
                ToastUtil.show(PhoneRigesterActivity.this, registerResponse.J_data.msg, 2000);
                if (registerResponse.J_return) {

                    startCountDown();
                } else {
                    // When the server refuses, the label is enabled again at once, with no
                    // countdown.
                    get_code.setEnabled(true);
                }
            }

            @Override
            public void onBackListenerFailer(Object response) {
                LoadingDialogUtil.dismiss();
                ToastUtil.show(PhoneRigesterActivity.this, response.toString(), 2000);
                get_code.setEnabled(true);
            }

            @Override
            public void onBackListenerSafeNetError(Object response) {
                ToastUtil.show(PhoneRigesterActivity.this, response.toString(), 2000);
                LoadingDialogUtil.dismiss();
                get_code.setEnabled(true);
            }
        });
    }

    private void startCountDown() {
        // Any earlier timer is cancelled first, so two timers never write to the label at the same
        // time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The countdown runs 60000 ms in 1000 ms ticks. The label stays disabled until onFinish.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the seconds. For example, 59400 ms shows "59 s", and
                // the size and color spans cover only the two digit characters.
                String seconds = "" + millisUntilFinished / 1000;
                String str_time = seconds + " s";
                try {
                    get_code.setText(TextStyleUtil.createSizeColorSpan(str_time, 1.3f, TextStyleUtil.range(0, seconds.length()), Color.parseColor("#2baf2b"), TextStyleUtil.range(0, seconds.length())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Re-enabling the label here is the only way it becomes clickable after a
                // successful request.
                get_code.setEnabled(true);
                get_code.setText("获取验证码");
            }
        }.start();
    }

    /**
     * The checks run in order and stop at the first failure: phone not empty and at least 8
     * characters, then password at least 6 characters, then a code of exactly 4 characters.
     */
    private void submitRegister() {
        String phone = phone_View.getText().toString();
        String password = password_View.getText().toString();
        String code = et_code.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入电话号码", 2000);
            return;
        }
        if (phone.length() < 8) {
            ToastUtil.show(this, "请输入正确的电话号码", 2000);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this, "请输入密码", 2000);
            return;
        }
        if (password.length() < 6) {
            ToastUtil.show(this, "请输入6-8位密码", 2000);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(this, "请输入验证码", 2000);
            return;
        }
        if (code.length() != 4) {
            ToastUtil.show(this, "请输入4位验证码", 2000);
            return;
        }

        // The button stays disabled until a callback re-enables it, which prevents duplicate
        // registrations.
        LoadingDialogUtil.show(this);
        submit.setEnabled(false);
        // Phone and password are encoded the same way as in the code request, trailing newline
        // included. The code is sent as typed.
        phone = Base64.encodeToString(phone.getBytes(), Base64.DEFAULT);
        password = Base64.encodeToString(password.getBytes(), Base64.DEFAULT);
        registerAccount(phone, password, code, password_View.getText().toString());
    }

    private void registerAccount(String phone, String password, String code, String yqm) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", "" + phone);
        map.put("password", password);
        map.put("code", code);
        // The form carries three fields: phone, password and code.
        HttpMannanger.getSafeFromPost(this, "https://service.example/Zuowen/user/bizhuan_phone_regester.php?", map, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object response) {
                LogUtil.LogError("dev", response.toString());
                LoadingDialogUtil.dismiss();
                RegisterResponse registerResponse = JsonParser.fromJson(response.toString(), RegisterResponse.class);
                ToastUtil.show(PhoneRigesterActivity.this, registerResponse.J_data.msg, 2000);
                // Only a successful registration closes the screen. On any other reply the user
                // stays here to correct the input.
                if (registerResponse.J_return) {
                    finish();
                }
                // The button is re-enabled even after finish(), which has no effect on a closing
                // screen.
                submit.setEnabled(true);
            }

            @Override
            public void onBackListenerFailer(Object response) {
                LogUtil.LogError("dev", response.toString());
                LoadingDialogUtil.dismiss();
                submit.setEnabled(true);
            }

            @Override
            public void onBackListenerSafeNetError(Object response) {
                LogUtil.LogError("dev", response.toString());
                LoadingDialogUtil.dismiss();
                submit.setEnabled(true);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from updating the label after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void initData() {

    }

    /**
     * Supplies the layout resource for this screen, which holds the views bound above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.act_phone_regester;
    }
}
