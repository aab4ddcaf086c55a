/*
 * Handler paired with AutoDismissTask that calls dialog.d() for any message, on the thread it was
 * created on.
 */
package wa.android.dialog;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
    private final a.a.a.a.a.f.a_2 dialog;

    DismissHandler(a.a.a.a.a.f.a_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        dialog.d();
    }
}
