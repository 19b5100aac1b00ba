/*
 * Same layout and title handling as JclassListDialog, but type() fills the list from the text_type
 * string array. It registers no item-click listener, so tapping an entry writes nothing to the
 * TextView passed to settextView.
 */
package com.solmelix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solmelix.adpter.DialogAdpter;
import com.solmelix.imageku.R;

import java.util.Arrays;

public class ListDialog extends Dialog implements View.OnClickListener{
	private DialogAdpter adpter;
	private Context context;
	
	private RecyclerView Lview;
	private TextView Tview,textview;
	private String title;
	public ListDialog(Context context) {
		super(context);
	}
	public ListDialog(Context context,int theme) {
		super(context, theme);
		// context is assigned only here, so type() needs this constructor.
		this.context=context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_dialog_ui);
		Tview=(TextView)findViewById(R.id.textView1);
		Lview=(RecyclerView)findViewById(R.id.listview);
	}
	String[] strs;
	/**
	 * The title is applied to Tview only when onCreate has already run.
	 */
	public void setstr(String str){
		this.title=str;
		if(Tview!=null){
			Tview.setText(str);
		}
	}
	public void type(){
		// The array is wrapped with Arrays.asList, which gives a fixed-size list backed by strs.
		strs=context.getResources().getStringArray(R.array.text_type);
		adpter=new DialogAdpter(Arrays.asList(strs));
		if(Lview!=null)
			Lview.setAdapter(adpter);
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
