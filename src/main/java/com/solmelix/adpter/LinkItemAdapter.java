/*
 * Shows link items with a title and an image loaded by Glide; tapping a row opens EdanyuanActivity
 * with the item's purl and title. Each row layout carries its ArticleItem as a tag, and this
 * adapter is the click listener for every row.
 */
package com.solmelix.adpter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solmelix.baseadapter.ActivityDataAdapter;
import com.solmelix.model.ArticleItem;
import com.solmelix.model.ViewHolder2;
import com.solmelix.ui.EdanyuanActivity;
import com.umeng.umcrash.R;

public class LinkItemAdapter extends ActivityDataAdapter implements OnClickListener {
    ViewHolder2 holder;

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.ehistory_item, null);
            this.holder = new ViewHolder2();
            this.holder.rightIcon = (ImageView) convertView.findViewById(R.id.imageView2);
            this.holder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.l1);
            this.holder.titleText = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(this.holder);
        }
        // Reads the holder back from the tag, which covers both new and recycled views.
        this.holder = (ViewHolder2) convertView.getTag();
        ArticleItem value = (ArticleItem) this.data.get(position);
        Glide.with(this.activity).load(value.imagepath).into(this.holder.rightIcon);
        this.holder.titleText.setText(value.title);
        // onClick uses this ArticleItem tag to know which row was tapped.
        this.holder.headerLayout.setTag(value);
        this.holder.headerLayout.setOnClickListener(this);
        return convertView;
    }

    /**
     * Only the row layout with id l1 reacts; the item's purl goes under "intnetvalue" and its
     * title under "intnetvalue_key".
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.l1:
                Intent inent = new Intent();
                inent.putExtra("intnetvalue", ((ArticleItem) v.getTag()).purl);
                inent.putExtra("intnetvalue_key", ((ArticleItem) v.getTag()).title);
                inent.setClass(this.activity, EdanyuanActivity.class);
                this.activity.startActivity(inent);
                return;
            default:
                return;
        }
    }
}
