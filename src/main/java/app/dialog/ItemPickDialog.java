/*
 * Shows a titled list of strings from the infos array resource. On a tap, it puts the chosen
 * string into a caller-supplied TextView as both its text and its tag, then closes. The caller
 * sets the target view and calls loadItems to fill the list. The context must be an Activity,
 * because the adapter is built with one.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.R;
import com.solmelix.adpter.StringArrayAdapter;

public class ItemPickDialog extends Dialog implements android.view.View.OnClickListener {

    private TextView titleText;
    private Context context;
    private TextView target;
    private StringArrayAdapter adapter;
    private ListView listView;
    String[] items;

    public ItemPickDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pick);
        titleText = (TextView) findViewById(R.id.titleText);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int p,
                    long arg3) {
                // The tapped position indexes the same infos array that loadItems gives the
                // adapter, so the text and tag match the row shown. The target is not
                // null-checked, so it must be set before any tap.
                target.setTag(context.getResources().getStringArray(
                        R.array.infos)[p]);
                target.setText(context.getResources().getStringArray(
                        R.array.infos)[p]);
                cancel();
            }
        });
    }

    /**
     * Empties the title; before onCreate has bound titleText it does nothing.
     */
    public void clearText(String str) {
        if (titleText != null)
            titleText.setText("");
    }

    /**
     * The list receives the adapter only when this runs after onCreate has bound listView. Earlier
     * calls keep the adapter in the field without attaching it.
     */
    public void loadItems() {
        items = context.getResources().getStringArray(R.array.infos);
        adapter = new StringArrayAdapter((Activity) context, items);
        if (listView != null)
            listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }

    public void setTargetView(TextView textview) {
        this.target = textview;
    }
}
