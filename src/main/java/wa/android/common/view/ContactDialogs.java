/*
 * Static helpers that each open a list dialog titled with a phone number or an email address. The
 * number or address and the context go to a per-dialog click listener, which receives the index of
 * the tapped row.
 */
package wa.android.common.view;

import android.app.AlertDialog;
import android.content.Context;

public class ContactDialogs {
    /**
     * The listener gets 0, 1 or 2 for the three rows in order; the last row is the cancel entry.
     */
    public static void showCallOrSmsDialog(Context context, String number) {
        new AlertDialog.Builder(context)
                .setTitle(number)
                .setItems(new String[]{
                                "拨打手机",
                                "发送短信",
                                "取消"
                        },
                        new CallSmsClickListener(number, context))
                .show();
    }

    public static void showCallDialog(Context context, String number) {
        new AlertDialog.Builder(context)
                .setTitle(number)
                .setItems(new String[]{
                                "打电话",
                                "取消"
                        },
                        new CallClickListener(number, context))
                .show();
    }

    /**
     * Row 0 is the send-mail entry and row 1 cancels; MailtoClickListener acts only on 0.
     */
    public static void showMailDialog(Context context, String email) {
        new AlertDialog.Builder(context)
                .setTitle(email)
                .setItems(new String[]{
                                "发邮件",
                                "取消"
                        },
                        new MailtoClickListener(email, context))
                .show();
    }
}
