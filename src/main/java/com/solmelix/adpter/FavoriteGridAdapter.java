/*
 * Shows the user's saved guides as a grid, with a trailing "添加" cell that opens GuidActivity. A
 * tap on a saved cell starts the screen named by the row's "activity" column and passes its "url"
 * and "title". A long press opens a full-screen popup with two entries, routed through this
 * class's onClick: one sends a home-screen shortcut broadcast, the other drops the guide from the
 * grid and sets its "mark" to 0 in the "guids" table. The popup field is shared between
 * showPopupMenu and onClick, so onClick works only after a popup has been shown.
 */
package com.solmelix.adpter;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solmelix.baseadapter.ActivityDataAdapter;
import com.solmelix.model.ViewHolder2;
import com.solmelix.db.LocalDatabase;
import com.solmelix.ui.GuidActivity;
import com.solmelix.ui.ThemeHelper;
import com.solmelix.widget.CancelDialog;
import com.umeng.umcrash.R;

public class FavoriteGridAdapter extends ActivityDataAdapter implements OnClickListener {
    /**
     * Holder of the cell most recently bound; it is fetched again from the view's tag on each
     * call.
     */
    ViewHolder2 holder;
    private PopupWindow popupWindow;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.dyue_item, null);
            this.holder = new ViewHolder2();
            this.holder.leftIcon = (ImageView) convertView.findViewById(R.id.imageView1);
            this.holder.rightIcon = (ImageView) convertView.findViewById(R.id.imageView2);
            this.holder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.l1);
            this.holder.titleText = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(this.holder);
        }
        this.holder = (ViewHolder2) convertView.getTag();
        // Position tag on the right icon, which both branches below hide.
        this.holder.rightIcon.setTag(Integer.valueOf(position));
        // True for every cell except the last; with 3 saved rows getCount is 4, so position 3
        // becomes the add cell, which reads no data.
        if (getCount() - position != 1) {
            ContentValues value = (ContentValues) this.data.get(position);
            this.holder.titleText.setText(value.getAsString("title"));
            this.holder.titleText.setVisibility(0);
            this.holder.rightIcon.setVisibility(8);
            this.holder.leftIcon.setVisibility(0);
            Glide.with(this.activity).load(value.getAsString("imagepath")).into(this.holder.leftIcon);
            // The header carries the row's ContentValues for both the click and the long-press
            // handlers.
            this.holder.headerLayout.setTag(value);
            this.holder.headerLayout.setOnLongClickListener(new OnLongClickListener() {
                public boolean onLongClick(View v) {
                    FavoriteGridAdapter.this.showPopupMenu(v);
                    return true;
                }
            });
            this.holder.headerLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    try {
                        Intent inent = new Intent();
                        inent.putExtra("intnetvalue", ((ContentValues) v.getTag()).getAsString("url"));
                        inent.putExtra("intnetvalue_key", ((ContentValues) v.getTag()).getAsString("title"));
                        // The target screen is "com.solmelix.ui." plus the row's "activity" column. If
                        // no such class exists, startActivity throws and the error dialog is shown
                        // instead.
                        inent.setClassName(FavoriteGridAdapter.this.activity.getPackageName(), "com.solmelix.ui." + ((ContentValues) v.getTag()).getAsString("activity"));
                        FavoriteGridAdapter.this.activity.startActivity(inent);
                    } catch (Exception e) {
                        FavoriteGridAdapter.this.showErrorDialog();
                        e.printStackTrace();
                    }
                }
            });
        } else {
            this.holder.titleText.setVisibility(0);
            this.holder.titleText.setText("添加");
            this.holder.leftIcon.setVisibility(8);
            this.holder.rightIcon.setVisibility(8);
            this.holder.leftIcon.setVisibility(0);
            this.holder.leftIcon.setImageResource(R.mipmap.add_withdraw_icon);
            // Clears any long-press handler left on a recycled saved cell, so the add cell opens
            // no popup.
            this.holder.headerLayout.setOnLongClickListener(null);
            this.holder.headerLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent inent = new Intent();
                    inent.setClass(FavoriteGridAdapter.this.activity, GuidActivity.class);
                    FavoriteGridAdapter.this.activity.startActivity(inent);
                }
            });
        }
        return convertView;
    }

    // One extra trailing cell that opens the guide screen.
    public int getCount() {
        return this.data.size() + 1;
    }

    /**
     * Inflates the popup, applies the theme and copies the pressed cell's ContentValues onto both
     * menu entries, so onClick knows which guide to act on.
     */
    private void showPopupMenu(View v) {
        View view = this.activity.getLayoutInflater().inflate(R.layout.p_dyue_1, null);
        ThemeHelper themeHelper = new ThemeHelper();
        themeHelper.applyTheme(view.findViewById(R.id.lbg), this.activity);
        view.findViewById(R.id.l1).setOnClickListener(this);
        view.findViewById(R.id.l2).setOnClickListener(this);
        view.findViewById(R.id.image1).setOnClickListener(this);
        view.findViewById(R.id.l1).setTag(v.getTag());
        view.findViewById(R.id.l2).setTag(v.getTag());
        TextView tview = (TextView) view.findViewById(R.id.timeview);
        tview.setText("" + ((ContentValues) v.getTag()).getAsString("title"));
        tview.setTextColor(this.activity.getResources().getColor(R.color.white));
        // -1 is MATCH_PARENT for width and height; being focusable and outside-touchable with a
        // background drawable lets a tap outside or the back key close it.
        this.popupWindow = new PopupWindow(view, -1, -1);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 80 is Gravity.BOTTOM; the popup is anchored to the activity's view with id list, so the
        // hosting activity must contain that view.
        this.popupWindow.showAtLocation((View) this.activity.findViewById(R.id.list), 80, 0, 0);
    }

    /**
     * l1 makes a shortcut for the guide and l2 removes it; any other registered view, such as
     * image1, only closes the popup.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.l1:
                ContentValues value1 = (ContentValues) v.getTag();
                createShortcut(value1.getAsString("title"), value1);
                break;
            case R.id.l2:
                ContentValues value = (ContentValues) v.getTag();
                // The item leaves the list and the grid is redrawn before the database write; the
                // same ContentValues object is then marked 0 and saved by id.
                this.data.remove(value);
                notifyDataSetChanged();
                value.put("mark", Integer.valueOf(0));
                LocalDatabase.getInstance(this.activity).updateById(value, "guids", value.getAsString("id"));
                break;
        }
        this.popupWindow.dismiss();
    }

    /**
     * Sends the launcher's install-shortcut broadcast, with the guide title as the label and the
     * app's launcher icon.
     */
    private void createShortcut(String name, ContentValues values) {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra("android.intent.extra.shortcut.NAME", name);
        ComponentName comp = new ComponentName(this.activity.getPackageName(), "." + this.activity.getLocalClassName());
        shortcut.putExtra("android.intent.extra.shortcut.INTENT", new Intent("android.intent.action.MAIN").setComponent(comp));
        ShortcutIconResource iconRes = ShortcutIconResource.fromContext(this.activity, R.mipmap.ic_luncher);
        shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconRes);
        Intent intent3 = new Intent();
        intent3.setClassName("com.solmelix.imageku", "com.solmelix.ui." + values.getAsString("activity"));
        intent3.putExtra("intnetvalue", values.containsKey("url") ? values.getAsString("url") : "");
        intent3.putExtra("intnetvalue_key", name);
        // This second value under the same INTENT key replaces the MAIN intent put above, so the
        // shortcut starts the guide's screen in the com.solmelix.imageku package with its url
        // (empty if absent) and title.
        shortcut.putExtra("android.intent.extra.shortcut.INTENT", intent3);
        this.activity.sendBroadcast(shortcut);
    }

    /**
     * Shows CancelDialog, then sets its window width to the display width.
     */
    private void showErrorDialog() {
        CancelDialog dialog = new CancelDialog(this.activity, R.style.MyDialog);
        dialog.show();
        WindowManager windowManager = this.activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
    }
}
