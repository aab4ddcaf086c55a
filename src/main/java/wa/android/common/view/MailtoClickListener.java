/*
 * Handles a row tap in the email dialog by opening a mail app for the stored address.
 */
package wa.android.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MailtoClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final String email;

    MailtoClickListener(String email, Context context) {
        this.email = email;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Uri uri = Uri.parse("mailto:" + email);
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            context.startActivity(Intent.createChooser(it, "请选择一个邮件应用"));
        }
    }
}
