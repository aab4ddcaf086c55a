/*
 * Stand-in for the outside dialog-fragment library's progress dialog, written from the app's
 * callers: its builder sets the message and the cancel flag, shows and dismisses it.
 */
package a.a.a.a.a;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class e extends DialogFragment {
    private CharSequence message;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        return dialog;
    }

    public static class a_2 {
        private final FragmentManager manager;
        private CharSequence message;
        private boolean cancelable = true;
        private e fragment;

        protected a_2(Context context, FragmentManager manager) {
            this.manager = manager;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void show() {
            dismiss();
            fragment = new e();
            fragment.message = message;
            fragment.setCancelable(cancelable);
            fragment.show(manager, "progress_dialog");
        }

        public void dismiss() {
            if (fragment != null)
                fragment.dismissAllowingStateLoss();
            fragment = null;
        }
    }
}
