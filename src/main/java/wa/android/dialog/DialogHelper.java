/*
 * Static helpers for message dialogs. Every show method ends in showTimedButtons, which builds the
 * library dialog with the title, message and cancel flags. ButtonClickAdapter reports presses as
 * ButtonType values and CancelAdapter reports cancels. When a delay is given, a Timer runs
 * AutoDismissTask, which posts to a DismissHandler so the dialog is dismissed on the calling
 * thread.
 */
package wa.android.dialog;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import java.util.Timer;
import java.util.TimerTask;

public class DialogHelper {

    public enum ButtonType {POSITIVE, NEGATIVE, NEUTRAL}

    public interface ResultListener {
        void onResult(ButtonType type);

        void onCancel();
    }


    /**
     * Shared mutable defaults, so a change affects every later dialog that uses them.
     */
    public static String defaultTitle = "提示";
    public static String yesText = "是";
    public static String noText = "否";
    public static String okText = "确定";
    public static String cancelText = "取消";

    public static void showAlert(String msg, FragmentActivity activity) {
        showAlertWithFinish(msg, activity, false);
    }

    public static void showAlertWithFinish(String msg, FragmentActivity activity, boolean finishOnResult) {
        showOkFinish(defaultTitle, msg, activity, finishOnResult);
    }

    public static void showYesNo(String title, String msg, FragmentActivity activity, ResultListener listener) {
        showButtons(title, msg, new String[]{yesText, noText}, activity, listener);
    }

    /**
     * Shows a single OK button. Through FinishOnResult, pressing it finishes the activity only
     * when finishOnResult is true.
     */
    public static void showOkFinish(String title, String msg, FragmentActivity activity, boolean finishOnResult) {
        showButtons(title, msg, new String[]{okText}, activity, new FinishOnResult(finishOnResult, activity));
    }

    /**
     * Dialogs shown this way are neither cancelable nor canceled by an outside touch.
     */
    public static void showButtons(String title, String message, String[] buttonCaptions, FragmentActivity activity, ResultListener listener) {
        DialogHelper.showButtonsWithOptions(title, message, buttonCaptions, activity, listener, false, false);
    }

    public static void showButtonsWithOptions(String title, String message, String[] buttonCaptions, FragmentActivity activity, ResultListener listener, boolean cancelable, boolean canceledOnTouchOutside) {
        // A delay of 0 turns auto-dismiss off.
        showTimedButtons(title, message, buttonCaptions, activity, listener, cancelable, canceledOnTouchOutside, 0);
    }

    public static void showTimedButtons(String title, String message, String[] buttonCaptions, FragmentActivity activity, ResultListener listener, boolean cancelable, boolean canceledOnTouchOutside, long dismissAfterMillis) {
        a.a.a.a.a.f.a_2 dialog = a.a.a.a.a.f.a(activity, activity.getSupportFragmentManager())
                .a(title)
                .a((CharSequence) message)
                .a(cancelable)
                .b(canceledOnTouchOutside)
                .a(new ButtonClickAdapter(listener))
                .a(new CancelAdapter(listener));

        // Captions map by index: 0 goes to d, 1 to c and 2 to b, and any beyond three are ignored.
        // For example, {yesText, noText} sets d and c only. Null captions call c(true) instead.
        if (buttonCaptions == null) {
            dialog.c(true);
        } else {
            if (buttonCaptions.length > 0)
                dialog.d(buttonCaptions[0]);
            if (buttonCaptions.length > 1)
                dialog.c(buttonCaptions[1]);
            if (buttonCaptions.length > 2)
                dialog.b(buttonCaptions[2]);
        }

        // Called only after all captions and listeners are set on the builder.
        dialog.c();

        // The default Handler constructor binds to the calling thread's Looper, so a timed dialog
        // must be requested from a thread that has one. The task is scheduled once, after
        // dismissAfterMillis.
        if (dismissAfterMillis > 0) {
            Timer timer = new Timer();
            Handler handler = new DismissHandler(dialog);

            TimerTask autoDismissTask = new AutoDismissTask(dialog, handler);

            timer.schedule(autoDismissTask, dismissAfterMillis);
        }
    }

    public static void showOkCancel(String title, String msg, FragmentActivity activity, ResultListener listener) {
        showButtons(title, msg, new String[]{okText, cancelText}, activity, listener);
    }

}
