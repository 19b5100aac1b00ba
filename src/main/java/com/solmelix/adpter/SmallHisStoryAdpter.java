/*
 * Binds ArticleItem rows that show only a title. A tap opens PriseContentOneActivity with the
 * item's purl under "intnetvalue" and its title under "intnetvalue_key". A single item type, 0, is
 * registered, with the item_small layout. The Activity from the constructor starts the screen.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmelix.model.ArticleItem;
import com.solmelix.ui.PriseContentOneActivity;
import com.umeng.umcrash.R;

import java.util.List;

public class SmallHisStoryAdpter extends BaseMultiItemQuickAdapter<ArticleItem ,BaseViewHolder> {

  Activity activity;
  public SmallHisStoryAdpter( List<ArticleItem> data,Activity activity) {
   super(data);
    // convert's switch also handles only type 0.
    addItemType(0, R.layout.item_small);
   this.activity=activity;
  }

  @Override
  protected void convert(BaseViewHolder helper, ArticleItem value) {

    int type=helper.getItemViewType();
    switch(type){
      case 0:
        TextView title=helper.getView(R.id.title);
        LinearLayout item=helper.getView(R.id.item_layout);
        title.setText(value.title);
        title.setVisibility(View.VISIBLE);
        item.setTag(value);
        // The listener reads the ArticleItem from the view's tag when clicked, not from the
        // bind-time value.
        item.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent inent=new Intent();
            // The same "intnetvalue" key carries content in JokeAdpter but purl here.
            inent.putExtra("intnetvalue",((ArticleItem)v.getTag()).purl);
            inent.putExtra("intnetvalue_key",((ArticleItem)v.getTag()).title);
            inent.setClass(activity,PriseContentOneActivity.class);
            activity.startActivity(inent);
          }
        });

        break;
    }
  }


}
