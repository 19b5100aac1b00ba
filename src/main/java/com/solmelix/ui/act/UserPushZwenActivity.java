/*
 * Shows the signed-in user's own entries in a paged list, fetched from a remote service by the
 * user id stored under "openid", and lets the user delete one after a confirmation dialog.
 * initView builds the list and requests page 0, and the adapter's load-more callback requests each
 * later page with the same user id. An empty page or a false return flag turns load-more off and,
 * when nothing is loaded, shows an empty-state footer. Deletion runs from the context menu through
 * showDeleteDialog to deleteZwen, which drops the entry locally only after the server reports
 * success.
 */
package com.solmelix.ui.act;

import android.content.Context;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.adpter.UserZwenAdpter;
import com.solmelix.bean.VoiceBean;
import com.solmelix.ui.BaseActivity;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.util.LoadingDialogHelper;
import com.solmelix.widget.RecyclerFooterView;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.ToastShowUtil;
import com.umeng.umcrash.R;

import com.solmelix.model.ChatMessage;
import com.solmelix.model.ChatResult;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class UserPushZwenActivity extends BaseActivity implements
		OnClickListener {
	String userId;

	@BindView(R.id.listview)
    RecyclerView listview;
	private UserZwenAdpter adapter;

	/**
	 * Index of the next page to request; it starts at 0 and is bumped after every successful HTTP
	 * reply, so load-more always asks for the page after the last one answered.
	 */
	private int page = 0;

	/**
	 * Message 1 is posted by loadPage when the service returns a false flag; it stops further
	 * load-more requests and refreshes the footer.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				adapter.setEnableLoadMore(false);
				updateFooter();
			}
		};
	};

	@BindView(R.id.clear)
    ImageView Cleartableview;

	@BindView(R.id.title)
	TextView Tiview;

	@BindView(R.id.back)
	View backView;

	@Override
	public int getLayoutId() {
		return R.layout.sctivity_userpushzwen;
	}

	@Override
	public void initView() {
		initRecyclerView();
	}

	@Override
	public void initListener() {

	}

	/**
	 * The adapter must exist before loadPage runs, because its callback writes into the adapter;
	 * the load-more listener is given the RecyclerView so the adapter can watch its scrolling.
	 */
	private void initRecyclerView() {
		backView.setVisibility(View.VISIBLE);
		Tiview.setText(R.string.i_pulish_zwan);
		backView.setOnClickListener(this);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		listview.setLayoutManager(linearLayoutManager);
		Cleartableview.setOnClickListener(this);
		Cleartableview.setImageResource(R.drawable.sandian);
		// The clear button gets a listener and image but starts hidden, so its toggle in onClick
		// only fires once something makes it visible.
		Cleartableview.setVisibility(View.GONE);
		adapter = new UserZwenAdpter(this, new ArrayList<ChatMessage>());
		listview.setAdapter(adapter);
		userId = PrefsHelper.getInstance(this).getString("openid");
		loadPage(userId, page);
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				loadPage(userId, page);
			}
		}, listview);
	}

	/**
	 * xpage is captured by the callback so it can tell the first page from later ones: with xpage
	 * 0 the list is replaced, and with xpage 2 the new items are appended to what pages 0 and 1
	 * loaded.
	 */
	private void loadPage(String user, final int xpage) {
		String path = "http://api.example/Zuowen/Service/getuserzuowen.php?user="
				+ user + "&page=" + xpage;
		HttpMannanger.getSafeHttp(this, path, new HttpCallBack() {
			@Override
			public void onBackListenerSuceesse(Object result) {
				ChatResult Bean = JSON.parseObject(result.toString(),
						ChatResult.class);
				if (Bean.J_return) {
					if (xpage == 0) {
						adapter.setNewData(Bean.J_data);
					} else {
						// The adapter's own list is extended in place and then passed back, so the
						// earlier pages stay in front of the new items.
						List<ChatMessage> jdata = adapter.getData();
						jdata.addAll(Bean.J_data);
						adapter.setNewData(jdata);
					}
					// If the size check throws, the exception is printed and load-more stays on,
					// and loadMoreComplete below still runs.
					try {
						if (Bean.J_data.size() == 0) {
							adapter.setEnableLoadMore(false);
							updateFooter();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Ending the loading state is what lets the next scroll to the bottom fire
					// another request.
					adapter.loadMoreComplete();
					adapter.notifyDataSetChanged();
				} else {
					adapter.loadMoreComplete();
					messageHandler.sendEmptyMessage(1);
				}
				page++;
			}

			@Override
			public void onBackListenerSafeNetError(Object result) {
				// On a network error the page counter is not advanced, so the retry offered by
				// loadMoreFail asks for the same page again.
				adapter.loadMoreFail();
				ToastShowUtil.toast(UserPushZwenActivity.this,
						result.toString());
			}

			@Override
			public void onBackListenerFailer(Object result) {
				adapter.loadMoreFail();
				ToastShowUtil.toast(UserPushZwenActivity.this,
						result.toString());
			}
		});
	}

	/**
	 * Example: if page 0 comes back with zero items the list is empty, so the footers are replaced
	 * by a single RecyclerFooterView; with any items loaded, all footers are removed.
	 */
	private void updateFooter() {
		if (adapter.getData().size() == 0) {
			adapter.removeAllFooterView();
			RecyclerFooterView footerView = new RecyclerFooterView(this);
			adapter.addFooterView(footerView);
		} else {
			adapter.removeAllFooterView();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.clear:
			// Toggles the adapter's mark between 0 and 1; any value other than 0 becomes 0.
			if (adapter.mark == 0) {
				adapter.setMark(1);
			} else {
				adapter.setMark(0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.delete:
			// This relies on the menu item's action view having been tagged with the ChatMessage
			// it belongs to.
			ChatMessage values = (ChatMessage) item.getActionView().getTag();
			showDeleteDialog("请谨慎操作，是否删除当前未审核通过作文?", true, values);
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Shows a loading dialog and sends a GET carrying the entry's id. On failure only the loading
	 * dialog is closed and the list is left unchanged.
	 */
	private void deleteZwen(final ChatMessage itembean) {
		LoadingDialogHelper.showLoading(this);
		String path = "http://api.example/Zuowen/Service/deletlezwen.php?id="
				+ itembean.id;
		net.tsz.afinal.FinalHttp fh = new net.tsz.afinal.FinalHttp();
		fh.get(path, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				LoadingDialogHelper.dismissLoading();
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString() + "<<<<<<<<<<");
				LoadingDialogHelper.dismissLoading();
				// The entry is removed by object equality, so it must be the same ChatMessage that
				// the list holds.
				adapter.getData().remove(itembean);
				adapter.notifyDataSetChanged();
				super.onSuccess(t);
			}
		});
	}

	private void showDeleteDialog(String updataStr, boolean isClose,
			final ChatMessage itembean) {
		View viewlayout = LayoutInflater.from(UserPushZwenActivity.this)
				.inflate(R.layout.updata_dialog, null);
		final AlertDialog eixtdialog = createConfirmDialog(
				UserPushZwenActivity.this, viewlayout, updataStr,
				R.string.cancel, R.string.delete, isClose);
		// The confirm button is found by the Integer tag 1 that createConfirmDialog puts on it, so
		// this lookup must run after that call.
		viewlayout.findViewWithTag(1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				eixtdialog.dismiss();
				deleteZwen(itembean);
			}
		});
	}

	/**
	 * Each text argument is either a String, which is shown as is, or a string resource id whose
	 * text form is parsed back to an int; for example R.string.cancel arrives boxed as an Integer
	 * and is passed to setText as its int value. When isoutTathou is false, the cancel button and
	 * its divider are hidden and the dialog cannot be dismissed by back or by an outside touch.
	 */
	public static AlertDialog createConfirmDialog(final Context activity,
			View layout, Object textID, Object cancleID, Object yesID,
			boolean isoutTathou) {
		final TextView dialog_text = (TextView) layout
				.findViewById(R.id.dialog_text);
		final TextView dialog_cancle = (TextView) layout
				.findViewById(R.id.dialog_cancle);
		final TextView dialog_sure = (TextView) layout
				.findViewById(R.id.dialog_sure);
		View lineView = layout.findViewById(R.id.view_line);
		if (!isoutTathou) {
			dialog_cancle.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		}
		if (textID instanceof String) {
			dialog_text.setText(textID + "");
		} else {
			dialog_text.setText(Integer.parseInt(textID + ""));
		}
		if (cancleID instanceof String) {
			dialog_cancle.setText(cancleID + "");
		} else {
			dialog_cancle.setText(Integer.parseInt(cancleID + ""));
		}
		if (yesID instanceof String) {
			dialog_sure.setText(yesID + "");
		} else {
			dialog_sure.setText(Integer.parseInt(yesID + ""));
		}
		dialog_cancle.setTag(0);
		dialog_sure.setTag(1);
		final AlertDialog myDialog = new AlertDialog.Builder(activity).create();
		myDialog.setCanceledOnTouchOutside(isoutTathou);
		myDialog.setCancelable(isoutTathou);
		Window window = myDialog.getWindow();
		final WindowManager.LayoutParams params = window.getAttributes();
		// The window's width, content view and transparent background are applied only after show,
		// when AlertDialog has already installed its default layout, so the custom layout replaces
		// it.
		myDialog.show();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		window.setContentView(layout);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		// Cancel only dismisses the dialog; the confirm button's action is left to the caller.
		dialog_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myDialog.dismiss();
			}
		});
		return myDialog;
	}
}
