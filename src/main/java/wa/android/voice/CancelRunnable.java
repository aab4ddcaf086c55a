/*
 * Runs on a background thread started by DismissListener after cancel returns 0. It waits for the
 * Canceled state to free the permit and only then destroys the recogniser.
 */
package wa.android.voice;

import android.util.Log;

class CancelRunnable implements Runnable {
    final DismissListener outer;

    CancelRunnable(DismissListener listener)
    {
        this.outer = listener;
    }

    @Override
    public void run() {
        try {
            // Blocks until the Canceled record state releases the semaphore.
            this.outer.owner.semaphore.acquire();
            this.outer.owner.destroyRecognizer();
            Log.d("VOICE", "Canceled And Destroy");
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        } finally {
            // Returns the permit it took so a later dismissal can acquire it again.
            this.outer.owner.semaphore.release();
        }
    }
}
