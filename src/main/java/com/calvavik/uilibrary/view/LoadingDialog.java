/*
 * Wraps a Dialog with a fixed style and layout as a loading indicator that back can cancel by
 * default but an outside touch never can. After dismiss the dialog reference is cleared, so
 * isShowing then reports false and getDialog returns null.
 */
package com.calvavik.uilibrary.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.calvavik.uilibrary.R;

public class LoadingDialog {
    Dialog mLoadingDialog;
    public LoadingDialog(Context activity) {
        this(activity, true);
    }

    /**
     * isCancelable governs back-key cancelling; setCanceledOnTouchOutside(false) holds in every
     * constructor.
     */
    public LoadingDialog(Context activity, boolean isCancelable) {
        mLoadingDialog = new Dialog(activity, R.style.loading_dialog);

        mLoadingDialog.setContentView(R.layout.loading_dialog_view);

        mLoadingDialog.setCancelable(isCancelable);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    public LoadingDialog(Context activity, OnCancelListener cancelListener) {
        this(activity);
        setOnCancelListener(cancelListener);
    }

    /**
     * Cancelling this dialog also finishes the given activity; setCancelable(true) repeats the
     * one-argument constructor's default.
     */
    public static LoadingDialog build(Activity activity) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.getDialog().setCancelable(true);
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.finish();
            }
        });
        return dialog;
    }

    public LoadingDialog show() {
        mLoadingDialog.show();
        return this;
    }

    /**
     * Dismisses and clears the reference only while showing; a dialog that was never shown keeps
     * its reference.
     */
    public void dismiss() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    public boolean isShowing() {
        return mLoadingDialog == null ? false : mLoadingDialog.isShowing();
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        mLoadingDialog.setOnCancelListener(cancelListener);
    }

    public Dialog getDialog() {
        return mLoadingDialog;
    }

}
