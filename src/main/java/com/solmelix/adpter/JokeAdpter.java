/*
 * Binds ArticleItem rows into a layout that shows a title and the article content. A tap opens
 * PriseContentJokeActivity, passing the item's content, title and purl as three separate extras.
 * Item type 0 uses item_joke and type 1 is registered with an ad layout. The Activity from the
 * constructor starts the screen.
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
import com.solmelix.ui.PriseContentJokeActivity;
import com.umeng.umcrash.R;

import java.util.List;

public class JokeAdpter extends BaseMultiItemQuickAdapter<ArticleItem ,BaseViewHolder> {

  Activity activity;
  public JokeAdpter( List<ArticleItem> data,Activity activity) {
   super(data);
    addItemType(0, R.layout.item_joke);
    addItemType(1, R.layout.home_taskone_ad_layout);
   this.activity=activity;
  }

  @Override
  protected void convert(BaseViewHolder helper, ArticleItem value) {

    int type=helper.getItemViewType();
    switch(type){
      case 0:
        TextView title=helper.getView(R.id.title);
        TextView type1=helper.getView(R.id.type);
        LinearLayout item=helper.getView(R.id.item_layout);
        title.setText(value.title);
        title.setVisibility(View.VISIBLE);
        // The view with id "type" shows the article content, not a type label.
        type1.setText(value.content);
        item.setTag(value);
        // A new listener is built on every bind. It reads the ArticleItem from the view's tag at
        // click time, so it always sends whichever row the view is bound to at that moment.
        item.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent inent=new Intent();
            // The keys are "intnetvalue" for the content, "intnetvalue_key" for the title and
            // "intnetvalue_1" for purl.
            inent.putExtra("intnetvalue",((ArticleItem)v.getTag()).content);
            inent.putExtra("intnetvalue_key",((ArticleItem)v.getTag()).title);
            inent.putExtra("intnetvalue_1",((ArticleItem)v.getTag()).purl);
            inent.setClass(activity,PriseContentJokeActivity.class);
            activity.startActivity(inent);
          }
        });

        break;
    }
  }


}
