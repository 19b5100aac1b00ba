/*
 * Shows a mixed list of question-title rows and ad rows through the multi-item quick adapter, with
 * each ContentItem's item type choosing the layout. Title rows render their HTML title and open
 * KaoTiActivity with the item when tapped. Ad rows get a new AdLoader that fills the ad container,
 * hosted by the activity passed in at construction.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmelix.ui.act.KaoTiActivity;
import com.solmelix.util.AdLoader;

import java.util.List;

import com.solmelix.model.ContentItem;

public class TimuAdapter extends BaseMultiItemQuickAdapter<ContentItem,BaseViewHolder> implements View.OnClickListener{
    Activity activity;
    public TimuAdapter(List<ContentItem> data, Activity act) {
        super(data);
        // These type numbers must match the item type each ContentItem reports and the cases in
        // convert.
        addItemType(0, R.layout.layout_timu_item);
        addItemType(1, R.layout.layout_admob_item);
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // Only the title row container is a click target, and its tag holds the bound ContentItem.
        if(v.getId()== R.id.item_zwen_layout){
            ContentItem Vbean = (ContentItem)v.getTag();
            // Any exception during launch is printed and swallowed, so a failed start leaves the
            // list in place.
            try{
                Intent inent = new Intent();
                inent.putExtra("intnetvalue",Vbean);
                inent.setClass(mContext,KaoTiActivity.class);
                mContext.startActivity(inent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentItem Bean) {
        switch (helper.getItemViewType()){
            case 0 :
                TextView textview1 = helper.getView(R.id.item_zwen_title);
                final RelativeLayout R1 = helper.getView(R.id.item_zwen_layout);
                Spanned result;
                // API 24 and above take an explicit legacy mode; older levels only have the
                // one-argument overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    result = Html.fromHtml(Bean.title, Html.FROM_HTML_MODE_LEGACY);
                } else {
                    result = Html.fromHtml(Bean.title);
                }
                textview1.setText(result);
                R1.setTag(Bean);
                R1.setOnClickListener(this);
                break;
            case 1 :
                //如果是广告的话，就需要添加广告
                LinearLayout ad = helper.getView(R.id.layout_act_content_ad);
                // A fresh loader and ad request are made on every bind of an ad row, including
                // when a recycled row is rebound.
                AdLoader adview = new AdLoader();
                adview.loadAd(ad, activity,"YOUR_AD_CODE_ID");
                break;

        }

    }
}
