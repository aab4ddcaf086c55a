/*
 * Stops voice capture when the popup closes, but only if recording. A nonzero cancel result
 * destroys the recogniser at once and returns the permit. A result of 0 starts a CancelRunnable
 * thread, which destroys the recogniser after the Canceled state arrives.
 */
package wa.android.voice;

import android.util.Log;
import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
    final SearchSuggestLoader owner;

    DismissListener(SearchSuggestLoader owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        try {
            if (this.owner.recording) {
                // Taking the single permit here means CancelRunnable's acquire can succeed only
                // after the Canceled state releases it.
                this.owner.semaphore.acquire();
                if (this.owner.cancelRecognizer() != 0) {
                    this.owner.destroyRecognizer();
                    this.owner.semaphore.release();
                    Log.d("VOICE", "Cancel Return Not 0");
                } else {
                    Log.d("VOICE", "Cancel Return 0");
                    CancelRunnable cancelThread = new CancelRunnable(this);
                    new Thread(cancelThread).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
