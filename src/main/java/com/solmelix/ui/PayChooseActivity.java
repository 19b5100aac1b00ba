/*
 * Shows the user's withdrawal entries and a paged payout history, and lets the user request a
 * withdrawal of the stored balance. Loading runs from reload through loadWithDraws to loadPayList:
 * the entry list is fetched first, and only when it has items is the list section shown, the add
 * view hidden and page 0 of the history fetched. Later history pages come from scrollListener,
 * which advances currentPage while the adapter reports more data. Tapping an entry reads the
 * balance from preferences and opens a dialog built by createConfirmDialog, whose confirm button
 * calls submitWithDraw; that call finishes the activity when the server accepts. Any result
 * returned from the add screen triggers a full reload.
 */
package com.solmelix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.adpter.PayListAdapter;
import com.solmelix.adpter.WithDrawAdapter;
import com.solmelix.baseactivity.WebViewActivity;
import com.solmelix.bean.CommentBean;
import com.alibaba.fastjson.JSON;
import com.solmelix.model.OrderResponse;
import com.solmelix.model.OrderWrapper;
import com.solmelix.model.TextPayload;
import com.solmelix.model.TextResponse;
import com.solmelix.model.TopicReply;
import com.solmelix.model.WithdrawInfo;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.model.RequestHeader;
import com.solmelix.util.LoadingDialogHelper;
import com.solmelix.view.RecyclerOnScrollListener;
import com.solmelix.view.SpacesItemDecoration;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.ToastShowUtil;
import com.umeng.umcrash.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

/**
 * Serves as its own click listener for the back image, the add view and the rule text; the options
 * menu opens the same rule page as the rule text.
 */
public class PayChooseActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView withDrawList;
    private RecyclerView payList;

    WithDrawAdapter withDrawAdapter ;


    /**
     * The same view as add_withdra: tapping it opens the add screen, and it is hidden once the
     * entry fetch returns at least one item.
     */
    private View emptyView;

    PayListAdapter payAdapter;

    /**
     * Holds both lists; it starts GONE and is shown only after an entry fetch that returns items.
     */
    LinearLayout listLayout;

    /**
     * Replaced by a new list on each successful entry fetch; its size decides whether the list
     * section and payout history appear.
     */
    private List<WithdrawInfo> withDraws = new ArrayList<>();
    /**
     * Initial backing list for payAdapter; later pages are appended to, or replace, the contents
     * of whatever list payAdapter.getData() returns.
     */
    private List<TopicReply> payItems = new ArrayList<>();


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.return_img:
                finish();
                break;
            // The add view and emptyView are the same view, so both kinds of tap arrive here.
            case  R.id.add_withdra:
                openAddWithDraw();
                break;
            case R.id.headrule_text:
                Intent ruleintent = new Intent();
                ruleintent.putExtra("intenttitlekey", "提现规则");
                ruleintent.putExtra("intenturlkey", "http://app.example/web/withdraw_rule.html");
                ruleintent.setClass(PayChooseActivity.this, WebViewActivity.class);
                PayChooseActivity.this.startActivity(ruleintent);
                break;
            default:
                break;
        }
    }

    private void openAddWithDraw(){
        Intent intent = new Intent();
        intent.setClass(this, AddWithDrawActivity.class);
        // Request code 100 is not checked in onActivityResult, which reloads for any result.
        this.startActivityForResult(intent, 100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads for every returned result, whatever the request or result code, so a cancelled
        // add screen also refetches the unchanged list.
        reload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_paychoose_layout);
        initViews();
        // bindEmptyView needs emptyView, which initViews assigns, so this order matters; reload
        // comes last because its callbacks update both adapters.
        bindEmptyView();
        reload();
    }

    private void initViews() {

        ImageView imageback = (ImageView) this.findViewById(R.id.return_img);
        imageback.setOnClickListener(this);
        imageback.setVisibility(View.VISIBLE);
        imageback.setImageResource(R.mipmap.img_vedioback);


        ((TextView) this.findViewById(R.id.title)).setText("提现");
        this.findViewById(R.id.headrule_text).setVisibility(View.VISIBLE);
        this.findViewById(R.id.headrule_text).setOnClickListener(this);

        withDrawList = (RecyclerView) findViewById(R.id.all_list);

        payList = (RecyclerView) findViewById(R.id.all_payList);

        listLayout = (LinearLayout) findViewById(R.id.layout_list);
        listLayout.setVisibility(View.GONE);

        LinearLayoutManager mgr = new LinearLayoutManager(PayChooseActivity.this);
        withDrawList.setLayoutManager(mgr);

        LinearLayoutManager linearLayoutManagerppp = new LinearLayoutManager(this);
        payList.setLayoutManager(linearLayoutManagerppp);
        withDrawList.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(this, 2.5f)));
        payList.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(this, 2.5f)));

        emptyView = this.findViewById(R.id.add_withdra);

        withDrawAdapter = new WithDrawAdapter();
        withDrawAdapter.setActivity(this);
        withDrawAdapter.setData(withDraws);
        withDrawList.setAdapter(withDrawAdapter);


        payAdapter = new PayListAdapter(PayChooseActivity.this);
        payAdapter.setData(payItems);
        payList.setAdapter(payAdapter);
        // Scrolling triggers onLoadMore, which requests pages only while payAdapter.hasMore() is
        // true.
        payList.addOnScrollListener(scrollListener);

        withDrawAdapter.setOnitmeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance is read fresh from preferences on each tap as an integer string that
                // the display divides by 100; zero shows a snackbar instead of the dialog.
                String monye = PrefsHelper.getInstance(PayChooseActivity.this).getString("User_Monye");
                if(Integer.parseInt(monye) == 0){
                    Snackbar.make(withDrawList, "目前你无金额可提", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else {
                    // For example "12345" shows as 123.45, and "10000" becomes 100.00, then 1E+2
                    // after stripTrailingZeros, which toPlainString prints as 100.
                    showWithDrawDialog("当前可提现金额为：" + new BigDecimal(monye).movePointLeft(2).stripTrailingZeros().toPlainString() + " 元");
                }
            }
        });
    }

    private void bindEmptyView() {
        // Only the click is wired here; visibility is set by the entry fetch.
        emptyView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog still showing, as after a successful submitWithDraw finishes
        // the activity without dismissing it.
        LoadingDialogHelper.dismissLoading();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.withdraw_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                finish();
                break;
            case R.id.topright_rule:
                Intent ruleintent = new Intent();
                ruleintent.putExtra("intenttitlekey", "提现规则");
                ruleintent.putExtra("intenturlkey", "http://app.example/web/withdraw_rule.html");
                ruleintent.setClass(PayChooseActivity.this, WebViewActivity.class);
                PayChooseActivity.this.startActivity(ruleintent);
                break;
        }


        // super is still called after the menu item is handled, so the return value comes from the
        // base class rather than being true.
        return super.onOptionsItemSelected(item);
    }


    private void loadWithDraws(){
        // Without network it shows an error toast and loads nothing; the loading dialog is never
        // shown in that case.
        if (!NetworkUtil.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showResToast(this, R.string.net_error, 1);
            return;
        }

        LoadingDialogHelper.showLoading(PayChooseActivity.this);
        // The stored openid is sent under the key userId here but under openId in the other two
        // requests.
        String openId = PrefsHelper.getInstance(PayChooseActivity.this).getString("openid");

        FinalHttp fh = new FinalHttp();
        fh.addHeader("head", RequestHeader.init().gethead(this));

        Map<String, String> params = new HashMap();
        params.put("userId", openId);
        HttpMannanger.getSafeFromPost(PayChooseActivity.this, "http://service.example/api/user/withDraw_getlist.php", params, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object t) {
                // Dismissed first so the loading dialog closes whatever the parse outcome.
                LoadingDialogHelper.dismissLoading();
                Log.i("aa", t+"============reback");
                try {

                    TextResponse rBean = JSON.parseObject(t.toString(), TextResponse.class);
                    if(rBean.J_return){
                        withDraws = JSON.parseArray(rBean.J_data, WithdrawInfo.class);
                        withDrawAdapter.setData(withDraws);
                        withDrawAdapter.notifyDataSetChanged();
                        // When the parsed list is empty, visibility is left as it was and no
                        // payout page is requested.
                        if(withDraws.size() != 0) {
                            listLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            // History is fetched only once at least one entry exists, always from
                            // page 0 with isMore false, so existing rows are replaced.
                            loadPayList(0, false);
                        }
                    }else{
                        // A false J_return shows the add view again.
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Snackbar.make(withDrawList, "加载数据失败", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }

            @Override
            public void onBackListenerFailer(Object o) {
                LoadingDialogHelper.dismissLoading();
                // The failure object's text is shown as it is.
                Snackbar.make(withDrawList, o.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                LoadingDialogHelper.dismissLoading();
                Snackbar.make(withDrawList, o.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    private void reload() {
        // Resetting the counter here makes the next load-more after a reload ask for page 1 again.
        currentPage = 0;
        loadWithDraws();
    }

    private void loadPayList(final int page, final boolean isMore){
        // Uses isNetworkConnected rather than isNetworkAvailable and returns silently, with no
        // toast and no change to the adapter's paging flags.
        if (!NetworkUtil.getInstance().isNetworkConnected(this)) {

            return;
        }

        String openId = PrefsHelper.getInstance(PayChooseActivity.this).getString("openid");

        FinalHttp fh = new FinalHttp();
        fh.addHeader("head", RequestHeader.init().gethead(this));

        Map<String, String> params = new HashMap();
        params.put("openId", openId);
        // The page goes out as a decimal string, so page 2 is sent as "2".
        params.put("page", ""+page);
        HttpMannanger.getSafeFromPost(PayChooseActivity.this, "http://service.example/api/user/withDraw_getpaylist.php", params, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object t) {
                try {
                TextPayload baseBean = JSON.parseObject(t.toString(), TextPayload.class);


                if(baseBean.J_return){

                    List<TopicReply> beanList = JSON.parseArray(baseBean.J_data, TopicReply.class);
                    // isMore appends the page for scrolling; otherwise the list is cleared first
                    // so a reload does not duplicate rows.
                    if(isMore){
                        payAdapter.getData().addAll(beanList);
                    }else{
                        payAdapter.getData().clear();
                        payAdapter.getData().addAll(beanList);
                    }

                    // a page shorter than 20 items means there is nothing more to load
                    if(beanList.size() < 20){
                        payAdapter.setNoMoreData(true);
                        payAdapter.setHasMore(false);
                    }else{
                        payAdapter.setHasMore(true);
                    }

                    payAdapter.notifyDataSetChanged();
                }else {
                    // A false J_return is read as a msg object in J_data; if that does not parse
                    // only the stack trace is printed, and paging still stops below.
                    try {
                        OrderResponse msgbean = JSON.parseObject(baseBean.J_data, OrderResponse.class);
                        Snackbar.make(payList, msgbean.msg, 0)
                                .setAction("Action", null).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Each outcome other than a full page sets hasMore false, so the scroll
                    // listener sends no further requests until a later page of 20 or more sets it
                    // true again.
                    payAdapter.setNoMoreData(true);
                    payAdapter.setHasMore(false);
                    payAdapter.notifyDataSetChanged();
                }
                } catch (Exception e) {
                    e.printStackTrace();
                    payAdapter.setNoMoreData(true);
                    payAdapter.setHasMore(false);
                    payAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onBackListenerFailer(Object o) {
                payAdapter.setNoMoreData(true);
                payAdapter.setHasMore(false);
                payAdapter.notifyDataSetChanged();
                Snackbar.make(payList, o.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                payAdapter.setNoMoreData(true);
                payAdapter.setHasMore(false);
                payAdapter.notifyDataSetChanged();
                Snackbar.make(payList, o.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

    }

    private void submitWithDraw(){
        // Same network check and toast as loadWithDraws, made before the loading dialog is shown.
        if (!NetworkUtil.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showResToast(this, R.string.net_error, 1);
            return;
        }

        LoadingDialogHelper.showLoading(PayChooseActivity.this);
        String openId = PrefsHelper.getInstance(PayChooseActivity.this).getString("openid");
        // The whole stored balance is sent under the key monye; the amount is not entered by the
        // user.
        String monye = PrefsHelper.getInstance(PayChooseActivity.this).getString("User_Monye");

        FinalHttp fh = new FinalHttp();
        fh.addHeader("head", RequestHeader.init().gethead(this));

        Map<String, String> params = new HashMap();
        params.put("openId", openId);
        params.put("monye", ""+monye);
        HttpMannanger.getSafeFromPost(PayChooseActivity.this, "http://service.example/api/user/withDraw_addpay.php", params, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object t) {
                try {

                    OrderWrapper rBean = JSON.parseObject(t.toString(), OrderWrapper.class);
                    // On success the loading dialog stays up while finish() runs; onDestroy
                    // dismisses it.
                    if(rBean.J_return){
                        ToastUtil.showTextToast(PayChooseActivity.this, rBean.J_data.msg, 0);
                        finish();
                    }else{
                        // On rejection the dialog is dismissed and the server's msg from J_data is
                        // shown, keeping the user on this screen.
                        LoadingDialogHelper.dismissLoading();
                        Snackbar.make(withDrawList, rBean.J_data.msg, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    LoadingDialogHelper.dismissLoading();
                    Snackbar.make(withDrawList, "加载数据失败", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }

            @Override
            public void onBackListenerFailer(Object o) {
                LoadingDialogHelper.dismissLoading();
                // Request failures here use a toast, unlike the snackbars in the load methods.
                ToastShowUtil.toast(PayChooseActivity.this, o.toString());
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                LoadingDialogHelper.dismissLoading();
                ToastShowUtil.toast(PayChooseActivity.this, o.toString());
            }
        });
    }

    /**
     * The pre-increment makes the first load-more ask for page 1, since page 0 came from the
     * reload; the counter moves only when the adapter says more data exists.
     */
    RecyclerOnScrollListener scrollListener =new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            if (payAdapter.hasMore()) {
                loadPayList(++currentPage, true);

            }
        }

    };

    /**
     * Last history page requested: reset to 0 by reload and advanced by scrollListener.
     */
    int currentPage = 0;
    private void showWithDrawDialog(String withDrawStr){
        // Inflated with a null parent, so the root's layout params are dropped;
        // createConfirmDialog sets the window width instead.
        View viewlayout = LayoutInflater.from(this).inflate(R.layout.suerexiterrordialog_layout, null);

        // Passing true keeps the cancel button visible and lets an outside touch or the back key
        // close the dialog.
        final android.support.v7.app.AlertDialog eixtdialog = createConfirmDialog(this,
                viewlayout,
                withDrawStr,
                R.string.submit_cancel,
                R.string.submit_withdraw,
                true);
        // Tag 1 is the confirm button set by createConfirmDialog; findViewWithTag compares with
        // equals, so the boxed Integer 1 matches.
        viewlayout.findViewWithTag(1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                eixtdialog.dismiss();
                // Read again at confirm time rather than reusing the shown text. With integer
                // division 9999/100 = 99 fails and the dialog just closes, while 10000/100 = 100
                // and 10099/100 = 100 both pass.
                String monye = PrefsHelper.getInstance(PayChooseActivity.this).getString("User_Monye");
                // the request is only sent once at least 100 yuan is available
                if ((Integer.parseInt(monye)/100) >= 100) {
                    submitWithDraw();
                }
            }
        });

    }

    /**
     * Fills the given layout's text and two buttons, puts it in a full-width dialog with a
     * transparent background, shows it and returns it; cancel dismisses, confirm is left to the
     * caller. Each text argument is either a String used as it is or a value whose string form is
     * a string resource id, as with R.string.submit_cancel.
     */
    public static android.support.v7.app.AlertDialog createConfirmDialog(Context activity, View layout, Object textID, Object cancleID, Object yesID, final boolean isoutTathou) {
        TextView dialog_text = (TextView) layout.findViewById(R.id.dialog_content_text);
        TextView dialog_cancle = (TextView) layout.findViewById(R.id.submit_cancel);
        TextView dialog_sure = (TextView) layout.findViewById(R.id.submit_sure);
        View lineView = layout.findViewById(R.id.lineview);
        // When not cancelable, the cancel button and its divider are hidden, leaving only confirm.
        if (!isoutTathou) {
            dialog_cancle.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        if (textID instanceof String) {
            dialog_text.setText("" + textID);
        } else {
            // Non-String values go through their string form, so an Integer value n becomes the
            // text "n" and is then parsed back to the resource id n.
            dialog_text.setText(Integer.parseInt("" + textID));
        }
        if (cancleID instanceof String) {
            dialog_cancle.setText("" + cancleID);
        } else {
            dialog_cancle.setText(Integer.parseInt("" + cancleID));
        }
        if (yesID instanceof String) {
            dialog_sure.setText("" + yesID);
        } else {
            dialog_sure.setText(Integer.parseInt("" + yesID));
        }
        // callers find the buttons by these tags: 0 cancels, 1 confirms
        dialog_cancle.setTag(0);
        dialog_sure.setTag(1);
        final android.support.v7.app.AlertDialog myDialog = new android.support.v7.app.AlertDialog.Builder(activity).create();
        // The same flag controls both outside-touch and back-key dismissal.
        myDialog.setCanceledOnTouchOutside(isoutTathou);
        myDialog.setCancelable(isoutTathou);
        Window window = myDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // show() comes first so the dialog builds its own content; the attributes and content view
        // set after it replace that with the given layout at full width.
        myDialog.show();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setContentView(layout);
        // A transparent window background lets the layout's own background show through.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });

        // Returned already showing; the caller attaches the confirm listener afterwards.
        return myDialog;
    }
}
