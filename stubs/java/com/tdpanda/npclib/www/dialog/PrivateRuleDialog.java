// Stand-in for the npclib library (com.tdpanda.npclib, not served): the privacy-policy dialog. It shows links to
// the two policies (map keys PrivateRule_Key_user_1 = privacy policy, PrivateRule_Key_user_2 = user agreement),
// each opening LibWebActivity, and the agree / disagree buttons, which close it and call the listeners set.
package com.tdpanda.npclib.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.tdpanda.npclib.www.LibWebActivity;
import com.tdpanda.npclib.www.R;

import java.util.Map;

public class PrivateRuleDialog extends Dialog {
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    public PrivateRuleDialog(Context context, Map<String, String> urls) {
        super(context);
        setContentView(R.layout.npclib_rule_dialog);
        setCancelable(false);
        SpannableStringBuilder links = new SpannableStringBuilder(context.getString(R.string.npclib_rule_intro));
        addLink(links, context.getString(R.string.npclib_rule_privacy), urls.get("PrivateRule_Key_user_1"));
        links.append('、');
        addLink(links, context.getString(R.string.npclib_rule_user), urls.get("PrivateRule_Key_user_2"));
        TextView linkView = (TextView) findViewById(R.id.npclib_rule_links);
        linkView.setText(links);
        linkView.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.npclib_rule_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListener != null) okListener.onClick(v);
            }
        });
        findViewById(R.id.npclib_rule_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) cancelListener.onClick(v);
            }
        });
    }

    private void addLink(SpannableStringBuilder text, String label, final String url) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), LibWebActivity.class);
                intent.putExtra("value_path", url);
                getContext().startActivity(intent);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setOkOnLinstener(View.OnClickListener listener) {
        okListener = listener;
    }

    public void setCacleOnLinstener(View.OnClickListener listener) {
        cancelListener = listener;
    }
}
