/*
 * Shows the paged comment list for the item whose id arrives in the intent extra intnetvalue_key,
 * and lets the user post a comment or a reply. loadChats fetches one page at a time; pageIndex
 * tracks the next page and listHandler switches the list's bottom loading on or off. Sending needs
 * an openid in PrefsHelper; without one it opens LoginActivity, and onActivityResult stores the
 * returned profile and registers it with the server. The input box's tag holds the ChatMessage
 * being replied to, with id 0 meaning a new top-level comment; onResult sets it and a successful
 * send resets it.
 */
package com.solmelix.ui.iterp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solmelix.adpter.MsgListAdapter;
import com.solmelix.bean.VoiceBean;
import com.solmelix.ui.BaseUI;
import com.solmelix.ui.act.LoginActivity;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.view.DropDownListView;
import com.umeng.umcrash.R;

import com.alibaba.fastjson.JSON;
import com.solmelix.model.ChatMessage;
import com.solmelix.model.ChatResult;
import com.solmelix.model.StatusResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 评论列表
 */
public class AddChatActivity extends BaseUI implements View.OnClickListener, DataListener {
    /**
     * The initial list handed to the adapter; a successful page-0 load later passes a different
     * list to setData.
     */
    List<ChatMessage> chatItems = new ArrayList<ChatMessage>();
    private EditText inputEdit;
    private DropDownListView commentList;
    private MsgListAdapter chatAdapter;
    /**
     * Message 1 hides the keyboard and clears the input; sendChat posts it after a successful
     * send.
     */
    private Handler clearHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                hideKeyboard();
                inputEdit.setText("");
            }
        }

    };
    /**
     * The next page number to request: 0 at start and after a drop-down, raised by one after every
     * successful HTTP response, even one whose body reports failure.
     */
    private int pageIndex = 0;
    /**
     * Message 1 ends the loading indicators and turns bottom loading off because no more pages are
     * expected; message 2 ends them and leaves bottom loading on so the next page can be
     * requested.
     */
    private Handler listHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        commentList.onBottomLoadComplete();
                        commentList.onDropDownComplete();
                        commentList.setOnBottomStyle(false);//不可加載
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 2:
                    try {
                        commentList.onBottomLoadComplete();
                        commentList.onDropDownComplete();
                        commentList.setOnBottomStyle(true);//可加载
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, as Android accepts window features only before the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragmentchat);
        setupUi();
        initViews();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("评论");
        commentList = (DropDownListView) findViewById(R.id.listVoice);
        chatAdapter = new MsgListAdapter();
        chatAdapter.setActivity(this);
        chatAdapter.setData(chatItems);
        chatAdapter.setListener(this);
        commentList.setOnBottomStyle(true);
        commentList.setAutoLoadOnBottom(true);
        commentList.setDropDownStyle(false);
        commentList.setAdapter(chatAdapter);

        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSend).setOnClickListener(this);
        inputEdit = (EditText) findViewById(R.id.voiceContent);
        final ChatMessage xbean = new ChatMessage();
        // Id 0 marks a new comment rather than a reply; sendChat sends this id as _textid.
        xbean.id = "0";
        inputEdit.setTag(xbean);


        final String Mid = getIntent().getStringExtra("intnetvalue_key");
        // The item id rides on the send button's tag, and onClick reads it back through
        // v.getTag().
        findViewById(R.id.btnSend).setTag(Mid);
        // Loads page 0; its response raises pageIndex to 1, so the first bottom load asks for page
        // 1.
        loadChats(pageIndex, Mid);
        hideKeyboard();
        commentList.setOnBottomListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadChats(pageIndex, Mid);
            }
        });

        commentList.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

            @Override
            public void onDropDown() {
                // Only resets paging; the list keeps its rows until the next loadChats response
                // for page 0 replaces them.
                pageIndex = 0;
                commentList.setOnBottomStyle(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                String chat = inputEdit.getText().toString();
                if (TextUtils.isEmpty(chat)) {
                    ToastUtil.showToast(this, "评论内容不能为空", 2000);
                    return;
                }
                // Emoji and control characters are stripped and written back, but the send is
                // abandoned so the user sees the cleaned text and sends again.
                if (containsInvalidChar(chat)) {
                    chat = removeInvalidChars(chat);
                    inputEdit.setText(chat);
                    ToastUtil.showToast(this, "评论内容不能有表情", 2000);
                    return;
                }
                ChatMessage Vbean = (ChatMessage) inputEdit.getTag();
                // An empty openid means no login yet; the login result comes back to
                // onActivityResult with request code 1.
                String QQopenid = PrefsHelper
                        .getInstance(this)
                        .getString("openid");
                if (TextUtils.isEmpty(QQopenid)) {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    // After a login the comment is not sent automatically; the user presses send
                    // again once the profile is stored.
                    sendChat(chat, v.getTag().toString(), QQopenid, Vbean.id);
                }
                break;
            case R.id.btnBack:
                finishWithSlide(this);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with result code 0 is handled; a null intent or a missing JSON field
        // throws and is printed, so the remaining steps are skipped.
        if (requestCode == 1 && resultCode == 0) {
            try {
                String jstr = data.getStringExtra("intnetvalue");
                // The extra holds a JSON profile whose nickname and figureurl_qq_2 fields are
                // kept, while the openid comes from LoginActivity.tencent.
                JSONObject jb = new JSONObject(jstr);
                Log.i("aa", "image_uri:" + jb.getString("figureurl_qq_2"));
                PrefsHelper
                        .getInstance(this).putString("nickname", jb.getString("nickname"));
                PrefsHelper
                        .getInstance(this).putString("figureurl_qq_2", jb.getString("figureurl_qq_2"));
                PrefsHelper
                        .getInstance(this).putString("openid", LoginActivity.tencent.getOpenId());

                //同步到服务器
                registerUser(LoginActivity.tencent.getOpenId(),
                        "PASSWORD_PLACEHOLDER", jb.getString("nickname"), jb.getString("figureurl_qq_2"));
                {
                    Intent intentx = new Intent();
                    // Tells any receiver registered for the action xuser that a login has been
                    // stored.
                    intentx.setAction("xuser");

                    sendBroadcast(intentx);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the user id, password, name and image URL as form fields. Only a parsed response with
     * code 0 acts: it shows a failure toast and blanks nickname, figureurl_qq_2 and openid, so the
     * next send starts the login again. A network failure or an unparsable reply leaves the stored
     * profile as it is.
     */
    public void registerUser(String user, String password, String name, String image) {

        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("userid", user);
        params.put("password", password);
        params.put("name", name);
        params.put("image", image);
        String path = "https://backend.example/app/Mothed/user/regester_v3.php?";
        fh.post(path, params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        Log.i("aa", t.toString());
                        try {
                            StatusResponse bean = JSON
                                    .parseObject(t.toString(), StatusResponse.class);
                            if (bean.code == 0) {
                                ToastUtil.showToast(AddChatActivity.this, "注册失败", 2000);
                                PrefsHelper
                                        .getInstance(AddChatActivity.this)
                                        .putString("nickname", "");
                                PrefsHelper
                                        .getInstance(AddChatActivity.this)
                                        .putString("figureurl_qq_2", "");
                                PrefsHelper
                                        .getInstance(AddChatActivity.this)
                                        .putString("openid", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        super.onSuccess(t);
                    }
                });
    }

    /**
     * Posts the comment text, the item id, the sender's openid and the id of the comment replied
     * to (0 for a new one). Success means the parsed ChatResult has J_return true; the input is
     * then cleared, its tag reset to id 0 and its hint restored, so the next send is a new
     * comment. The list is not reloaded here. A network error, an unparsable reply or J_return
     * false all show the same failure toast.
     */
    private void sendChat(String text, String jid, String userid, String chatid) {
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("_text", text);
        params.put("j_id", jid);
        params.put("_from", userid);
        params.put("_textid", chatid);
        String path = "http://backend.example/app/Service/addchat_v2.php?";
        fh.post(path, params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        ToastUtil.showToast(AddChatActivity.this, "评论失败，请稍后再试", 2000);
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        Log.i("aa", t.toString());
                        ChatResult Bean = null;
                        try {
                            Bean = JSON
                                    .parseObject(t.toString(), ChatResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (Bean != null && Bean.J_return) {
                            ToastUtil.showToast(AddChatActivity.this, "评论成功", 2000);
                            {
                                // Clearing through the handler also hides the keyboard.
                                clearHandler.sendEmptyMessage(1);
                                inputEdit.setText("");
                                ChatMessage xbean = new ChatMessage();
                                xbean.id = "0";
                                inputEdit.setTag(xbean);
                                inputEdit.setHint(getString(R.string.addchat));
                            }
                        } else {
                            ToastUtil.showToast(AddChatActivity.this, "评论失败，请稍后再试", 2000);
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        switch (keyCode) {
            case android.view.KeyEvent.KEYCODE_BACK:
                finishWithSlide(this);
                return true;

        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * Requests one page of comments for item mid. A successful response always advances pageIndex,
     * whatever its body says. A network failure leaves pageIndex unchanged and re-enables bottom
     * loading, so the same page can be asked for again.
     */
    private void loadChats(int Jpage, String mid) {
        String path = "http://backend.example/app/Service/select_chat_v2.php?j_id=" + mid + "&page=" + Jpage;
        Log.i("aa", path);
        FinalHttp fh = new FinalHttp();
        fh.get(path, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                listHandler.sendEmptyMessage(2);
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                Log.i("aa", t.toString() + "<<<<<<<<<<");
                ChatResult Bean = null;
                try {
                    Bean = JSON.parseObject(t.toString(), ChatResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    commentList.onBottomLoadComplete();
                    commentList.onDropDownComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Page 0 replaces the adapter's data; any later page is appended to the list the
                // adapter already holds.
                if (Bean != null && Bean.J_return) {
                    if (pageIndex == 0) {
                        chatAdapter.setData(Bean.J_data);
                    } else {
                        List<VoiceBean> jdata = (List<VoiceBean>) chatAdapter.getData();
                        jdata.addAll((Collection<? extends VoiceBean>) (Collection) Bean.J_data);
                        chatAdapter.setData(jdata);
                    }
                    chatAdapter.notifyDataSetChanged();
                    try {
                        // An empty page turns bottom loading off; the size check below then sends
                        // message 1 a second time.
                        if (Bean.J_data.size() == 0) {
                            listHandler.sendEmptyMessage(1);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    try {
                        // Twenty items count as a full page: 20 keeps bottom loading on, while 7
                        // items, for example, marks the last page and turns it off.
                        if (Bean.J_data.size() >= 20) {
                            listHandler.sendEmptyMessage(2);
                        } else {
                            listHandler.sendEmptyMessage(1);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    // A failed or unparsable body also turns bottom loading off.
                    listHandler.sendEmptyMessage(1);
                    Log.i("aa", "false");
                }


                // Raised on every path through onSuccess; after pages 0 and 1 have loaded, the
                // next request is for page 2.
                pageIndex++;
                super.onSuccess(t);
            }

        });

    }


    /**
     * peekDecorView returns null before the window's decor view exists, and then there is no
     * window to hide the keyboard from.
     */
    private void hideKeyboard() {
        View view = AddChatActivity.this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Called by the adapter when a message is chosen for a reply. The hint shows the reply label
     * with the message's ipstr and ip fields, and the tag makes the next send use that message's
     * id as _textid.
     */
    @Override
    public void onResult(ChatMessage bean) {
        if (inputEdit != null) {
            inputEdit.setHint(getString(R.string.replay) + bean.ipstr + "  " + bean.ip);
            inputEdit.setTag(bean);
        }
    }

    /**
     * Returns true as soon as one char fails isInvalidXmlChar; an empty string returns false.
     */
    private static boolean containsInvalidChar(String str) {
        int len = str.length();
        for (int i = 0; i < len; i++) {
            if (isInvalidXmlChar(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether the specified character is invalid
     * according to the XML 1.0 spec, except that the null character counts as valid.
     * Surrogate halves (as used by emoji) count as invalid.
     *
     * @param c the character to check.
     * @return <tt>true</tt> if the character is invalid, <tt>false</tt> otherwise.
     */
    private static boolean isInvalidXmlChar(char c) {
        // A Java char is at most 0xFFFF, so a supplementary character such as an emoji arrives as
        // two surrogate halves in 0xD800-0xDFFF, outside every accepted range; for example, tab
        // (0x9) passes, while 0x1 and 0xFFFF fail.
        return !(
                c == 0x0 ||
                        c == 0x9 ||
                        c == 0xA ||
                        c == 0xD ||
                        (c >= 0x20 && c <= 0xD7FF)
                        || (c >= 0xE000 && c <= 0xFFFD)
                        || (c >= 0x10000 && c <= 0x10FFFF));
    }

    /**
     * Removes any characters that are not accepted by the XML 1.0 specification.
     * If the text contained none of these invalid characters, the original input
     * String will be returned.
     *
     * @param text the String to check and possibly remove characters.
     * @return the String, possibly with invalid chars removed.
     */
    public static String removeInvalidChars(String text) {
        // If we find that the string of characters contains an invalid character,
        // we'll have to remove those characters by looping through each character
        // and checking it against the XML 1.0 standard.
        if (containsInvalidChar(text)) {
            StringBuilder buf = null;
            int len = text.length();
            // For example, "a" + emoji + "b" is four chars; both surrogate halves are dropped,
            // leaving "ab", and since 2 differs from 4 the new string is returned.
            for (int i = 0; i < len; i++) {
                char codePoint = text.charAt(i);
                if (!isInvalidXmlChar(codePoint)) {
                    // The first valid character creates the StringBuilder instance.
                    if (buf == null) {
                        buf = new StringBuilder(text.length());
                    }
                    // Keep only the valid chars.
                    buf.append(codePoint);
                }
            }
            // No valid characters at all.
            if (buf == null) {
                return "";
            } else {
                // If none of the characters found were bad, return the original.
                if (buf.length() == len) {
                    return text;
                } else {
                    return buf.toString();
                }
            }
        }
        return text;
    }
}
