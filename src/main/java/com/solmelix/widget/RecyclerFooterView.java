/*
 * Footer for lists that inflates a one-text layout into itself in both constructors and lets
 * callers set that text from a String or a string resource id.
 */
package com.solmelix.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tdpanda.npclib.www.R;

public class RecyclerFooterView extends LinearLayout {

    Context context;
    TextView textView;

    public RecyclerFooterView(Context context) {
        super(context);
        this.context = context;
        // Passing this as root attaches the layout's children directly to this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.recycler_footer_view, this);
        textView = (TextView) findViewById(R.id.text);
    }

    public RecyclerFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.recycler_footer_view, this);
        textView = (TextView) findViewById(R.id.text);
    }

    /**
     * A String is shown as given; an Integer goes to setText(int) and is looked up as a string
     * resource id, so a plain number like 5 would be treated as an id. Any other type, and null,
     * is ignored.
     */
    public void setText(Object o) {
        if (o instanceof String) {
            if (textView != null) {
                textView.setText(o.toString());
            }
        } else if (o instanceof Integer) {
            if (textView != null) {
                textView.setText(Integer.parseInt(o.toString()));
            }
        }
    }

}
