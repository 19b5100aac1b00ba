/*
 * Inflates a header layout, adds it to a ListView and returns the RelativeLayout inside it so
 * callers can fill it.
 */
package com.solmelix.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tdpanda.npclib.www.R;

public class ListHeaderHelper {

    
    public View addListHeader(Activity mActivity, ListView listView) {
        View header = mActivity.getLayoutInflater()
                .inflate(R.layout.list_header_layout, null);
        listView.addHeaderView(header);
        RelativeLayout container = (RelativeLayout) header
                .findViewById(R.id.header_root_rv);
        // Returns the inner container, not the header root; if that view is not a RelativeLayout,
        // the cast throws.
        return container;
    }
}
