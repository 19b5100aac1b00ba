/*
 * Shows a popup of gifts that the user picks from and sends. On first show it inflates the layout,
 * builds a PopupWindow and fetches the gift list over HTTP. On success the list is split into
 * pages of up to eight, and each page becomes a four-column grid in a ViewPager, with one empty
 * page at each end and a row of dot indicators. All page adapters share one selection, so only one
 * gift is marked at a time. Sending takes the gift's value from a balance kept in shared
 * preferences under "User_King", or opens login or recharge when needed.
 */
package com.solmelix.dialog;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solmelix.adpter.GiftAdapter;
import com.solmelix.adpter.GuidePageAdapter;
import com.solmelix.bean.GiftBean;
import com.solmelix.bean.UrlBaseBean;
import com.solmelix.imageku.R;
import com.solmelix.irp.OnBackGiftLinener;
import com.solmelix.ui.RechargeActivity;
import com.solmelix.ui.act.LoginActivity;
import com.solmelix.uitl.Sharedpreference;
import com.solmelix.uitl.Utils;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftDialog implements View.OnClickListener {
	/**
	 * One adapter per grid page. An index of -1 means that page has no selected gift.
	 */
	List<GiftAdapter> giffaceAdapters = new ArrayList<GiftAdapter>();
	/**
	 * Pages of up to gifpageSize gifts, built by init.
	 */
	List<List<GiftBean>> giftEnjoys = new ArrayList<List<GiftBean>>();
	/**
	 * The views handed to the ViewPager: a blank view, one grid per page, then another blank view.
	 */
	private ArrayList<View> giftpageViews;
	private List<ImageView> giftpointViews;
	private LinearLayout giftlayout_point;
	private int gifpageSize = 8;
	ViewPager gitf_contains;
	private PopupWindow popupWindow;
	OnBackGiftLinener mGiftLinstener;
	/**
	 * Zero-based index of the real gift page, set to the pager position minus one.
	 */
	int gitcurrent = 0;
	private Activity mAc;
	TextView monyeView;

	/**
	 * The response text is parsed into a UrlBaseBean. Only when J_return is true is J_data parsed
	 * as a GiftBean array, split into pages and shown. Failures and network errors show the
	 * callback object's text as a toast.
	 */
	private void getGiftData(final Context context) {
		String path = "http://app-host.example/Service/getGiftData.php";
		LogUtil.LogInfo("jzj", path);
		HttpMannanger.getSafeHttp(context, path, new HttpCallBack() {

			@Override
			public void onBackListenerSuceesse(Object t) {
				UrlBaseBean urlBaseBean = JSON.parseObject(t.toString(), UrlBaseBean.class);
				if (urlBaseBean.J_return) {
					List<GiftBean> cdds = JSONArray.parseArray(urlBaseBean.J_data, GiftBean.class);
					init(cdds);
					initGiftData();
				}
			}

			@Override
			public void onBackListenerFailer(Object t) {
				ToastShowUtil.toast(context, t.toString());
			}

			@Override
			public void onBackListenerSafeNetError(Object t) {
				ToastShowUtil.toast(context, t.toString());
			}
		});
	}

	/**
	 * The popup and the gift fetch are created only on the first call. Later calls reuse the same
	 * popup and grids.
	 */
	public void showFaceMenu(Activity mActivity, View view) {
		mAc = mActivity;
		if (popupWindow == null) {
			View inflateView = mActivity.getLayoutInflater().inflate(R.layout.gift_ui, null);
			giftlayout_point = (LinearLayout) inflateView.findViewById(R.id.iv_image);
			gitf_contains = (ViewPager) inflateView.findViewById(R.id.vp_contains);
			monyeView = (TextView) inflateView.findViewById(R.id.blanceview);
			//充值、送礼物、免费礼物
			inflateView.findViewById(R.id.chongzhi).setOnClickListener(this);
			inflateView.findViewById(R.id.sendgif).setOnClickListener(this);
			inflateView.findViewById(R.id.iv_freegif).setOnClickListener(this);
			popupWindow = new PopupWindow(inflateView, -1, Utils.dp2Px(300));
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

				}

			});
			// The grid fills in asynchronously after the popup has already appeared.
			getGiftData(mActivity);
		}
		popupWindow.showAtLocation(view, 80, 0, 0);
		try {
			// The balance label is re-read from preferences each time the popup is shown. Any
			// exception is printed and swallowed, so the popup stays up.
			monyeView.setText("余额：" + Sharedpreference.getinitstance(mActivity).getstring("User_King"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the page views. For example, 3 gift pages give 5 views: blank, grid, grid, grid,
	 * blank. The adapters are cleared first so that adapters from an earlier build take no part in
	 * selection.
	 */
	private void Init_viewPager(final List<List<GiftBean>> giftEnjoyss, Activity mContext) {
		giftpageViews = new ArrayList<View>();
		View nullView1 = new View(mContext);
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		giftpageViews.add(nullView1);
		giffaceAdapters.clear();
		for (int i = 0; i < giftEnjoyss.size(); i++) {
			GridView view = new GridView(mContext);
			GiftAdapter adapter = new GiftAdapter(mContext, giftEnjoyss.get(i));
			view.setAdapter(adapter);
			giffaceAdapters.add(adapter);
			adapter.setOnItemClickListener(new GiftAdapter.OnItemClickListener() {

				@Override
				public void onItemClick(View view, GiftBean data, int pos, GiftAdapter giftAdapter) {
					Log.i("aa", "==========" + pos);

					for (GiftAdapter dp : giffaceAdapters) {
						if (dp != giftAdapter) {
							dp.setindex(-1);
						} else {
							giftAdapter.setindex(pos);
						}

					}
				}
			});
			view.setNumColumns(4);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			giftpageViews.add(view);
		}
		View nullView2 = new View(mContext);
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		giftpageViews.add(nullView2);
		Init_GiftPoint(mContext);
	}

	/**
	 * Builds one dot per page view. The first and last dots are hidden because they match the
	 * blank pages, and dot 1 starts selected to match the pager's first item. The sizes and
	 * margins are raw pixels.
	 */
	private void Init_GiftPoint(Activity mContext) {
		giftpointViews = new ArrayList<ImageView>();
		giftlayout_point.removeAllViews();

		for (int i = 0; i < giftpageViews.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setBackgroundResource(R.drawable.point_normal);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.width = 8;
			layoutParams.height = 8;
			giftlayout_point.addView(imageView, layoutParams);
			if (i == 0 || i == giftpageViews.size() - 1) {
				imageView.setVisibility(View.GONE);
			}
			if (i == 1) {
				imageView.setBackgroundResource(R.drawable.point_select);
			}
			giftpointViews.add(imageView);
		}
	}

	private void init(List<GiftBean> faces) {
		giftEnjoys.clear();
		// Integer division runs before Math.ceil, so the count is floored, and the loop's "<="
		// adds one more page. With 17 gifts, 17/8 = 2, so pages 0 to 2 hold 8, 8 and 1 gifts. With
		// 16 gifts, page 2 comes out empty and the size check drops it.
		int pageCount = (int) Math.ceil(faces.size() / gifpageSize);

		for (int i = 0; i <= pageCount; i++) {
			List<GiftBean> subList = getData(i, faces);
			if (subList != null && subList.size() != 0) {
				giftEnjoys.add(subList);
			}
		}
	}

	/**
	 * Clamps the end to the list size. init never passes a page whose start is past the list size,
	 * so subList does not throw.
	 */
	private List<GiftBean> getData(int page, List<GiftBean> faces) {
		int startIndex = page * gifpageSize;
		int endIndex = startIndex + gifpageSize;

		if (endIndex > faces.size()) {
			endIndex = faces.size();
		}
		List<GiftBean> list = new ArrayList<GiftBean>();
		list.addAll(faces.subList(startIndex, endIndex));
		return list;

	}

	void initGiftData() {
		if (giftEnjoys == null)
			return;
		Log.i("aa", giftEnjoys.size() + "=====giftEnjoys.size()====");
		Init_viewPager(giftEnjoys, mAc);
		gitf_contains.setAdapter(new GuidePageAdapter(giftpageViews));
		// Starts on position 1, the first real page, because position 0 is the blank view.
		gitf_contains.setCurrentItem(1);
		gitcurrent = 0;

		gitf_contains.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Selecting a blank end page moves straight to the nearest real page. With 5
				// views, position 0 goes to 1 and position 4 goes to 3. The selection that follows
				// from setCurrentItem updates gitcurrent and the dots again.
				gitcurrent = arg0 - 1;
				draw_giftPoint(arg0);
				if (arg0 == giftpointViews.size() - 1 || arg0 == 0) {

					if (arg0 == 0) {
						gitf_contains.setCurrentItem(arg0 + 1);
						giftpointViews.get(1).setBackgroundResource(R.drawable.point_select);
					} else {
						gitf_contains.setCurrentItem(arg0 - 1);
						giftpointViews.get(arg0 - 1).setBackgroundResource(R.drawable.point_select);
					}
				}

			}
		});

	}

	/**
	 * Marks the dot at arg0 as selected and all the others as normal. It starts at 1 because dot 0
	 * is always hidden.
	 */
	public void draw_giftPoint(int arg0) {
		for (int i = 1; i < giftpointViews.size(); i++) {
			if (arg0 == i) {
				giftpointViews.get(i).setBackgroundResource(R.drawable.point_select);
			} else {
				giftpointViews.get(i).setBackgroundResource(R.drawable.point_normal);
			}
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
			// Without a stored openid this opens login, otherwise recharge, and the popup is
			// dismissed in both cases.
			case R.id.chongzhi:
			String openid = Sharedpreference.getinitstance(mAc).getstring("openid");
			if (TextUtils.isEmpty(openid)) {
				intent.setClass(mAc, LoginActivity.class);
				mAc.startActivity(intent);
			} else {
				intent.setClass(mAc, RechargeActivity.class);
				mAc.startActivity(intent);
			}
			popupWindow.dismiss();
				break;

			case R.id.sendgif:
				String openid1 = Sharedpreference.getinitstance(mAc).getstring("openid");
				if (TextUtils.isEmpty(openid1)) {
					intent.setClass(mAc, LoginActivity.class);
					mAc.startActivity(intent);
					popupWindow.dismiss();
				} else {
					// When nothing is selected, or no listener is set, the tap does nothing. Both
					// the balance and the gift value must be integer strings, or parseInt throws.
					// For example, a balance of "50" and a value of "20" call the listener, save
					// "30" and show 余额：30. A balance of 0 or one below the value opens recharge
					// instead.
					if (mGiftLinstener != null) {
						for (GiftAdapter dp : giffaceAdapters) {
							if (dp.getIndex() != -1) {
								GiftBean data = dp.getdata().get(dp.getIndex());
								String userMonye = Sharedpreference.getinitstance(mAc).getstring("User_King");
								if (Integer.parseInt(userMonye)== 0 ||  (Integer.parseInt(userMonye) < Integer.parseInt(data.value))){
									intent.setClass(mAc, RechargeActivity.class);
									mAc.startActivity(intent);
									popupWindow.dismiss();

								}else {
									mGiftLinstener.onGiftBackLinstener(data);
									int userMo = Integer.parseInt(userMonye) - Integer.parseInt(data.value);
									Sharedpreference.getinitstance(mAc).setstring("User_King",""+userMo);
									monyeView.setText("余额："+userMo);
								}

							}
						}
					}
				}

				break;
			// Only notifies the listener, and the popup stays open.
			case R.id.iv_freegif:
				if (mGiftLinstener != null)
					mGiftLinstener.onFreeGiftBackLinstener();
				break;
			default:
				break;
		}

	}

	public void setOnclickListener(OnBackGiftLinener listener) {
		mGiftLinstener = listener;
	}
}
