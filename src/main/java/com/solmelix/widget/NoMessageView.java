/*
 * Inflates the no_msg layout, adds it as a header of the given list, and returns the rno
 * RelativeLayout found inside that header, typed as View.
 */
package com.solmelix.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solmelix.imageku.R;

public class NoMessageView {
    public  View  setview(Activity activity, ListView listView){
        LayoutInflater inflater=activity.getLayoutInflater();
        View v=inflater.inflate(R.layout.no_msg,null);
        listView.addHeaderView(v);
        RelativeLayout relativeLayout= (RelativeLayout) v.findViewById(R.id.rno);
        return relativeLayout;
    }
}
