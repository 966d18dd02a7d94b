/*
 * Builds the app's custom confirmation dialogs from layout resources and hands button presses back
 * to the caller through one of two callback interfaces. Each factory inflates its own layout,
 * wraps it in a title-less Dialog with the R.style.Dialog theme, and binds each clickable view to
 * onOKClick or onCancleClick. It then centres the window, sizes it to 80% of the screen width and
 * nudges it up slightly. No factory calls show(), so the caller shows the returned Dialog and
 * usually dismisses it from inside the callback. Only the cancel buttons of the first two
 * factories dismiss the dialog themselves; the input-name factory also checks the typed text
 * before reporting it.
 */
package com.belrania.meet.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrania.meet.R;

/**
 * Holds only static factory methods and the two callback interfaces; keep a reference to the
 * returned Dialog if it must be dismissed outside a callback.
 */
public class DialogUtils {
  private static TextView tvProgress, tvTitle;
  private static ProgressBar progressBar;
  private static Button btnOk;

  /** * 自定义按钮的Dialog */
  public static Dialog confirmDialogVersion(
      final Context activity,
      String title,
      String okText,
      String cancelText,
      String text,
      final ConfirmDialogWifiError callBack) {
    // Inflating with a null parent means the layout's root layout_width and layout_height are not
    // resolved against any container; the on-screen width comes from the window attributes set
    // near the end of this method.
    View view = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_version, null);
    final Dialog dialog = new Dialog(activity, R.style.Dialog);
    // Must run before setContentView, because Android rejects window feature requests once content
    // has been added.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // With cancelable true below, the back key still closes the dialog but touches outside it do
    // not; a back-key close reaches neither callback method, since no cancel or dismiss listener
    // is registered.
    dialog.setCanceledOnTouchOutside(false);

    dialog.setContentView(view);
    dialog.setCancelable(true);

    TextView tvText = (TextView) view.findViewById(R.id.tv_context);
    tvText.setText(text);

    Button btnOk = (Button) view.findViewById(R.id.btnOk);

    btnOk.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            // The OK press does not dismiss the dialog here; the callback receives the dialog and
            // decides whether to close it, for example after finishing some work.
            callBack.onOKClick(dialog);
          }
        });
    final Button btnCancle = (Button) view.findViewById(R.id.btnCancle);
    // TextUtils.isEmpty treats both null and "" as empty, so passing either for cancelText gives a
    // one-button dialog.
    if (TextUtils.isEmpty(cancelText)) {
      btnCancle.setVisibility(View.GONE);
    } else {
      btnCancle.setVisibility(View.VISIBLE);
      btnCancle.setText(cancelText);
      // okText is applied only in this branch, so in the one-button case the OK button keeps the
      // text defined in the layout.
      btnOk.setText(okText);
      btnCancle.setOnClickListener(
          new OnClickListener() {
            @Override
            public void onClick(View v) {
              // The callback runs before dismiss, so inside onCancleClick the dialog is still
              // showing; dismissing it there as well is harmless because the dialog is already
              // closed when the second call happens.
              callBack.onCancleClick(dialog);
              dialog.dismiss();
            }
          });
    }

    TextView tvTitle = (TextView) view.findViewById(R.id.dialogTitle);
    // A null or empty title hides the title view and removes its space; otherwise the view keeps
    // the visibility the layout gives it.
    if (TextUtils.isEmpty(title)) {
      tvTitle.setVisibility(View.GONE);
    } else {
      tvTitle.setText(title);
    }
    Window window = dialog.getWindow();
    // Window gravity must be set on the live window attributes and written back with
    // setAttributes, which is done after the width and offset are changed.
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // 获取屏幕宽度
    layoutParams.width = (int) (UIUtils.getScreenWidthPixels(activity) * 0.8);
    // The y offset is in pixels relative to the centred position, so -10 lifts the dialog 10
    // pixels above the exact centre.
    layoutParams.y = -10;
    window.setAttributes(layoutParams);

    return dialog;
  }

  /** * 自定义按钮的Dialog */
  public static Dialog confirmDialogStyleSetDevName(
      final Context activity,
      String title,
      String okText,
      String cancelText,
      String hint,
      final ConfirmDialogInput callBack) {
    View view = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_set_name, null);

    final Dialog dialog = new Dialog(activity, R.style.Dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);

    dialog.setContentView(view);
    dialog.setCancelable(true);
    // The hint only shows while the field is empty; no initial text is put in the field, so the
    // user always starts from the hint.
    final EditText etInput = (EditText) view.findViewById(R.id.et_input);
    etInput.setHint(hint);

    Button btnOk = (Button) view.findViewById(R.id.btnOk);

    btnOk.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            // Surrounding spaces are trimmed before checking, so "  abc  " is reported as "abc",
            // and input that is only spaces counts as empty.
            String msg = etInput.getText().toString().trim();
            if (msg.isEmpty()) {
              // On empty input a toast saying the user name cannot be empty is shown and the
              // dialog stays open for another attempt.
              ToastUtil.showMessage("用户名不能为空");
              return;
            } else if (msg.length() > 13) {
              ToastUtil.showMessage("用户名不能超过13个字");
              return;
            }
            // Only text that passed both checks reaches the callback; as in confirmDialogVersion
            // the OK path leaves dismissing to the caller.
            callBack.onOKClick(dialog, msg);
          }
        });
    final Button btnCancle = (Button) view.findViewById(R.id.btnCancle);
    if (TextUtils.isEmpty(cancelText)) {
      btnCancle.setVisibility(View.GONE);
    } else {
      btnCancle.setVisibility(View.VISIBLE);
      btnCancle.setText(cancelText);
      btnOk.setText(okText);
      btnCancle.setOnClickListener(
          new OnClickListener() {
            @Override
            public void onClick(View v) {
              // As above, the cancel callback runs first and the dialog is dismissed right after,
              // so the caller need not close it here.
              callBack.onCancleClick(dialog);
              dialog.dismiss();
            }
          });
    }

    TextView tvTitle = (TextView) view.findViewById(R.id.dialogTitle);
    if (TextUtils.isEmpty(title)) {
      tvTitle.setVisibility(View.GONE);
    } else {
      tvTitle.setText(title);
    }

    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // 获取屏幕宽度
    layoutParams.width = (int) (UIUtils.getScreenWidthPixels(activity) * 0.8);
    layoutParams.y = -10;
    window.setAttributes(layoutParams);

    return dialog;
  }

  public static Dialog confirmDialogWifiError(
      final Context activity, final ConfirmDialogWifiError callBack) {
    View view =
        LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_wifi_error_message, null);
    final Dialog dialog = new Dialog(activity, R.style.Dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);

    dialog.setContentView(view);
    dialog.setCancelable(true);
    // The rl_check view triggers onOKClick and rl_retry triggers onCancleClick; neither press
    // dismisses the dialog, so both callback methods must close it when that is wanted.
    RelativeLayout btnOk = (RelativeLayout) view.findViewById(R.id.rl_check);
    final RelativeLayout btnCancle = (RelativeLayout) view.findViewById(R.id.rl_retry);
    btnOk.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onOKClick(dialog);
          }
        });
    btnCancle.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onCancleClick(dialog);
          }
        });
    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // 获取屏幕宽度
    layoutParams.width = (int) (UIUtils.getScreenWidthPixels(activity) * 0.8);
    layoutParams.y = -10;
    window.setAttributes(layoutParams);
    return dialog;
  }

  public static Dialog confirmDialogSelectSex(
      final Context activity, final ConfirmDialogWifiError callBack) {
    View view = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_select_sex, null);
    final Dialog dialog = new Dialog(activity, R.style.Dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);

    dialog.setContentView(view);
    dialog.setCancelable(true);
    // The rl_women view reports through onOKClick and rl_man through onCancleClick, so the caller
    // reads the chosen option from which method fires.
    RelativeLayout btnOk = (RelativeLayout) view.findViewById(R.id.rl_women);
    final RelativeLayout btnCancle = (RelativeLayout) view.findViewById(R.id.rl_man);
    btnOk.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onOKClick(dialog);
          }
        });
    btnCancle.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onCancleClick(dialog);
          }
        });
    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // 获取屏幕宽度
    layoutParams.width = (int) (UIUtils.getScreenWidthPixels(activity) * 0.8);
    layoutParams.y = -10;
    window.setAttributes(layoutParams);
    return dialog;
  }

  public static Dialog confirmDialogNoCat(
      final Context activity, final ConfirmDialogWifiError callBack) {
    View view = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_no_cat, null);
    final Dialog dialog = new Dialog(activity, R.style.Dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);

    dialog.setContentView(view);
    dialog.setCancelable(true);

    // Same binding as confirmDialogWifiError: rl_check to onOKClick, rl_retry to onCancleClick,
    // with dismissal left to the caller.
    RelativeLayout btnOk = (RelativeLayout) view.findViewById(R.id.rl_check);
    final RelativeLayout btnCancle = (RelativeLayout) view.findViewById(R.id.rl_retry);
    btnOk.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onOKClick(dialog);
          }
        });
    btnCancle.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onCancleClick(dialog);
          }
        });

    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // 获取屏幕宽度
    layoutParams.width = (int) (UIUtils.getScreenWidthPixels(activity) * 0.8);
    layoutParams.y = -10;
    window.setAttributes(layoutParams);
    return dialog;
  }

  public static Dialog confirmDialogNoFull(
      final Context activity, final ConfirmDialogWifiError callBack) {
    View view = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_no_full, null);
    final Dialog dialog = new Dialog(activity, R.style.Dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);

    dialog.setContentView(view);
    dialog.setCancelable(true);

    final RelativeLayout btnOk = (RelativeLayout) view.findViewById(R.id.rl_check);
    RelativeLayout btnCancle = (RelativeLayout) view.findViewById(R.id.rl_retry);
    // Here the binding is the other way round from confirmDialogWifiError: the rl_retry view
    // triggers onOKClick and rl_check triggers onCancleClick.
    btnCancle.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onOKClick(dialog);
          }
        });
    btnOk.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onCancleClick(dialog);
          }
        });

    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // 获取屏幕宽度
    layoutParams.width = (int) (UIUtils.getScreenWidthPixels(activity) * 0.8);
    layoutParams.y = -10;
    window.setAttributes(layoutParams);
    return dialog;
  }

  public static Dialog confirmDialogUpdateNo(
      final Context activity, String title, String msg, final ConfirmDialogWifiError callBack) {
    View view = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_update_no, null);
    final Dialog dialog = new Dialog(activity, R.style.Dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(view);
    dialog.setCancelable(true);
    // Only one clickable view is bound, so onCancleClick is never called from this dialog; apart
    // from the callback, the back key is the only other way to close it.
    RelativeLayout btnOk = (RelativeLayout) view.findViewById(R.id.rl_next);
    TextView tvTitle = (TextView) view.findViewById(R.id.iv_wifi_error);
    TextView tvmsg = (TextView) view.findViewById(R.id.tv_wifi_error_1);
    // Title and message are passed through ViewTools.setTextViewText; the title goes into the view
    // whose id is iv_wifi_error and the message into tv_wifi_error_1.
    ViewTools.setTextViewText(tvmsg, msg);
    ViewTools.setTextViewText(tvTitle, title);
    btnOk.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onOKClick(dialog);
          }
        });
    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // 获取屏幕宽度
    layoutParams.width = (int) (UIUtils.getScreenWidthPixels(activity) * 0.8);
    layoutParams.y = -10;
    window.setAttributes(layoutParams);
    return dialog;
  }

  public static Dialog confirmDialogUpdate(
      final Context activity, String title, String msg, final ConfirmDialogWifiError callBack) {
    View view = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_update, null);
    final Dialog dialog = new Dialog(activity, R.style.Dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(view);
    dialog.setCancelable(true);
    // Unlike confirmDialogUpdateNo this layout has two buttons: rl_check triggers onOKClick and
    // rl_retry triggers onCancleClick.
    RelativeLayout btnOk = (RelativeLayout) view.findViewById(R.id.rl_check);
    TextView tvTitle = (TextView) view.findViewById(R.id.iv_wifi_error);
    RelativeLayout btnCancle = (RelativeLayout) view.findViewById(R.id.rl_retry);
    TextView tvmsg = (TextView) view.findViewById(R.id.tv_wifi_error_1);
    ViewTools.setTextViewText(tvmsg, msg);
    ViewTools.setTextViewText(tvTitle, title);
    btnOk.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onOKClick(dialog);
          }
        });
    btnCancle.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onCancleClick(dialog);
          }
        });
    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // 获取屏幕宽度
    layoutParams.width = (int) (UIUtils.getScreenWidthPixels(activity) * 0.8);
    layoutParams.y = -10;
    window.setAttributes(layoutParams);
    return dialog;
  }

  public static Dialog confirmDialogNoWifi(
      final Context activity, String msg, final ConfirmDialogWifiError callBack) {
    View view = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_no_wifi, null);
    final Dialog dialog = new Dialog(activity, R.style.Dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(view);
    dialog.setCancelable(true);
    RelativeLayout btnOk = (RelativeLayout) view.findViewById(R.id.rl_check);

    RelativeLayout btnCancle = (RelativeLayout) view.findViewById(R.id.rl_retry);
    TextView tvmsg = (TextView) view.findViewById(R.id.tv_wifi_error_1);
    // Only the message is filled in from the caller; any title text comes from the layout itself.
    ViewTools.setTextViewText(tvmsg, msg);
    // rl_check triggers onOKClick and rl_retry triggers onCancleClick, and the caller closes the
    // dialog.
    btnOk.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onOKClick(dialog);
          }
        });
    btnCancle.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onCancleClick(dialog);
          }
        });
    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // 获取屏幕宽度
    layoutParams.width = (int) (UIUtils.getScreenWidthPixels(activity) * 0.8);
    layoutParams.y = -10;
    window.setAttributes(layoutParams);
    return dialog;
  }

  public static Dialog confirmDialogDel(
      final Context activity, final ConfirmDialogWifiError callBack) {
    View view = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_del_device, null);
    final Dialog dialog = new Dialog(activity, R.style.Dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(view);
    dialog.setCancelable(true);
    // rl_check triggers onOKClick and rl_retry triggers onCancleClick; a caller that deletes
    // something on OK still has to dismiss the dialog itself.
    RelativeLayout btnOk = (RelativeLayout) view.findViewById(R.id.rl_check);

    final RelativeLayout btnCancle = (RelativeLayout) view.findViewById(R.id.rl_retry);
    btnOk.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onOKClick(dialog);
          }
        });
    btnCancle.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onCancleClick(dialog);
          }
        });
    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // 获取屏幕宽度
    layoutParams.width = (int) (UIUtils.getScreenWidthPixels(activity) * 0.8);
    layoutParams.y = -10;
    window.setAttributes(layoutParams);
    return dialog;
  }

  public static Dialog confirmDialogHaveCat(
      final Context activity, final ConfirmDialogWifiError callBack) {
    View view = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_cat, null);
    final Dialog dialog = new Dialog(activity, R.style.Dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(view);
    dialog.setCancelable(true);
    RelativeLayout btnOk = (RelativeLayout) view.findViewById(R.id.rl_check);
    final RelativeLayout btnCancle = (RelativeLayout) view.findViewById(R.id.rl_retry);
    // In this dialog rl_check triggers onCancleClick and rl_retry triggers onOKClick, the reverse
    // of the binding used by confirmDialogDel.
    btnOk.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onCancleClick(dialog);
          }
        });
    btnCancle.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onOKClick(dialog);
          }
        });
    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // 获取屏幕宽度
    layoutParams.width = (int) (UIUtils.getScreenWidthPixels(activity) * 0.8);
    layoutParams.y = -10;
    window.setAttributes(layoutParams);
    return dialog;
  }

  public static Dialog confirmDialogClean(
      final Context activity, final ConfirmDialogWifiError callBack) {
    View view = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_clean, null);
    final Dialog dialog = new Dialog(activity, R.style.Dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(view);
    dialog.setCancelable(true);
    RelativeLayout btnOk = (RelativeLayout) view.findViewById(R.id.rl_check);
    final RelativeLayout btnCancle = (RelativeLayout) view.findViewById(R.id.rl_retry);
    // As in confirmDialogHaveCat, rl_check is wired to onCancleClick and rl_retry to onOKClick.
    btnOk.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onCancleClick(dialog);
          }
        });
    btnCancle.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onOKClick(dialog);
          }
        });
    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // 获取屏幕宽度
    layoutParams.width = (int) (UIUtils.getScreenWidthPixels(activity) * 0.8);
    layoutParams.y = -10;
    window.setAttributes(layoutParams);
    return dialog;
  }

  public static Dialog confirmDialogWifiErrorMessage(
      final Context activity, final ConfirmDialogWifiError callBack) {
    View view = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_wifi_error, null);
    final Dialog dialog = new Dialog(activity, R.style.Dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(view);
    dialog.setCancelable(true);
    // A single rl_back view is bound to onOKClick; onCancleClick of the supplied callback is never
    // invoked by this dialog.
    RelativeLayout tbOk = (RelativeLayout) view.findViewById(R.id.rl_back);

    tbOk.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onOKClick(dialog);
          }
        });
    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // 获取屏幕宽度
    layoutParams.width = (int) (UIUtils.getScreenWidthPixels(activity) * 0.8);
    layoutParams.y = -10;
    window.setAttributes(layoutParams);
    return dialog;
  }

  public static Dialog confirmDialogWifiPress(
      final Context activity, final ConfirmDialogWifiError callBack) {
    View view = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_loaction, null);
    final Dialog dialog = new Dialog(activity, R.style.Dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(view);
    dialog.setCancelable(true);
    // A single rl_next view reports through onOKClick; the rest of the content is static layout
    // text.
    RelativeLayout tbOk = (RelativeLayout) view.findViewById(R.id.rl_next);

    tbOk.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onOKClick(dialog);
          }
        });
    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // 获取屏幕宽度
    layoutParams.width = (int) (UIUtils.getScreenWidthPixels(activity) * 0.8);
    layoutParams.y = -10;
    window.setAttributes(layoutParams);
    return dialog;
  }

  public static Dialog confirmDialogWeiXing(
      final Context activity, final ConfirmDialogWifiError callBack) {
    View view = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_servce, null);
    final Dialog dialog = new Dialog(activity, R.style.Dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(view);
    dialog.setCancelable(true);
    // Single-button dialog: only rl_next is bound, to onOKClick, so the cancel callback can stay
    // empty.
    RelativeLayout tbOk = (RelativeLayout) view.findViewById(R.id.rl_next);

    tbOk.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onOKClick(dialog);
          }
        });
    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // 获取屏幕宽度
    layoutParams.width = (int) (UIUtils.getScreenWidthPixels(activity) * 0.8);
    layoutParams.y = -10;
    window.setAttributes(layoutParams);
    return dialog;
  }

  public static Dialog confirmDialogAddOffine(
      final Context activity, final ConfirmDialogWifiError callBack) {
    View view = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_add_offline, null);
    final Dialog dialog = new Dialog(activity, R.style.Dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(view);
    dialog.setCancelable(true);
    // Single-button dialog bound the same way as confirmDialogWifiPress, with rl_next calling
    // onOKClick.
    RelativeLayout tbOk = (RelativeLayout) view.findViewById(R.id.rl_next);

    tbOk.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onOKClick(dialog);
          }
        });
    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // 获取屏幕宽度
    layoutParams.width = (int) (UIUtils.getScreenWidthPixels(activity) * 0.8);
    layoutParams.y = -10;
    window.setAttributes(layoutParams);
    return dialog;
  }

  public static Dialog confirmDialogConError(
      final Context activity, final ConfirmDialogWifiError callBack) {
    View view = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_con_error, null);
    final Dialog dialog = new Dialog(activity, R.style.Dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(view);
    dialog.setCancelable(true);
    RelativeLayout btnCancle = (RelativeLayout) view.findViewById(R.id.rl_retry);

    RelativeLayout btnOk = (RelativeLayout) view.findViewById(R.id.rl_check);
    // rl_check triggers onCancleClick and rl_retry triggers onOKClick here, matching
    // confirmDialogHaveCat rather than confirmDialogWifiError.
    btnOk.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onCancleClick(dialog);
          }
        });
    btnCancle.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onOKClick(dialog);
          }
        });
    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // 获取屏幕宽度
    layoutParams.width = (int) (UIUtils.getScreenWidthPixels(activity) * 0.8);
    layoutParams.y = -10;
    window.setAttributes(layoutParams);
    return dialog;
  }

  public static Dialog confirmDialogOffine(
      final Context activity, final ConfirmDialogWifiError callBack) {
    View view = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_offline, null);
    final Dialog dialog = new Dialog(activity, R.style.Dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(view);
    dialog.setCancelable(true);
    // Only rl_next is bound, to onOKClick; pressing it leaves the dialog open until the callback
    // dismisses it.
    RelativeLayout tbOk = (RelativeLayout) view.findViewById(R.id.rl_next);

    tbOk.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onOKClick(dialog);
          }
        });
    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // 获取屏幕宽度
    layoutParams.width = (int) (UIUtils.getScreenWidthPixels(activity) * 0.8);
    layoutParams.y = -10;
    window.setAttributes(layoutParams);
    return dialog;
  }

  public static Dialog confirmDialogError(
      final Context activity, final ConfirmDialogWifiError callBack) {
    View view = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_error, null);
    final Dialog dialog = new Dialog(activity, R.style.Dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(view);
    dialog.setCancelable(true);
    RelativeLayout btnCancle = (RelativeLayout) view.findViewById(R.id.rl_retry);

    RelativeLayout btnOk = (RelativeLayout) view.findViewById(R.id.rl_check);
    // Same reversed binding as confirmDialogConError: rl_check to onCancleClick, rl_retry to
    // onOKClick.
    btnOk.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onCancleClick(dialog);
          }
        });
    btnCancle.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            callBack.onOKClick(dialog);
          }
        });
    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // 获取屏幕宽度
    layoutParams.width = (int) (UIUtils.getScreenWidthPixels(activity) * 0.8);
    layoutParams.y = -10;
    window.setAttributes(layoutParams);
    return dialog;
  }

  /**
   * Two-button callback shared by all factories except confirmDialogStyleSetDevName; which view
   * fires which method differs per factory, and one-button dialogs only ever call onOKClick.
   */
  public interface ConfirmDialogWifiError {
    /**
     * Receives the dialog so the implementation can dismiss it; only the cancel buttons of
     * confirmDialogVersion dismiss before returning.
     */
    public void onCancleClick(Dialog dialog);

    public void onOKClick(Dialog dialog);
  }

  // 返回输入的东西
  public interface ConfirmDialogInput {
    public void onCancleClick(Dialog dialog);

    /**
     * The string is the trimmed input from confirmDialogStyleSetDevName, guaranteed non-empty and
     * at most 13 chars long; the dialog is still showing when this is called.
     */
    public void onOKClick(Dialog dialog, String phone);
  }
}
