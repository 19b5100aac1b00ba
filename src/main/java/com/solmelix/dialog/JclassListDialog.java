/*
 * Dialog that shows the entries of the jclass_type string array in a RecyclerView. When an entry
 * is tapped, it writes that entry as both text and tag into a TextView supplied from outside, then
 * closes. Callers use the theme constructor, then call settextView and type(), and may call setstr
 * for the title. The views exist only after onCreate, so setstr and type() called earlier leave
 * them untouched.
 */
package com.solmelix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.adpter.DialogAdpter;
import com.solmelix.imageku.R;

import java.util.Arrays;

public class JclassListDialog extends Dialog implements View.OnClickListener{
	private DialogAdpter adpter;
	private Context context;
	
	private RecyclerView Lview;
	private TextView Tview,textview;
	private String title;
	public JclassListDialog(Context context) {
		super(context);
	}
	public JclassListDialog(Context context,int theme) {
		super(context, theme);
		// Only this constructor assigns context, and type() reads the string array through it.
		this.context=context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_dialog_ui);
		Tview=(TextView)findViewById(R.id.textView1);
		Lview=(RecyclerView)findViewById(R.id.listview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		// A LinearLayoutManager stacks the entries in one vertical column.
		Lview.setLayoutManager(layoutManager);
	}
	String[] strs;
	/**
	 * Before onCreate, Tview is null, so only the title field is stored.
	 */
	public void setstr(String str){
		this.title=str;
		if(Tview!=null){
			Tview.setText(title);
		}
	}
	/**
	 * Each call builds a fresh adapter from the array. Before onCreate it is never attached,
	 * because Lview is still null.
	 */
	public void type(){
		strs=context.getResources().getStringArray(R.array.jclass_type);
		adpter=new DialogAdpter(Arrays.asList(strs));
		if(Lview!=null)
			Lview.setAdapter(adpter);
		adpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The chosen string goes into the tag as well as the text, so a caller can read
				// the selection back from the view.
				textview.setTag(adpter.getData().get(position));
				textview.setText(adpter.getData().get(position));
				dismiss();
			}
		});
	}
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		
		}
	}
		
		public void settextView(TextView texts){
			this.textview=texts;
		}
}
