package com.solmelix.bean;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View holder of the list rows: the views of one row, kept in its tag.
 */
public class CacheView {
    public TextView textview1, textview2, textview3;
    public TextView T1, TOne, TTwo, TThree;
    public ImageView imageview1, imageview2, Image1, imageOne;
    public LinearLayout L1;
    public View R1;
    public CheckBox checkbox1;
}
