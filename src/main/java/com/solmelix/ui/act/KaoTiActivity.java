/*
 * Shows one exam question taken from the launching intent and then fills the screen from three
 * sources: the question's own fields, the first page of its comments from the server, and a list
 * of recommended essays. onCreate binds every view to a field first, because showQuestion and the
 * later network callbacks write into those fields. The two requests are asynchronous, and each
 * callback appends rows to its own container. Every tappable row stores its data object as the
 * view tag, and the single onClick switch reads that tag to open the reply, edit or article
 * screen. The stored openid decides whether each comment row offers a reply button.
 */
package com.solmelix.ui.act;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solmelix.permissionutil.EasyPermission;
import com.solmelix.ui.BaseUI;
import com.solmelix.ui.JZWenContentActivity;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.util.AdLoader;
import com.solmelix.util.AdViewHelper;

import com.solmelix.model.ChatMessage;
import com.solmelix.model.ChatResult;
import com.solmelix.model.AppItem;
import com.solmelix.model.TextPayload;
import com.solmelix.model.TopicReply;
import com.solmelix.model.ContentItem;
import com.solmelix.model.UserProfile;

import java.text.SimpleDateFormat;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class KaoTiActivity extends BaseUI implements View.OnClickListener, EasyPermission.PermissionCallback {

	/**
	 * Read from the "intnetvalue" extra in onCreate; onClick checks it for null before forwarding
	 * it to another screen.
	 */
	private ContentItem question;


	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Results come back through onPermissionResult, which does nothing with them, so the rest
		// of onCreate does not wait on the user's answer.
		requestPermissions();
		question = (ContentItem) getIntent().getSerializableExtra("intnetvalue");
		setContentView(R.layout.activity_kaoti);
		setupUi();
		// Loaded before loadComments runs, because showComments compares each comment author
		// against this value.
		openId = PrefsHelper.getInstance(this).getString("openid");
		typeView = (TextView) findViewById(R.id.tiku_type);
		titleView = (TextView) findViewById(R.id.tiku_title);
		contentView = (TextView) findViewById(R.id.t_content);
		answerView = (TextView) findViewById(R.id.answer);
		priseView = (TextView) findViewById(R.id.kt_prise);

		View allToLeft = findViewById(R.id.header_left);
		allToLeft.setOnClickListener(this);

		//左边返回
		ImageView imageback = (ImageView) findViewById(R.id.back);
		imageback.setOnClickListener(this);
		imageback.setVisibility(View.VISIBLE);
		imageback.setImageResource(R.drawable.back);

		findViewById(R.id.more_setting).setVisibility(View.GONE);

		//更多
		ImageView imagemore = (ImageView) findViewById(R.id.more);
		imagemore.setOnClickListener(this);
		imagemore.setVisibility(View.GONE);
		imagemore.setImageResource(R.drawable.setting);

		commentContainer = (LinearLayout) findViewById(R.id.jyxpview);


		findViewById(R.id.bottom_btn).setOnClickListener(this);
		findViewById(R.id.play_btn).setOnClickListener(this);
		findViewById(R.id.play_btn).setVisibility(View.GONE);
		TextView btnTxt = (TextView) findViewById(R.id.edit_comment_btn);
		btnTxt.setHint("写点评");
		btnTxt.setOnClickListener(this);

		// showQuestion fills the views at once; loadComments and loadRandomEssay return
		// immediately and add their rows later from callbacks.
		showQuestion(question);
		loadComments();

		setupDrawer();

		loadRandomEssay();

	}

	/**
	 * Loads the first ad into the top container, then listens to the drawer; only opening the
	 * drawer does any work, and the other callbacks just log.
	 */
	private void setupDrawer() {
		LinearLayout jyxpview = (LinearLayout) findViewById(R.id.ad_top_container);
		AdLoader adLoader = new AdLoader();
		adLoader.loadAd(jyxpview, this, "YOUR_AD_SLOT_ID_1");

		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);

		DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				Log.i("aa", "onDrawerOpened");

				// Runs on every opening, so the ad view is checked again each time the drawer is
				// shown.
				AdViewHelper.getInstance().checkAdView(KaoTiActivity.this);


			}

			@Override
			public void onDrawerClosed(View drawerView) {
				Log.i("aa", "onDrawerClosed");
			}

			@Override
			public void onDrawerStateChanged(int newState) {
				Log.i("aa", newState + "====newState");
			}
		};
		drawerLayout.addDrawerListener(drawerListener);

	}




	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * Dispatches on view id; rows built in showComments and showRecommend carry their data object
	 * as a tag, and each case casts the tag to the type its builder stored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finishWithSlide(this);
				break;
			case R.id.reply_num:
				TopicReply tbBean = (TopicReply) v.getTag();
				Intent intent = new Intent();
				intent.putExtra("INTENTKEY_flag", tbBean);
				intent.setClass(this, ReplyTikuCommentActivity.class);
				startActivity(intent);
				break;
			case R.id.add_reply:
				TopicReply tbBean2 = (TopicReply) v.getTag();
				Intent intent2 = new Intent();
				intent2.putExtra("NAME_key", tbBean2);
				intent2.setClass(this, EditTikuCommentActivity.class);
				startActivity(intent2);
				break;
			case R.id.edit_comment_btn:
				if (question != null) {
					Intent intent3 = new Intent();
					intent3.setClass(this, EditTikuCommentActivity.class);
					intent3.putExtra("INTENTKEY_flag", question);
					startActivity(intent3);
				}
				break;
			case R.id.look_more:
				if (question != null) {
					Intent intent4 = new Intent();
					intent4.setClass(this, TikuCommentActivity.class);
					intent4.putExtra("INTENTKEY_flag", question);
					startActivity(intent4);
				}

				break;
			// The ChatMessage id goes into AppItem.text and its title into AppItem.name before
			// being passed under "intnetvalue".
			case R.id.rl_item:
				ChatMessage bean= (ChatMessage) v.getTag();
				AppItem typeBean=new AppItem();
				typeBean.text=bean.id;
				typeBean.name=bean.title;
			    try {
					Intent inent=new Intent();
					inent.putExtra("intnetvalue",typeBean);
					inent.setClass(this,JZWenContentActivity.class);
					startActivity(inent);

				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returning true consumes the back key, so it always ends with the slide transition instead of
	 * the default back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithSlide(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The title is rendered as HTML, with the flag-taking overload on API 24 and later and the
	 * single-argument form below that. Any exception, such as a null bean, is caught and printed,
	 * and the views after the failing line stay as inflated.
	 */
	private void showQuestion(ContentItem bean) {
		try {
			typeView.setText(bean.type);
			Spanned result;
			if (Build.VERSION.SDK_INT >= 24) {
				result = Html.fromHtml(bean.title, Html.FROM_HTML_MODE_LEGACY);
			} else {
				result = Html.fromHtml(bean.title);
			}
			titleView.setText(result);
			contentView.setText(bean.content);
			answerView.setText(bean.answer);
			// isEmpty covers both null and "", and either one shows the fixed fallback text.
			if (TextUtils.isEmpty(bean.prise)) {
				priseView.setText("无");
			} else {
				priseView.setText(bean.prise);

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	public void onPermissionResult(int requestCode, List<String> perms) {


	}

	/**
	 * Runtime permission requests exist only from API 23, so older devices skip this and rely on
	 * install-time grants; request code 11 identifies this batch.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void requestPermissions() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			EasyPermission mEasyPermission = EasyPermission.with(this);
			mEasyPermission.addRequestCode(11);
			String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.ACCESS_NETWORK_STATE,
					Manifest.permission.ACCESS_WIFI_STATE,
					Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.INSTALL_SHORTCUT, Manifest.permission.UNINSTALL_SHORTCUT, Manifest.permission.RECORD_AUDIO, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.DISABLE_KEYGUARD, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE};
			mEasyPermission.permissions(permissions);
			mEasyPermission.request();
		}
	}
    /**
     * Unlike loadComments there is no connectivity check here. A failed request leaves the
     * recommendation area empty, and the second ad is never loaded, because that load lives in
     * showRecommend.
     */
    private void loadRandomEssay() {

        String path = "http://essays.example/Zuowen/Service/getRadomZwen.php";
        Log.i("aa", path);
        FinalHttp fh = new FinalHttp();
        fh.get(path, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {

                Log.i("aa", t.toString() + "<<<<<<<<<<");
                ChatResult Bean = JSON.parseObject(t.toString(), ChatResult.class);
                // Rows are built only when J_return is true; otherwise the response is logged and
                // ignored.
                if (Bean.J_return) {
                    showRecommend(Bean.J_data);
                }


                super.onSuccess(t);
            }

        });
    }
    /**
     * Inflates one home_push_item row per essay and appends it to recomment_article, then loads
     * the second ad into gdt_view, so that ad appears only after a successful response.
     */
    private void showRecommend(List<ChatMessage> datas) {
        LinearLayout recomdView = (LinearLayout) findViewById(R.id.recomment_article);
        for (ChatMessage Bean : datas) {
            View childeView = getLayoutInflater().inflate(R.layout.home_push_item, null);
            TextView textview1 = (TextView) childeView.findViewById(R.id.text1);
            TextView textview2 = (TextView) childeView.findViewById(R.id.text2);
            TextView textview3 = (TextView) childeView.findViewById(R.id.text3);
            TextView textview4 = (TextView) childeView.findViewById(R.id.text4);
            TextView T1 = (TextView) childeView.findViewById(R.id.textname);
            RelativeLayout R1 = (RelativeLayout) childeView.findViewById(R.id.rl_item);

            ImageView simpleDraweeView = (ImageView) childeView.findViewById(R.id.user_icon);

            TextView T2 = (TextView) childeView.findViewById(R.id.usetypeView);
            // The user-type badge is shown only for a non-empty value, and it is collapsed
            // otherwise.
            if (!TextUtils.isEmpty(Bean.typeUser)) {
                T2.setVisibility(View.VISIBLE);
                T2.setText(Bean.typeUser);
            } else {
                T2.setVisibility(View.GONE);
            }


            textview1.setText(Bean.title);
            textview2.setText(Bean.type);
            UserProfile user = Bean.user;
            // Nickname and circle-cropped avatar are set only when the essay has a user; without
            // one, both stay as inflated.
            if (user != null) {
                try {
                    T1.setText(user.nickname);
                    Glide.with(this).load(Bean.user.image)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))

                            .into(simpleDraweeView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                String content = Bean.content;
                // Drops the last five characters: a 12-character content shows its first 7,
                // exactly 5 shows nothing, and a null or shorter content throws, is caught, and
                // leaves text3 as inflated.
                textview3.setText(content.subSequence(0, content.length() - 5));
            } catch (Exception e) {
                e.printStackTrace();
            }
            textview4.setText("");
            // The tag and listener feed the rl_item case in onClick.
            R1.setTag(Bean);
            R1.setOnClickListener(this);
            recomdView.addView(childeView);

        }

        LinearLayout jyxpview = (LinearLayout) findViewById(R.id.gdt_view);
        AdLoader adLoader = new AdLoader();
        adLoader.loadAd(jyxpview, this, "YOUR_AD_SLOT_ID_2");


    }

	/**
	 * With no network it returns without adding anything, not even a placeholder row. It requests
	 * page 0 for question.id; a page of exactly 20 comments is taken to mean more may exist (20
	 * gives a look-more row, 7 does not). J_return false shows the no-comments text, and a failed
	 * request shows the request-failed text.
	 */
	private void loadComments() {
		if (NetworkUtil.getInstance().isNetworkAvailable(this) == false)
			return;
		FinalHttp fh = new FinalHttp();
		String path = "http://essays.example/Zuowen/cm/tiku_cm_getComment.php?id="
				+ question.id + "&page=0";
		fh.get(path, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				Log.i("aa", t + "============reback");
				TextPayload baseBean = JSON.parseObject(t.toString(), TextPayload.class);
				if (baseBean.J_return) {
					List<TopicReply> beanList = JSON.parseArray(
							baseBean.J_data, TopicReply.class);
					if (beanList.size() == 20) {
						showComments(beanList, true);
					} else {
						showComments(beanList, false);
					}

				} else {
					showComments(null, false);
				}

			}

			@Override
			public void onFailure(Throwable t, int errNo, String strMsg) {
				// With a null list, the boolean selects the failure message instead of a look-more
				// row.
				showComments(null, true);

			}

		});
	}
	/**
	 * A null list adds one text-only row whose message depends on isAddMore. Otherwise each
	 * TopicReply becomes a row, and the row view fields are reassigned on every pass, so after the
	 * loop they point at the last row only.
	 */
	private void showComments(List<TopicReply> beanList, boolean isAddMore) {
		if (beanList == null) {
			View moreView = getLayoutInflater().inflate(R.layout.tiku_comment_more, null);
			TextView mView = (TextView) moreView.findViewById(R.id.look_more);
			if (isAddMore) {
				mView.setText("请求失败");
			} else {
				mView.setText("暂无点评");
			}
			commentContainer.addView(moreView);
			return;
		}
		for (TopicReply room : beanList) {
			View itemView = getLayoutInflater().inflate(R.layout.comment_line_item, null);
			avatarView = (ImageView) itemView.findViewById(R.id.user_icon);
			sexView = (TextView) itemView.findViewById(R.id.sex);
			nameView = (TextView) itemView.findViewById(R.id.user_name);
			timeView = (TextView) itemView.findViewById(R.id.time);
			replyButton = (TextView) itemView.findViewById(R.id.add_reply);
			commentText = (TextView) itemView.findViewById(R.id.comment_content);
			ipView = (TextView) itemView.findViewById(R.id.ip);
			ipStrView = (TextView) itemView.findViewById(R.id.iplocation);
			replyCountView = (TextView) itemView.findViewById(R.id.reply_num);

			Glide.with(this).load(room.user.image)
					.apply(RequestOptions.bitmapTransform(new CircleCrop()))

					.into(avatarView);

			nameView.setText(room.user.nickname);
			// Any value other than the first label, even a different spelling, shows the second
			// label.
			if (room.user.sex.equals("男")) {
				sexView.setText("男");
			} else {
				sexView.setText("女");
			}

			// 评论内容按Base64解码，解码结果为空时显示原文
			String chat = "";
			try {
				// Base64.decode throws IllegalArgumentException on malformed input; that leaves
				// chat empty, so the raw content is shown.
				byte[] input = Base64.decode(room.content, Base64.DEFAULT);
				chat = new String(input);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

			if (TextUtils.isEmpty(chat)) {
				commentText.setText(room.content);
			} else {
				commentText.setText(chat);
			}
			ipView.setText(room.ip);
			ipStrView.setText(room.ipstr);
			// _time holds seconds since the epoch; formatTime scales it to milliseconds.
			timeView.setText(formatTime(Long.parseLong(room._time)));

			// 自己的评论不显示“回复”按钮
			if (TextUtils.isEmpty(openId) || !openId.equals(room.user.openId)) {
				replyButton.setVisibility(View.VISIBLE);
			} else {
				replyButton.setVisibility(View.GONE);
			}
			replyButton.setTag(room);
			replyButton.setOnClickListener(this);

			// A count of 3 shows "3" followed by the reply suffix; zero collapses the view, but
			// its tag and listener are still set below.
			if (room.replynum != 0) {
				replyCountView.setVisibility(View.VISIBLE);
				replyCountView.setText(room.replynum + "回复");
			} else {
				replyCountView.setVisibility(View.GONE);
			}
			replyCountView.setTag(room);
			replyCountView.setOnClickListener(this);
			commentContainer.addView(itemView);

		}
		// The look-more row is appended after all comment rows, so it always ends the list.
		if (isAddMore) {
			View moreView = getLayoutInflater().inflate(R.layout.tiku_comment_more, null);
			moreView.findViewById(R.id.look_more).setOnClickListener(this);
			commentContainer.addView(moreView);
		}


	}

	/**
	 * Converts epoch seconds to milliseconds, so 1 becomes 1000 ms, and formats the result with
	 * the device's default time zone and locale.
	 */
	private String formatTime(long time) {

		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = sDateFormat.format(new java.util.Date(time * 1000L));
		return date;
	}

	/**
	 * Set once in onCreate and compared with each comment author's openId in showComments.
	 */
	String openId;



	/**
	 * Receives the comment rows, or the single placeholder row, and then the optional look-more
	 * row, in that order.
	 */
	LinearLayout commentContainer;
	ImageView avatarView;
	TextView nameView, sexView, timeView, replyButton;
	TextView commentText, ipView, ipStrView, replyCountView;
	TextView typeView, titleView, contentView, answerView, priseView;
}
