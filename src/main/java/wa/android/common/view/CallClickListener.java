package wa.android.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Row 0 of the call dialog dials the number; the cancel row only dismisses.
 */
class CallClickListener implements DialogInterface.OnClickListener {
    private final String number;
    private final Context context;

    CallClickListener(String number, Context context) {
        this.number = number;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        }
    }
}
