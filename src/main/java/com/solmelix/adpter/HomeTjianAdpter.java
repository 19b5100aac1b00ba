/*
 * Binds a mixed list of ChatMessage rows into two layouts picked by item type. Type 0 is an
 * article card with a title, a type label, an optional user tag, a round avatar and trimmed
 * content. Type 1 fills an ad container through AdLoader. The adapter itself is the click listener
 * for every card: a tap reads the ChatMessage stored in the card's tag, copies it into an AppItem
 * and opens JZWenContentActivity. The Activity given to the constructor serves both as the Glide
 * context and as the starter of that screen.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmelix.model.AppItem;
import com.solmelix.model.ChatMessage;
import com.solmelix.ui.JZWenContentActivity;
import com.solmelix.util.AdLoader;
import com.tdpanda.npclib.www.R;

import java.util.List;

public class HomeTjianAdpter extends BaseMultiItemQuickAdapter<ChatMessage,BaseViewHolder>  implements View.OnClickListener{
 
  Activity activity;
   public HomeTjianAdpter(@Nullable List<ChatMessage> data,Activity activity) {
    super(data);
     // Type 0 maps to the article layout and type 1 to the ad layout. convert switches on the same
     // two numbers, so each item's own type value decides which branch fills it.
     addItemType(0, R.layout.home_one_ad_layout);
     addItemType(1, R.layout.home_one_ad_layout_2);
    this.activity=activity;
   }

  @Override
  public void onClick(View v) {
     // Only the card id is handled. The tag set in convert is the only link back to the tapped
     // row.
     switch (v.getId()){
        case R.id.item:
        ChatMessage Vbean= (ChatMessage) v.getTag();
        AppItem bean=new AppItem();
        // AppItem.text receives the message id rather than its text, and name receives the title.
        // Both travel to the next screen under the "intnetvalue" extra.
        bean.text=Vbean.id;
        bean.name=Vbean.title;
        // If starting the screen throws, the exception is printed and the list stays on screen.
        try {
      Intent inent=new Intent();
          inent.putExtra("intnetvalue",bean);
          inent.setClass(activity,JZWenContentActivity.class);
          activity.startActivity(inent);
        }catch (Exception e){
          e.printStackTrace();
        }

          break;

    }
  }

  @Override
  protected void convert(BaseViewHolder helper, ChatMessage value) {
    int type=helper.getItemViewType();
      switch(type){
            case 0:
              TextView title=helper.getView(R.id.tv_title);
              TextView typeText=helper.getView(R.id.type);
              TextView content=helper.getView(R.id.content);
              TextView editclick=helper.getView(R.id.editclick);
              TextView summary=helper.getView(R.id.summary);
              TextView typeUser=helper.getView(R.id.typeuser);
              RelativeLayout  item=helper.getView(R.id.item);
              ImageView  imageOne=helper.getView(R.id.imageOne);
              title.setText(value.title);
              typeText.setText(value.type);
              // A null or empty typeUser collapses the tag view, so a recycled card never keeps
              // the previous row's tag.
              if(!TextUtils.isEmpty(value.typeUser)){
                  typeUser.setVisibility(View.VISIBLE);
                  typeUser.setText(value.typeUser);
              }else{
                  typeUser.setVisibility(View.GONE);
              }
              // With no user, the pending image request is cleared and the drawable removed, so a
              // recycled avatar view does not show another row's picture.
              if(value.user!=null){
                  Glide.with(activity).load(value.user.image).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageOne);
              }else{
                  Glide.with(activity).clear(imageOne);
                  imageOne.setImageDrawable(null);
              }


              try {
                  // Drops the last five characters, so a 12-character content shows its first 7.
                  // Null content, or content shorter than five characters, throws and is caught,
                  // so the content is left empty on that bind.
                  String str=value.content;
                  content.setText(str.subSequence(0,str.length()-5));
              }catch (Exception e){
                  content.setText("");
                  e.printStackTrace();
              }

              editclick.setText("");
              // Storing the row's ChatMessage in the tag lets the one shared listener tell which
              // card was tapped.
              item.setTag(value);
              item.setOnClickListener(this);

              break;
          case 1:
              LinearLayout  adContainer=helper.getView(R.id.ad_container);
              // A new AdLoader is made on each bind of an ad row, so scrolling that row back into
              // view loads an ad into the same container again.
              AdLoader saider =new AdLoader();
              saider.loadAd(adContainer,activity,"YOUR_AD_SLOT_ID");
              break;
      }

  }
}
