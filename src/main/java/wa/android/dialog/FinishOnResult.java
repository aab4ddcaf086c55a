/*
 * Listener used by showOkFinish. Any button result finishes the activity when the flag is true,
 * and a cancel does nothing.
 */
package wa.android.dialog;

import android.support.v4.app.FragmentActivity;

class FinishOnResult implements DialogHelper.ResultListener {
    private final boolean finishOnResult;
    private final FragmentActivity activity;

    FinishOnResult(boolean finishOnResult, FragmentActivity activity) {
        this.finishOnResult = finishOnResult;
        this.activity = activity;
    }

    @Override
    public void onResult(DialogHelper.ButtonType type) {
        if (finishOnResult)
            activity.finish();
    }

    @Override
    public void onCancel() {

    }
}
