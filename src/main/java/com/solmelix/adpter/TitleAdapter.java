/*
 * Lists ChatMessage titles in a RecyclerView. A tap turns the message into an AppItem (id as text,
 * title as name) and opens RenSZInfoActivity, passing along the type set through setType. Each row
 * has an ad container that, when the "adview_tag" preference is true, is visible only at positions
 * 5 and 10.
 */
package com.solmelix.adpter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.ui.RenSZInfoActivity;
import com.solmelix.uitl.PrefsHelper;

import com.solmelix.model.AppItem;
import com.solmelix.model.ChatMessage;

public class TitleAdapter extends BaseRclvAdapter<ChatMessage> implements View.OnClickListener{
    /**
     * Defaults to 0 and is only read in onClick, where it is sent under "intnetvalue_key".
     */
    int type;
    Context context;
    public TitleAdapter(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    public int getItemType(int position) {
        return 0;
    }
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_timu_item,parent,false);
        return new TitleViewHolder(view);
    }
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder titleHolder = (TitleViewHolder)holder;
        ChatMessage Bean = list.get(position);
        titleHolder.titleText.setText(Bean.title);
        titleHolder.itemLayout.setTag(Bean);
        titleHolder.itemLayout.setOnClickListener(this);
        // When the preference is true, position 5 or 10 shows the container and, for example,
        // position 4 hides it. When it is false, visibility is left as it was.
        if(PrefsHelper.getInstance(context).getBoolean("adview_tag")){
            if(position !=5 && position !=10){
                titleHolder.adContainer.setVisibility(View.GONE);
            }else{
                titleHolder.adContainer.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.item_zwen_layout){
            ChatMessage Vbean = (ChatMessage) v.getTag();
            // The receiving activity gets an AppItem rather than the ChatMessage itself, with id
            // mapped to text and title to name.
            AppItem bean = new AppItem();
            bean.text = Vbean.id;
            bean.name = Vbean.title;
            try{
                Intent inent = new Intent();
                inent.putExtra("intnetvalue",bean);
                inent.putExtra("intnetvalue_key",type);
                inent.setClass(context, RenSZInfoActivity.class);
                context.startActivity(inent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }
    //TextView - > titleText 类型的文字
    //RelativeLayout - > itemLayout 包裹在子布局外面的容器
    //LinearLayout - > adContainer 放置广告的容器
    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        RelativeLayout itemLayout;
        LinearLayout adContainer;
        public TitleViewHolder(View convertView) {
            super(convertView);
            titleText = (TextView)convertView.findViewById(R.id.item_zwen_title);
            itemLayout = (RelativeLayout)convertView.findViewById(R.id.item_zwen_layout);
            adContainer = (LinearLayout)convertView.findViewById(R.id.layout_act_content_ad);
        }
    }

    /**
     * Because type is read only at click time, a change here affects the next tap without a
     * rebind.
     */
    public void setType(int type) {
        this.type = type;
    }
}
