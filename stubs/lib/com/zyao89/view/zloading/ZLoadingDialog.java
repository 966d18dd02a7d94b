// Stand-in for the ZLoadingDialog library (com.zyao89.view.zloading), which the Maven registry does
// not serve. Written from this app's calls: only the members it uses.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading dialog: a spinning progress bar above a hint text. The setters only record their
 * values (callers create it before their Activity is set up); show() builds the Dialog.
 */
public class ZLoadingDialog {

    private final Context mContext;
    private Integer mLoadingColor;
    private String mHintText;
    private float mHintTextSize = 16;
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;
    private Dialog mDialog;
    private ProgressBar mProgressBar;
    private TextView mHintView;

    public ZLoadingDialog(Context context) {
        mContext = context;
    }

    /** Every type shows the same spinning progress bar. */
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        mLoadingColor = color;
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        mHintText = text;
        return this;
    }

    /** Size in sp, as TextView.setTextSize(float). */
    public ZLoadingDialog setHintTextSize(float size) {
        mHintTextSize = size;
        return this;
    }

    public ZLoadingDialog setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public ZLoadingDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /** Shows the dialog with the current settings; one Dialog is built and reused. */
    public Dialog show() {
        if (mDialog == null) {
            int padding = (int) (24 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout content = new LinearLayout(mContext);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            content.setPadding(padding, padding, padding, padding);
            mProgressBar = new ProgressBar(mContext);
            mProgressBar.setIndeterminate(true);
            content.addView(mProgressBar);
            mHintView = new TextView(mContext);
            mHintView.setGravity(Gravity.CENTER);
            mHintView.setPadding(0, padding / 2, 0, 0);
            content.addView(mHintView);
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(content);
        }
        if (mLoadingColor != null) {
            mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(mLoadingColor));
            mHintView.setTextColor(mLoadingColor);
        }
        mHintView.setText(mHintText);
        mHintView.setTextSize(mHintTextSize);
        mDialog.setCancelable(mCancelable);
        mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        mDialog.show();
        return mDialog;
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
