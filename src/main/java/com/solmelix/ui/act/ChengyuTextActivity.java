/*
 * Shows the details of one ContentItem passed in the launching intent: its name as the title and
 * headline, plus its pinyin, jieshi, chuchu and lizi text, each in its own TextView. Section
 * headings whose text is empty are hidden. The left back image and the home menu item both finish
 * the activity. An ad is loaded into adContainer once all text is bound.
 */
package com.solmelix.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.model.ContentItem;
import com.solmelix.ui.BaseUI;
import com.solmelix.uitl.ExplosionField;
import com.solmelix.util.AdLoader;
import com.umeng.umcrash.R;

public class ChengyuTextActivity extends BaseUI implements View.OnClickListener {
    ContentItem entry;
    LinearLayout adContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // The caller must put a ContentItem under this key; a missing extra leaves entry null,
         // and the next field read throws.
         entry = (ContentItem) getIntent().getSerializableExtra("intentkey_value_j");
        String name = entry.name;

        setContentView(R.layout.activity_chengtext);
        TextView  Tview= (TextView) findViewById(R.id.title);
        Tview.setText(entry.name);
        ImageView imageback = (ImageView) findViewById(R.id.left);
        imageback.setOnClickListener(this);
        imageback.setVisibility(View.VISIBLE);
        imageback.setImageResource(R.drawable.ic_back);
        ExplosionField.attach(this);
        getSharedPreferences("com.iflytek.setting", MODE_PRIVATE);
        
        findViewById(R.id.right).setOnClickListener(this);

       TextView jieshiview= (TextView) findViewById(R.id.t_jieshi);
        jieshiview.setText(entry.jieshi);

        TextView chuchuview= (TextView) findViewById(R.id.t_chuchu);
        chuchuview.setText(entry.chuchu);

       TextView liziview= (TextView) findViewById(R.id.t_lizi);
        liziview.setText(entry.lizi);

       TextView pyview= (TextView) findViewById(R.id.pinyin1);
        pyview.setText(entry.pinyin);

        TextView chengyuview= (TextView) findViewById(R.id.chengyu);
        chengyuview.setText(entry.name);
        adContainer = (LinearLayout)findViewById(R.id.SplashAdFrameLayout);

        // 解释
        if(TextUtils.isEmpty(entry.jieshi))
            findViewById(R.id.title2).setVisibility(View.GONE);

        // As with the jieshi check above, title3 and title4 are hidden when lizi or chuchu is null
        // or empty, since TextUtils.isEmpty treats both alike.
        if(TextUtils.isEmpty(entry.lizi))
            findViewById(R.id.title3).setVisibility(View.GONE);

        if(TextUtils.isEmpty(entry.chuchu))
            findViewById(R.id.title4).setVisibility(View.GONE);
        // The ad request targets the adContainer found above and runs last, after every text view
        // is filled.
        AdLoader cdview = new AdLoader();
        cdview.loadAd(adContainer,this, "945735749");
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Only the left back image is handled; clicks on the right view fall through to default
        // and do nothing.
        switch (v.getId()) {
            case R.id.left:
               finish();
                break;

            default:
                break;
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item finishes the activity, and the event is still passed on to the
            // superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 together with result code 1 closes this screen; other results are
        // ignored.
        if(requestCode == 1 && resultCode==1) {
            finish();
        }

    }



}
