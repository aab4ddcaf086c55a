package wa.android.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Rows of the call-or-SMS dialog: 0 dials the number, 1 opens a text message to it, others dismiss.
 */
class CallSmsClickListener implements DialogInterface.OnClickListener {
    private final String number;
    private final Context context;

    CallSmsClickListener(String number, Context context) {
        this.number = number;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        } else if (which == 1) {
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)));
        }
    }
}
