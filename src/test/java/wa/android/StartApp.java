/*
 * Drives the app without a device. The server address goes into the COMMON preferences and the
 * welcome screen is built. Each screen started after it is then built in turn from its intent,
 * until one starts nothing, and the last screen's view is drawn to a PNG.
 */
package wa.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import wa.android.common.activity.WelcomeActivity;

/**
 * Starts the app in its host (Robolectric): the launcher activity against the server given as
 * -Dserver=http://host:port, follows the screens it opens by itself, and saves a screenshot of the
 * last one to target/screen.png. Run: mvn -q test -Dtest=StartApp -Dserver=http://127.0.0.1:8080
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Written with commit before the first screen is built, so that screen already reads the
        // address.
        context.getSharedPreferences("COMMON", Context.MODE_PRIVATE).edit()
                .putString("SERVER_ADDRESS", System.getProperty("server", "http://127.0.0.1:8080")).commit();
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // getNextStartedActivity hands out each intent once, so the loop ends at the first screen
        // that starts no other.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // About a second of sleeping and idling the main looper lets the server's replies
            // reach the screen, and that screen may then start the next one.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + " saved to target/screen.png");
    }
}
