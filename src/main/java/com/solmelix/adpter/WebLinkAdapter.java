/*
 * Lists articles from the inherited data list and inserts an item_native row at every nonzero
 * multiple of 15, shifting later articles down. getCount adds the extra rows, and getView maps
 * each position back to an article index. A tapped article row opens YeshiWebActivity with the
 * article's purl and title. Relative image paths get a fixed host prefix before FinalBitmap loads
 * them.
 */
package com.solmelix.adpter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.baseadapter.ActivityDataAdapter;
import com.solmelix.model.ArticleItem;
import com.solmelix.model.ViewHolder2;
import com.solmelix.ui.YeshiWebActivity;
import com.umeng.umcrash.R;

import net.tsz.afinal.FinalBitmap;

/**
 * Article list in which every fifteenth position shows a separate layout between the articles.
 */
public class WebLinkAdapter extends ActivityDataAdapter {
    /**
     * Keeps nothing; getView creates its own loader with FinalBitmap.create on each bind.
     */
    public void setBitmapUtils(FinalBitmap bitmapUtils) {
    }
    ViewHolder2 holder;
        /**
         * For 16 articles this gives 16 + 14/14 = 17 rows: positions 0 to 14 are articles 0 to 14,
         * 15 is the extra row, and 16 is article 15. Integer division truncates toward zero, so 0
         * or 1 article adds no row.
         */
        @Override
        public int getCount() {
            // the ad rows come on top of the articles: one after the first 15, then one after every 14
            return super.getCount() + (super.getCount() - 2) / 14;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewGroup item = null;
            int mode = 0;
            if (position != 0 && position % 15 == 0) {
                mode = 1;
            } else {
                mode = 0;
            }
            // A mode 1 row is the ad, and the articles after it move down one row each.
            if (mode == 1) {
                item = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.item_native, null);
            } else {
                // item is always null here, so every article row is inflated afresh and
                // convertView is never reused.
                if (item == null) {
                    item = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.weblink_item, null);

                    holder = new ViewHolder2();
                    holder.titleText = (TextView) item.findViewById(R.id.weblink_title);
                    holder.subtitleText = (TextView) item.findViewById(R.id.text2);
                    holder.timeText = (TextView) item.findViewById(R.id.weblink_time);
                    holder.leftIcon = (ImageView) item.findViewById(R.id.imageView1);
                    holder.contentLayout = (LinearLayout)item.findViewById(R.id.l1);
                    item.setTag(holder);
                }
                holder = (ViewHolder2) item.getTag();
                // Subtracting position / 15 skips the extra rows before this one; for example,
                // position 31 lies past the rows at 15 and 30 and reads article 29.
                ArticleItem value = (ArticleItem) data.get(position - position / 15);
                holder.titleText.setText(value.title);
                holder.subtitleText.setText(value.content);
                holder.timeText.setText("");

                 holder.titleText.setVisibility(View.VISIBLE);
                holder.contentLayout.setTag(value);
                // A null imagepath makes startsWith throw, and the catch logs it and leaves the
                // icon as inflated.
                try {
                    if ((value.imagepath).startsWith("http")) {
                        FinalBitmap.create(activity).display(holder.leftIcon, value.imagepath);
                    } else {
                        FinalBitmap.create(activity).display(holder.leftIcon, "http://i.qulishi.com" + value.imagepath );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent inent = new Intent();
                        inent.putExtra("intnetvalue", ((ArticleItem)v.getTag()).purl);
                        inent.putExtra("intnetvalue_key",((ArticleItem)v.getTag()).title);
                        inent.setClass(activity, YeshiWebActivity.class);
                        activity.startActivity(inent);
                    }
                });
            }
            return item;
        }
    }
