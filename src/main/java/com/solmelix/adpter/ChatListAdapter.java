/*
 * Binds a chat transcript that has three row types. Types 1 and 2 are message rows built from the
 * chat_left and chat_right layouts, and type 3 is an ad slot. A message row shows either text or a
 * picture, plus an avatar. The avatar image comes from a path saved in preferences, and a bundled
 * head image is used when that path is empty or its file is missing. Text backed by an entry with
 * pinyin becomes clickable and opens ChengyuTextActivity with that entry.
 */
package com.solmelix.adpter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmelix.model.ContentItem;
import com.solmelix.model.MessageItem;
import com.solmelix.ui.act.ChengyuTextActivity;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.util.AdLoader;

import java.io.File;
import java.util.List;

@SuppressLint("InflateParams")
public class ChatListAdapter extends BaseMultiItemQuickAdapter<MessageItem, BaseViewHolder> {

    Activity activity;

    public ChatListAdapter(List<MessageItem> data, Activity activity) {
        super(data);
        this.activity = activity;
        // Each view type is tied to one layout here, and the switch in convert must use the same
        // three numbers.
        addItemType(2, R.layout.chat_right);
        addItemType(1, R.layout.chat_left);
        addItemType(3, R.layout.chat_ad);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageItem bean) {
        // Types 1 and 2 fall through to the same binding because both layouts use the same view
        // ids.
        switch (helper.getItemViewType()) {
            case 1:
            case 2:
                TextView textview1 = (TextView) helper.getView(R.id.tv_chatcontent);
                LinearLayout layout = (LinearLayout) helper.getView(R.id.chat_layout);
                ImageView Image1 = (ImageView) helper.getView(R.id.iv_userhead);
                ImageView Image2 = (ImageView) helper.getView(R.id.iv_chatpic);
                RelativeLayout R1 = (RelativeLayout) helper.getView(R.id.rl_chat);

                // An empty or null image path marks a text message; otherwise the text view is
                // hidden and the picture is loaded with Glide.
                if (TextUtils.isEmpty(bean.imagepath)) {  //text box
                    Image2.setVisibility(View.GONE);
                    textview1.setVisibility(View.VISIBLE);
                    // The listener and tag are cleared first because holders are recycled. Without
                    // this, a plain text row could keep the click target of an entry bound to it
                    // earlier.
                    textview1.setOnClickListener(null);
                    textview1.setTag(null);

                    Spanned item = bean.spanned;
                    ContentItem jCbean = bean.jCbean;

                    // Only an entry with a non-empty pinyin becomes clickable. For example, pinyin
                    // "a" with text "b" shows as "a", a tab, a newline, then "b". The toString
                    // call also drops the span styling that the plain branches keep.
                    if (jCbean != null) { //chengyu
                        if (!TextUtils.isEmpty(jCbean.pinyin)) {
                            Log.i("aa", bean.jCbean.pinyin + "===bean.jCbean.pinyin");

                            textview1.setTag(bean.jCbean);

                            textview1.setText(bean.jCbean.pinyin + "\t\n" + item.toString());

                            textview1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The entry is read back from the tag set just above rather
                                    // than from the bound item.
                                    ContentItem value = (ContentItem) v.getTag();

                                    Intent intent = new Intent();
                                    intent.putExtra("intentkey_value_j", value);
                                    intent.setClass(activity, ChengyuTextActivity.class);
                                    activity.startActivity(intent);
                                }
                            });
                        } else {
                            textview1.setText(item);
                        }
                    } else {
                        textview1.setText(item);
                    }
                } else {  //image box
                    textview1.setVisibility(View.GONE);
                    Image2.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(bean.imagepath).into(Image2);
                }

                Image1.setTag(bean);
                R1.setTag(bean);
                // usertype 1 reads the left avatar path and any other value reads the right one. A
                // saved path is used only if the file still exists, so a deleted image falls back
                // to the bundled head.
                if (bean.usertype == 1) {  // left head image
                    String path = PrefsHelper.getInstance(activity).getString("LEFT_HEAD_IMAGE_KYE");
                    if (TextUtils.isEmpty(path)) {
                        Image1.setImageResource(R.mipmap.chat_head_left);
                    } else {
                        File file = new File(path);
                        if (file.exists()) {
                            Glide.with(activity).load(path).into(Image1);
                        } else {
                            Image1.setImageResource(R.mipmap.chat_head_left);
                        }
                    }

                } else {  //right head image
                    String path = PrefsHelper.getInstance(activity).getString("RIGHT_HEAD_IMAGE_KYE");
                    if (TextUtils.isEmpty(path)) {
                        Image1.setImageResource(R.mipmap.chat_head_right);
                    } else {
                        File file = new File(path);
                        if (file.exists()) {
                            Glide.with(activity).load(path).into(Image1);
                        } else {
                            Image1.setImageResource(R.mipmap.chat_head_right);
                        }
                    }
                }
                break;
            case 3:

                LinearLayout gdtView = (LinearLayout) helper.getView(R.id.gdt_view);
                // A new loader is created and loadAd is called on every bind of an ad row, so
                // scrolling the row back into view requests an ad again.
                AdLoader cdview = new AdLoader();
                cdview.loadAd(gdtView, activity, "YOUR_CHAT_AD_SLOT_ID");
                break;
        }
    }

}
