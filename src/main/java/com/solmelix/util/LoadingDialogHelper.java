package com.solmelix.util;

import android.content.Context;

import lib.common.widget.dialog.LoadingDialog;

/**
 * 加载对话框
 */
public class LoadingDialogHelper {


    private static LoadingDialog loadingDialog;

    /**
     * 显示加载框（加载默认文本）
     */
    public static void showLoading(Context context){
        // Only one dialog is tracked, so an earlier one is dismissed before its reference is
        // replaced.
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(context, "加载中...");
        loadingDialog.show();
    }

    /**
     * 消失加载框
     */
    public static void dismissLoading(){
        // Does nothing when no dialog has been shown; the reference is cleared after dismissal.
        if(loadingDialog!=null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
