/*
 * Runs a wallet top-up screen: it shows the user's cached and fetched balances, loads a grid of
 * recharge options from a server, and lets the user pick one option or type an amount. A tap on
 * the Alipay or WeChat button creates an order on the server, then hands the order id and amount
 * to the BeeCloud SDK. The SDK callback is relayed through a main-thread Handler that toasts the
 * outcome and adds the paid amount to the shown coin balance. Grid selection lives in three places
 * that are kept in step: selectedPosition, selectedItem and each item's isSelected flag.
 */
package com.solmelix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

import com.alibaba.fastjson.JSON;
import com.solmelix.adpter.MineRechargeAdapter;
import com.solmelix.baseactivity.WebViewActivity;
import com.solmelix.bean.CommentBean;
import com.solmelix.irp.OnRecyclerItemClickListener;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.LoadingDialogHelper;
import com.solmelix.view.SpacesItemDecoration;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;
import com.umeng.umcrash.R;

import com.solmelix.model.TopicReply;
import com.solmelix.model.TextResponse;
import com.solmelix.model.OrderResponse;
import com.solmelix.model.OrderWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity handles the back button, both pay buttons, the rule link and the other-methods link
 * through the single onClick switch.
 */
public class RechargeActivity extends AppCompatActivity implements
        View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView coinText;
    private TextView balanceText;
    private TextView rewardText;
    private TextView ruleText;
    private ImageView aliPayButton;
    private ImageView wechatPayButton;
    private EditText amountEdit;
    /**
     * Index of the one selected grid item, or -1 when nothing is selected; the click handler
     * relies on at most one item being flagged.
     */
    private int selectedPosition = -1;
    MineRechargeAdapter adapter;
    private List<TopicReply> rechargeItems = new ArrayList<>();
    /**
     * Amount of the order being paid, set in pay() and added to ownBalance only when the payment
     * callback reports success.
     */
    int pendingAmount;
    /**
     * The item behind selectedPosition, or null; pay() reads its id and monye, so a pay button
     * does nothing while it is null.
     */
    TopicReply selectedItem;
    /**
     * Coin balance taken from the last successful user-info fetch, used as the base for the
     * balance shown after payment.
     */
    private int ownBalance;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the screen; the event still goes to super afterwards.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_layout);

        // Order matters: initViews assigns the views and creates the adapter that
        // bindClickListeners and loadRechargeItems (via refreshBalance) use.
        initTitleBar();
        initBeecloud();
        initViews();
        bindClickListeners();
        refreshBalance();
    }

    private void initTitleBar() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText("钱包");
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, for example after an external payment app, so
        // the balances are fetched again from the server.
        fetchUserInfo();
        super.onResume();
    }

    private void initBeecloud() {
        BCPay.initWechatPay(RechargeActivity.this,
                "YOUR_WECHAT_APP_ID");
    }

    private void initViews() {
        adapter = new MineRechargeAdapter(this, rechargeItems);
        LinearLayout contentlayout = (LinearLayout) findViewById(R.id.product_deatil);
        coinText = (TextView) findViewById(R.id.coin);
        balanceText = (TextView) findViewById(R.id.ballance);
        rewardText = (TextView) findViewById(R.id.ti_coin);
        amountEdit = (EditText) findViewById(R.id.amount);
        ruleText = (TextView) findViewById(R.id.rule);
        aliPayButton = (ImageView) findViewById(R.id.pay_ali);
        wechatPayButton = (ImageView) findViewById(R.id.pay_wx);

        findViewById(R.id.other).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.random_recyclerView);
        // A two-column grid whose layout manager never scrolls vertically, so the grid does not
        // consume vertical drags itself.
        GridLayoutManager mgr = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(mgr);
        // Gap between grid cells, 2.5dp converted to pixels for the device density.
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil
                .dip2px(this, 2.5f)));
        recyclerView.setAdapter(adapter);

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field only clears the reward label and keeps any grid selection,
                // which is what lets the item click handler empty this field without losing its
                // own choice.
                if (TextUtils.isEmpty(s)) {
                    rewardText.setText("");
                } else {
                    // A typed amount drops the grid selection; the reward label shows the amount
                    // times 100, e.g. typing 5 shows (获得500元宝).
                    selectedPosition = -1;
                    selectedItem = null;
                    clearSelection();
                    rewardText.setText("(获得" + Integer.parseInt(s.toString())
                            * 100 + "元宝)");
                }
            }
        });
        setupItemClick();
    }

    /**
     * Installs a touch-based click listener that toggles grid items with single-selection
     * behaviour.
     */
    private void setupItemClick() {
        recyclerView
                .addOnItemTouchListener(new OnRecyclerItemClickListener(
                        recyclerView) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        // Emptying the field fires the text watcher's empty branch, which only
                        // clears the reward label and does not reset the selection made below.
                        amountEdit.setText("");// 清空金额
                        int position = vh.getLayoutPosition();
                        // 以下三种情况不能点击忽视：
                        // 1.本条选中后恢复为未选中
                        // 2.已经选中了其他条目
                        // 3.用户自己输入了

                        // --2
                        if (selectedPosition != -1 && selectedPosition != position) {
                            // Example: item 2 is selected and item 3 is tapped; item 2 is
                            // unflagged and redrawn here, then item 3 becomes selected below and
                            // selectedPosition is 3.
                            rechargeItems.get(selectedPosition).isSelected = false;
                            adapter.notifyItemChanged(selectedPosition);
                        }
                        // --1
                        if (rechargeItems.get(position).isSelected) {
                            // Tapping the already selected item again unselects it, leaving
                            // selectedPosition at -1 and selectedItem null.
                            selectedPosition = -1;
                            rechargeItems.get(position).isSelected = false;
                        } else {
                            selectedPosition = position;
                            rechargeItems.get(position).isSelected = true;
                        }
                        adapter.notifyItemChanged(position);
                        // Keeps selectedItem pointing at the same list entry as selectedPosition,
                        // or null when nothing is selected.
                        selectedItem = selectedPosition == -1 ? null : rechargeItems.get(position);
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {

                    }
                });
    }

    /**
     * Clears the isSelected flag on every item the adapter holds and redraws the whole grid; the
     * caller resets selectedPosition and selectedItem itself.
     */
    private void clearSelection() {
        List<CommentBean> data = (List<CommentBean>) (List) adapter.getData();
        for (TopicReply bean : (List<TopicReply>) (List) data) {
            if (bean.isSelected) {
                bean.isSelected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void bindClickListeners() {
        aliPayButton.setOnClickListener(this);
        wechatPayButton.setOnClickListener(this);
        ruleText.setOnClickListener(this);
    }

    private void refreshBalance() {
        // Shows the value cached by an earlier fetchUserInfo until the fresh fetch from onResume
        // arrives.
        balanceText.setText(PrefsHelper.getInstance(this).getString("User_Monye"));
        PrefsHelper.getInstance(this).getString("User_King");
        loadRechargeItems();
    }

    @Override
    public void onClick(View v) {
        // The typed amount is read up front so both pay cases can check it.
        String monye = amountEdit.getText().toString();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.pay_ali:
                // A toast appears only when there is neither a typed amount nor a selection; pay
                // itself runs only when a grid item is selected.
                if (!TextUtils.isEmpty(monye) || selectedPosition != -1) {
                    if (selectedItem != null)
                        pay("ALI");
                } else {
                    ToastUtil.showText(this, "请选择购买金额！", 1);
                }
                break;
            case R.id.pay_wx:
                if (!TextUtils.isEmpty(monye) || selectedPosition != -1) {
                    if (selectedItem != null)
                        pay("WECHAT");
                } else {
                    ToastUtil.showText(this, "请选择购买金额！", 1);
                }
                break;
            case R.id.rule:
                //充值规则
                Intent intent = new Intent();
                // WebViewActivity is given its title and page address through these two extras.
                intent.putExtra("intenttitlekey", "充值规则");
                intent.putExtra("intenturlkey", "http://app.example/web/recharge_rule.html");
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.other:
                //其他充值方式
                Intent i = new Intent();
                i.setClass(this, PayChooseActivity.class);
                startActivity(i);
                break;
        }
    }

    /**
     * Maps the SDK result string to a Handler message: SUCCESS sends 1, FAIL sends -1, and CANCEL
     * sends nothing, so a cancelled payment shows no message.
     */
    BCCallback payCallback = new BCCallback() {
        @Override
        public void done(final BCResult bcResult) {
            BCPayResult bcPayResult = (BCPayResult) bcResult;
            Log.i("aa", bcPayResult.getErrMsg() + "==========" + bcPayResult.getDetailInfo()
                    + "==========" + bcPayResult.getHtml() + "==========" + bcPayResult.getId()
                    + "==========" + bcPayResult.getResult() + "==========" + bcPayResult.getUrl()
                    + "==========" + bcPayResult.getErrCode() + "==========");
            switch (bcPayResult.getResult()) {
                case "SUCCESS":
                    resultHandler.sendEmptyMessage(1);
                    break;
                case "FAIL":
                    resultHandler.sendEmptyMessage(-1);
                    break;
                case "CANCEL":
                    break;
            }
        }
    };

    /**
     * Built with the activity on the main thread, so the toasts and view updates below run there
     * whatever thread the payment callback uses.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    ToastUtil.showText(RechargeActivity.this, "购买失败", 1);
                    break;
                case 1:
                    adapter.notifyDataSetChanged();
                    ToastUtil.showText(RechargeActivity.this, "购买成功", 1);
                    // Adds the paid amount to the last fetched balance, e.g. ownBalance 300 and
                    // pendingAmount 50 show 350; ownBalance is updated too, so a second success
                    // adds onto 350.
                    int own_monye = pendingAmount + ownBalance;
                    ownBalance = own_monye;
                    coinText.setText(own_monye + "");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Takes the selected item's id and amount, asks the server to create an order, then starts the
     * Alipay or WeChat request with the returned order id; paytype is either ALI or WECHAT.
     */
    private void pay(String paytype) {
        if (!NetworkUtil.getInstance().isNetworkAvailable(RechargeActivity.this)) {
            ToastUtil.showRes(RechargeActivity.this, R.string.network_disable__tip, 1);
            return;
        }
        // The loading dialog is dismissed in each of the three HTTP callbacks below.
        LoadingDialogHelper.showLoading(RechargeActivity.this);

        String id = selectedItem.id;
        String topUpMoney = selectedItem.monye;
        // Stored in a field so the success branch of resultHandler can add it to the balance after
        // the SDK reports back.
        pendingAmount = Integer.parseInt(topUpMoney);
        String openId = PrefsHelper.getInstance(RechargeActivity.this).getString(
                "openid");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("openId", openId);
        mapParams.put("rechargeId", id);
        mapParams.put("monye", topUpMoney);
        mapParams.put("paytype", paytype);// WECHAT ALI
        HttpMannanger
                .getSafeFromPost(
                        this,
                        "http://api.example/Zuowen/Mothed/user/creat_rechrege_order.php",
                        mapParams, new HttpCallBack() {
                            @Override
                            public void onBackListenerSuceesse(Object reback) {
                                LoadingDialogHelper.dismissLoading();
                                LogUtil.LogInfo("jzj", reback + "============reback");
                                try {
                                    TextResponse rBean = JSON.parseObject(reback.toString(),
                                            TextResponse.class);
                                    // J_data is itself a JSON string, so it is parsed a second
                                    // time to get the order object with orderId.
                                    OrderResponse orderBean = JSON.parseObject(rBean.J_data,
                                            OrderResponse.class);
                                    String appname = getString(com.umeng.umzid.R.string.app_name);
                                    if (paytype.equals("ALI")) {
                                        // The Alipay request passes the same amount sent to the
                                        // server and the server's order id as the bill number,
                                        // with payCallback receiving the result.
                                        BCPay.getInstance(RechargeActivity.this)
                                                .reqAliPaymentAsync(
                                                        appname + "支付宝" + "支付",
                                                        pendingAmount, orderBean.order.orderId, null, payCallback);
                                    } else {
                                        // The WeChat request is sent only when the WeChat app is
                                        // installed and supports payment; otherwise the user is
                                        // asked to check that it is installed.
                                        if (BCPay.isWXAppInstalledAndSupported() &&
                                                BCPay.isWXPaySupported()) {
                                            BCPay.PayParams payParams = new BCPay.PayParams();
                                            payParams.channelType = BCReqParams.BCChannelTypes.WX_APP;
                                            payParams.billTitle = appname + "微信支付";
                                            payParams.billTotalFee = pendingAmount;
                                            payParams.billNum = orderBean.order.orderId;
                                            BCPay.getInstance(RechargeActivity.this)
                                                    .reqPaymentAsync(
                                                            payParams,
                                                            payCallback);
                                        } else {
                                            // 提醒用户没有安装微信
                                            ToastUtil.showText(RechargeActivity.this, "请确认是否安装微信?", 1);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil
                                            .showText(RechargeActivity.this, "加载数据失败", 1);
                                }
                            }

                            @Override
                            public void onBackListenerFailer(Object reback) {
                                LoadingDialogHelper.dismissLoading();
                                ToastShowUtil.toast(RechargeActivity.this, reback.toString());
                            }

                            @Override
                            public void onBackListenerSafeNetError(Object reback) {
                                LoadingDialogHelper.dismissLoading();
                                ToastShowUtil.toast(RechargeActivity.this, reback.toString());
                            }
                        });
    }

    /**
     * Fetches the recharge options and replaces both the field list and the adapter's list, so
     * positions used by the click handler refer to the new data.
     */
    public void loadRechargeItems() {
        LoadingDialogHelper.showLoading(this);
        HttpMannanger
                .getSafeHttp(
                        this,
                        "http://app.example/bizhuan_user/bizhuan_recharge_topups.php", new HttpCallBack() {
                            @Override
                            public void onBackListenerSuceesse(Object reback) {
                                LoadingDialogHelper.dismissLoading();
                                LogUtil.LogInfo("aa", reback + "============reback");
                                try {
                                    TextResponse rBean = JSON.parseObject(reback.toString(),
                                            TextResponse.class);
                                    // The field now holds the parsed list, which is the same list
                                    // handed to the adapter on the next line, so click handling
                                    // and display read the same items.
                                    rechargeItems = JSON.parseArray(rBean.J_data,
                                            TopicReply.class);
                                    adapter.setData(rechargeItems);
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastShowUtil
                                            .toast(RechargeActivity.this, "加载数据失败");
                                }
                            }

                            @Override
                            public void onBackListenerFailer(Object reback) {
                                LoadingDialogHelper.dismissLoading();
                                ToastShowUtil.toast(RechargeActivity.this, reback.toString());
                            }

                            @Override
                            public void onBackListenerSafeNetError(Object reback) {
                                LoadingDialogHelper.dismissLoading();
                                ToastShowUtil.toast(RechargeActivity.this, reback.toString());
                            }
                        });
    }

    /**
     * 获取用户信息
     */
    private void fetchUserInfo() {
        // Without a stored openid there is no user to query, so nothing is fetched and the views
        // keep their current text.
        String openid = PrefsHelper.getInstance(this).getString("openid");
        if (TextUtils.isEmpty(openid))
            return;
        LoadingDialogHelper.showLoading(RechargeActivity.this);
        Map<String, String> mapparams = new HashMap<>();
        mapparams.put("userid", openid);
        HttpMannanger
                .getSafeFromPost(
                        this,
                        "http://api.example/Zuowen/user/v2_get_user_infos.php",
                        mapparams, new HttpCallBack() {

                            @Override
                            public void onBackListenerSuceesse(Object reback) {
                                LoadingDialogHelper.dismissLoading();
                                LogUtil.LogInfo("jzj", reback + "============reback");
                                try {
                                    OrderWrapper bean = JSON.parseObject(reback.toString(),
                                            OrderWrapper.class);
                                    // Applied only when the outer return flag is true and the
                                    // inner code is 1; any other reply leaves the views and cache
                                    // unchanged.
                                    if (bean.J_return && bean.J_data.code == 1) {
                                        // Caches king and value under User_King and User_Monye;
                                        // refreshBalance reads User_Monye on the next onCreate.
                                        PrefsHelper.getInstance(RechargeActivity.this).put(
                                                "User_King", bean.J_data.user.king);
                                        PrefsHelper.getInstance(RechargeActivity.this).put(
                                                "User_Monye", bean.J_data.user.value);
                                        balanceText
                                                .setText(bean.J_data.user.value);
                                        coinText.setText(bean.J_data.user.king
                                                + "");
                                        // king is shown in the coin text and becomes the base that
                                        // a successful payment adds to; a non-numeric value ends
                                        // in the catch block with a toast.
                                        ownBalance = Integer.parseInt(bean.J_data.user.king);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastShowUtil
                                            .toast(RechargeActivity.this, "加载数据失败");
                                }
                            }

                            // Network and server failures both dismiss the loading dialog and
                            // toast the text the HTTP helper returns.
                            @Override
                            public void onBackListenerFailer(Object reback) {
                                LoadingDialogHelper.dismissLoading();
                                ToastShowUtil.toast(RechargeActivity.this, reback.toString());
                            }

                            @Override
                            public void onBackListenerSafeNetError(Object reback) {
                                LoadingDialogHelper.dismissLoading();
                                ToastShowUtil.toast(RechargeActivity.this, reback.toString());
                            }
                        });
    }
}
