/*
 * Shows a bottom popup for picking and sending a gift, with the gifts loaded once from a server
 * and laid out as swipeable pages of 4-column grids. The first show inflates the views and starts
 * loadGiftData. When the response arrives, paginate splits the list into pages of pageSize, and
 * setupPager builds one grid per page between two empty spacer pages, plus a matching row of dots.
 * Item taps are shared across all page adapters so one gift is selected at a time, and the send
 * button checks that selection against the stored balance before handing it to giftListener.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.model.ImageItem;
import com.solmelix.model.TextPayload;

import com.solmelix.R;
import com.solmelix.adpter.GiftListAdapter;
import com.solmelix.adpter.GuidePageAdapter;
import com.solmelix.irp.LoadListener;
import com.solmelix.ui.RechargeActivity;
import com.solmelix.ui.act.LoginActivity;
import com.solmelix.uitl.DpUtil;
import com.solmelix.uitl.PrefsHelper;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class GiftPopup implements View.OnClickListener {

    private ArrayList<View> pageViews;
    ViewPager viewPager;
    private LinearLayout dotContainer;
    private List<ImageView> dots;
    private Activity activity;
    private PopupWindow popupWindow;
    /**
     * Set to the pager position minus one, which is the grid page index once the leading spacer is
     * discounted.
     */
    int selectedIndex;
    TextView balanceText;
    LoadListener giftListener;
    /**
     * One adapter per grid page, in page order. It is rebuilt by buildGridViews and scanned by the
     * item-click and send handlers to find the selection.
     */
    List<GiftListAdapter> adapters = new ArrayList<>();
    /**
     * Gift lists per page produced by paginate; each holds at most pageSize items and none is
     * empty.
     */
    List<List<ImageItem>> pages = new ArrayList<>();
    /**
     * Gifts per page; with 4 columns this gives two rows per page.
     */
    private int pageSize = 8;

    public void show(Activity mActivity, View rootView) {
        this.activity = mActivity;
        // Views, listeners and the gift request are set up only on the first show; later calls
        // reuse the same window and data.
        if (popupWindow == null) {
            View mView = mActivity.getLayoutInflater().inflate(R.layout.popup_gift, null);
            dotContainer = (LinearLayout) mView.findViewById(R.id.dotContainer);
            viewPager = (ViewPager) mView.findViewById(R.id.viewPager);
            balanceText = (TextView) mView.findViewById(R.id.balanceText);
            mView.findViewById(R.id.rechargeBtn).setOnClickListener(this);
            mView.findViewById(R.id.sendButton).setOnClickListener(this);
            mView.findViewById(R.id.dismissButton).setOnClickListener(this);
            // Width fills the parent, and the height is a fixed 300 dp converted to pixels.
            popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dpToPx(300));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow
                    .setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                        }
                    });
            // Runs asynchronously: the popup is shown right away and its pages appear once the
            // response has been parsed.
            loadGiftData(mActivity);
        }
        // 设置Popupwindow显示位置（从底部弹出）
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // The balance is refreshed on every show from the stored User_King value. A failure is
        // only printed and leaves the previous text.
        try {
            balanceText.setText("余额：" + PrefsHelper.getInstance(mActivity).getString("User_King"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page 0 and the last page are blank views, so the pager can be swiped past either end. The
     * real grids sit at positions 1 to n; for example, 2 gift pages give 4 page views.
     */
    private void buildGridViews(List<List<ImageItem>> giftEnjoys, Activity mActivity) {
        pageViews = new ArrayList<View>();
        // 左边空页
        View space = new View(mActivity);
        space.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(space);
        // 加载礼物表情
        adapters.clear();
        for (int i = 0; i < giftEnjoys.size(); i++) {
            GridView gridView = new GridView(mActivity);
            GiftListAdapter adapter = new GiftListAdapter(mActivity, giftEnjoys.get(i));
            gridView.setAdapter(adapter);
            adapters.add(adapter);
            // Each tap clears the selection in every other page's adapter and sets it in the
            // tapped one, so at most one gift is selected across all pages.
            adapter.setOnItemClickListener(new GiftListAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, ImageItem data, int pos, GiftListAdapter giftAdapter) {
                    Log.i("aa", "==========" + pos);
                    for (GiftListAdapter d : adapters) {
                        if (d != giftAdapter) {
                            d.setSelectedPosition(-1);
                        } else {
                            giftAdapter.setSelectedPosition(pos);
                        }
                    }
                }
            });
            gridView.setNumColumns(4);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(5, 0, 5, 0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            pageViews.add(gridView);
        }
        // 右边空页
        View rightspace = new View(mActivity);
        rightspace.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(rightspace);
        buildDots(mActivity);
    }

    /**
     * Builds one dot per page view, spacers included, so dot indices match pager positions. The
     * spacer dots are hidden, and dot 1 starts focused to match the initial page.
     */
    private void buildDots(Activity mActivity) {
        dots = new ArrayList<ImageView>();
        dotContainer.removeAllViews();
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView img = new ImageView(mActivity);
            img.setBackgroundResource(R.drawable.dot_small);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            // Width and height here are raw pixels, not dp.
            layoutParams.width = 8;
            layoutParams.height = 8;
            dotContainer.addView(img, layoutParams);
            if (i == 0 || i == pageViews.size() - 1) {
                img.setVisibility(View.GONE);
            }
            if (i == 1) {
                img.setBackgroundResource(R.drawable.dot_small_focused);
            }
            dots.add(img);
        }
    }

    void setupPager() {
        if (pages == null) {
            return;
        }
        Log.i("aa", pages.size() + "=====giftEnjoys.size()====");
        buildGridViews(pages, activity);

        viewPager.setAdapter(new GuidePageAdapter(pageViews));
        // 设置当前页
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // 设置底部小点选中状态
                selectedIndex = arg0 - 1;
                updateDots(arg0);
                // Landing on a spacer bounces back to its neighbour: position 0 returns to 1, and
                // the last position returns to the one before it. The dot for that neighbour is
                // then focused again.
                if (arg0 == dots.size() - 1 || arg0 == 0) {
                    if (arg0 == 0) {
                        // 设置当前页
                        viewPager.setCurrentItem(arg0 + 1);
                        dots.get(1).setBackgroundResource(R.drawable.dot_small_focused);
                    } else {
                        // 设置当前页
                        viewPager.setCurrentItem(arg0 - 1);
                        dots.get(arg0 - 1)
                                .setBackgroundResource(R.drawable.dot_small_focused);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Focuses only the dot whose index equals the pager position. The loop starts at 1 because dot
     * 0 belongs to the hidden left spacer.
     */
    public void updateDots(int selectedIndex) {
        for (int i = 1; i < dots.size(); i++) {
            if (selectedIndex == i) {
                dots.get(i).setBackgroundResource(R.drawable.dot_small_focused);
            } else {
                dots.get(i).setBackgroundResource(R.drawable.dot_small);
            }
        }
    }

    private void loadGiftData(Context context) {
        String url = "http://app-server.example/Service/getGiftData.php";
        LogUtil.LogInfo("jzj", url);
        HttpMannanger.getSafeHttp(context, url, new HttpCallBack() {

            @Override
            public void onBackListenerSuceesse(Object success) {
                TextPayload bean = JSON.parseObject(success.toString(), TextPayload.class);
                // Only a response whose J_return is true is used. Its J_data is parsed as a JSON
                // array of gifts, split into pages and shown; otherwise nothing changes.
                if (bean.J_return) {
                    List<ImageItem> giftBeans = JSON.parseArray(bean.J_data, ImageItem.class);
                    paginate(giftBeans);
                    setupPager();
                }
            }

            // 失败
            @Override
            public void onBackListenerFailer(Object failer) {
                // Failures and network errors are only shown as a toast. The pager stays empty,
                // and later shows do not retry, because loading runs only when the window is first
                // created.
                ToastShowUtil.toast(context, failer.toString());
            }

            @Override
            public void onBackListenerSafeNetError(Object safeNetError) {
                ToastShowUtil.toast(context, safeNetError.toString());
            }

        });
    }

    // 把所有礼物按照pageSize进行分页
    private void paginate(List<ImageItem> datas) {
        pages.clear();
        // Integer division happens before ceil, so the count is rounded down, and the loop's <=
        // covers the remainder. With 10 gifts, 10/8 is 1 and pages 0 and 1 get 8 and 2 items. With
        // 16 gifts the count is 2, so page 2 comes out empty and is skipped. With 0 gifts no page
        // is added.
        int totalPageNo = (int) Math.ceil(datas.size() / pageSize);
        for (int i = 0; i <= totalPageNo; i++) {
            List<ImageItem> subData = getPageData(i, datas);
            if (subData == null || subData.size() == 0) {
                continue;
            }
            pages.add(subData);
        }
    }

    // 按页切割表情列表
    private List<ImageItem> getPageData(int i, List<ImageItem> emotions) {
        // The end index is clamped to the list size, so the last page may be short. For the pages
        // paginate asks for, the start never exceeds the size, so at worst the copy is empty.
        int startIndex = i * pageSize;
        int endIndex = startIndex + pageSize;
        if (endIndex > emotions.size()) {
            endIndex = emotions.size();
        }
        List<ImageItem> subData = new ArrayList<ImageItem>();
        subData.addAll(emotions.subList(startIndex, endIndex));
        return subData;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rechargeBtn:
                
                // A missing stored openid opens login instead of recharge, and the popup closes
                // either way.
                String openid = PrefsHelper.getInstance(activity).getString("openid");
                if (TextUtils.isEmpty(openid)) {
                    intent.setClass(activity, LoginActivity.class);
                    activity.startActivity(intent);
                } else {
                    intent.setClass(activity, RechargeActivity.class);
                    activity.startActivity(intent);
                }
                popupWindow.dismiss();
                break;
            case R.id.sendButton:
                String openids = PrefsHelper.getInstance(activity).getString("openid");
                if (TextUtils.isEmpty(openids)) {
                    intent.setClass(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    popupWindow.dismiss();
                } else {
                    // With no listener set, pressing send does nothing for a logged-in user.
                    if (giftListener != null) {
                        // Scans every page adapter for a selection; item taps keep at most one
                        // set.
                        for (GiftListAdapter d : adapters) {
                            if (d.getSelectedPosition() != -1) {
                                ImageItem bean = d.getRooms().get(d.getSelectedPosition());
                                String userMonye = PrefsHelper.getInstance(activity).getString("User_King");
                                // Balance and price are stored as strings and parsed as ints, and
                                // a zero balance or one below the gift's value opens recharge
                                // instead. For example, with balance 50 and value 30, the gift
                                // goes to giftListener and 20 is stored and shown.
                                if (Integer.parseInt(userMonye) == 0
                                        || Integer.parseInt(userMonye) < Integer
                                        .parseInt(bean.value)) {
                                    intent.setClass(activity, RechargeActivity.class);
                                    activity.startActivity(intent);
                                    popupWindow.dismiss();
                                } else {
                                    giftListener.onLoaded(bean);
                                    int userMo = Integer.parseInt(userMonye)
                                            - Integer.parseInt(bean.value);
                                    PrefsHelper.getInstance(activity).putString("User_King", userMo + "");
                                    balanceText.setText("余额：" + userMo);
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.dismissButton:
                // Closing through this button reports onFailed to the listener before dismissing.
                if (giftListener != null) {
                    giftListener.onFailed();
                }
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Receives the chosen gift on send, and onFailed when the close button is used.
     */
    public void setGiftListener(LoadListener giftLinener) {
        this.giftListener = giftLinener;
    }
}
