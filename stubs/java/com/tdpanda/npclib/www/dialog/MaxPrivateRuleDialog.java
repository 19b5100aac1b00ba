// Stand-in for the npclib library (com.tdpanda.npclib, not served): the privacy-policy dialog with the app's own
// texts above the two policy links (see PrivateRuleDialog); initRecycle gives the texts, one paragraph each.
package com.tdpanda.npclib.www.dialog;

import android.app.Activity;
import android.text.SpannableString;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tdpanda.npclib.www.R;

import java.util.List;
import java.util.Map;

public class MaxPrivateRuleDialog extends PrivateRuleDialog {

    public MaxPrivateRuleDialog(Activity activity, Map<String, String> urls) {
        super(activity, urls);
    }

    public void initRecycle(List<SpannableString> texts) {
        LinearLayout box = (LinearLayout) findViewById(R.id.npclib_rule_texts);
        box.removeAllViews();
        for (SpannableString text : texts) {
            TextView view = new TextView(getContext());
            view.setText(text);
            view.setPadding(0, 12, 0, 0);
            box.addView(view);
        }
    }
}
