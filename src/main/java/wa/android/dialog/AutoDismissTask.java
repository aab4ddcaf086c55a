/*
 * Timer task that runs once on the Timer's thread and only posts message 0 to the handler, so the
 * dismissal itself runs on the handler's thread.
 */
package wa.android.dialog;

import android.os.Handler;

import java.util.TimerTask;

class AutoDismissTask extends TimerTask {
    private final a.a.a.a.a.f.a_2 dialog;
    private final Handler handler;

    AutoDismissTask(a.a.a.a.a.f.a_2 dialog, Handler handler) {
        this.dialog = dialog;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Posts only if the dialog is non-null and its e() check is true.
        if (dialog != null && dialog.e())
            handler.sendEmptyMessage(0);
    }
}
