/*
 * Plain holder for the views of one list row: a check box, two layouts, several images and text
 * views. The code that inflates the row assigns each field so the views can be reused without
 * repeated lookups.
 */
package com.solmelix.model;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder2 {
    public CheckBox checkBox;
    public LinearLayout contentLayout;
    public RelativeLayout headerLayout;
    public ImageView avatarImage;
    public TextView nameText;
    public TextView statusText;
    public TextView countText;
    public TextView actionText;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public TextView titleText;
    public TextView subtitleText;
    public TextView timeText;
    public ImageView arrowImage;

}
