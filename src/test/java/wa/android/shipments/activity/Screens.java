package wa.android.shipments.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import wa.android.common.activity.LoginActivity;
import wa.server.WaServer;

/** Test helpers of the dispatch and returns tests: a real log-in through LoginActivity, waiting on the main looper. */
public class Screens {
    /** Logs the user in (account set G001) through the log-in screen against the server. */
    public static void logIn(WaServer server, String user, String password) {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("COMMON", Context.MODE_PRIVATE).edit()
                .putString("SERVER_ADDRESS", "http://127.0.0.1:" + server.getPort()).putString("GROUP_ID", "G001")
                .putString("GROUP_CODE", "001").putString("GROUP_NAME", "演示账套").putString("USER_NAME_LOGIN", user)
                .putString("USER_PASS", password).putString("IS_AUTOLOGIN", "true").putString("SESSION_ID_SP", "").remove("samodifyauth").commit();
        Robolectric.buildActivity(LoginActivity.class).setup();
        // the last thing a log-in answer leaves: the abilities
        waitFor(() -> ctx.getSharedPreferences("COMMON", Context.MODE_PRIVATE).contains("samodifyauth"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the home screen the log-in opens is not under test
        }
    }

    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The texts shown on the screen, in view order, separated by '|'. */
    public static String texts(Activity a) {
        StringBuilder s = new StringBuilder();
        collect(a.getWindow().getDecorView(), s, null);
        return s.toString();
    }

    /** Clicks the row (the nearest clickable view) that shows the text. */
    public static void click(Activity a, String text) {
        View[] found = new View[1];
        collect(a.getWindow().getDecorView(), new StringBuilder(), v -> {
            if (found[0] == null && v instanceof TextView && text.equals(((TextView) v).getText().toString()))
                found[0] = v;
        });
        assertTrue("no " + text + " in " + texts(a), found[0] != null);
        View v = found[0];
        while (!v.hasOnClickListeners() && v.getParent() instanceof View)
            v = (View) v.getParent();
        v.performClick();
    }

    private static void collect(View v, StringBuilder s, java.util.function.Consumer<View> each) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (each != null)
            each.accept(v);
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            s.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), s, each);
    }

    /** Starts the activity the given one started last (it must be of the class), as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + next, next != null && next.getComponent().getClassName().equals(cls.getName()));
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        return c.get();
    }

    /** The intent of the activity the app started last, or null. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Chooses the popup menu's item of the given title. */
    public static void pick(PopupMenu menu, String title) {
        for (int i = 0; i < menu.getMenu().size(); i++)
            if (title.equals(menu.getMenu().getItem(i).getTitle().toString()))
                menu.getMenu().performIdentifierAction(menu.getMenu().getItem(i).getItemId(), 0);
    }
}
