/*
 * Adapts the library's three button callbacks to ResultListener: a maps to POSITIVE, b to NEGATIVE
 * and c to NEUTRAL. The which index is ignored, and a null listener makes every call a no-op.
 */
package wa.android.dialog;

class ButtonClickAdapter implements a.a.a.a.a.d {
    private final DialogHelper.ResultListener listener;

    ButtonClickAdapter(DialogHelper.ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(int which) {
        if (listener != null)
            listener.onResult(DialogHelper.ButtonType.POSITIVE);
    }

    @Override
    public void b(int which) {
        if (listener != null)
            listener.onResult(DialogHelper.ButtonType.NEGATIVE);
    }

    @Override
    public void c(int which) {
        if (listener != null)
            listener.onResult(DialogHelper.ButtonType.NEUTRAL);
    }
}
