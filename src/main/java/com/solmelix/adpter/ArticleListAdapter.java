/*
 * Builds each article row for a list. The title is shown, and the content text is loaded into a
 * second line that stays hidden. Tapping the row opens PriseTangshiContentActivity. The row's
 * ArticleItem is stored as the tag of its content layout, so the click handler reads the item
 * bound last rather than capturing a position.
 */
package com.solmelix.adpter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.baseadapter.ActivityDataAdapter;
import com.solmelix.model.ArticleItem;
import com.solmelix.model.ViewHolder2;
import com.solmelix.ui.PriseTangshiContentActivity;
import com.umeng.umcrash.R;

public class ArticleListAdapter extends ActivityDataAdapter {
    ViewHolder2 holder;

    @SuppressLint({"NewApi"})
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout item = null;
        if (null == null) {
            item = (LinearLayout) this.activity.getLayoutInflater().inflate(R.layout.ztuijian_item, null);
            this.holder = new ViewHolder2();
            this.holder.titleText = (TextView) item.findViewById(R.id.title);
            this.holder.subtitleText = (TextView) item.findViewById(R.id.text2);
            this.holder.contentLayout = (LinearLayout) item.findViewById(R.id.l1);
            item.setTag(this.holder);
        }
        this.holder.contentLayout.setBackgroundResource(R.drawable.more_3_onclick);
        // Reads back the holder just stored as the tag, so the holder and the item below refer to
        // the same row.
        this.holder = (ViewHolder2) item.getTag();
        ArticleItem value = (ArticleItem) this.data.get(position);
        this.holder.titleText.setText(value.title);
        this.holder.titleText.setTextColor(this.activity.getResources().getColor(R.color.back_1));
        // 0 is View.VISIBLE and 8, used below, is View.GONE, so the content is set on the subtitle
        // but kept hidden.
        this.holder.titleText.setVisibility(0);
        this.holder.subtitleText.setText(value.content);
        this.holder.subtitleText.setVisibility(8);
        // Tagging the layout with the item lets the click logic find which article was tapped.
        this.holder.contentLayout.setTag(value);
        this.holder.contentLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent inent = new Intent();
                // The target screen receives content, title and purl under the keys "intnetvalue",
                // "intnetvalue_key" and "intnetvalue_1".
                inent.putExtra("intnetvalue", ((ArticleItem) v.getTag()).content);
                inent.putExtra("intnetvalue_key", ((ArticleItem) v.getTag()).title);
                inent.putExtra("intnetvalue_1", ((ArticleItem) v.getTag()).purl);
                inent.setClass(ArticleListAdapter.this.activity, PriseTangshiContentActivity.class);
                ArticleListAdapter.this.activity.startActivity(inent);
            }
        });
        return item;
    }
}
