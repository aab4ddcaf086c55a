/*
 * Forwards the library's cancel callback to ResultListener.onCancel, ignoring which. Nothing
 * happens when the listener is null.
 */
package wa.android.dialog;

class CancelAdapter implements a.a.a.a.a.c {
    private final DialogHelper.ResultListener listener;

    CancelAdapter(DialogHelper.ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(int which) {
        if (listener != null)
            listener.onCancel();
    }
}
