/*
 * Click listener for the list dialog's cancel button that only calls i() on its fragment.
 */
package wa.android.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ListDialogFragment fragment;

    DismissClickListener(ListDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.i();
    }
}
