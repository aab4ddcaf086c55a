package wa.android.dialog;

import android.view.View;

/**
 * Wraps the activity's support action bar; every method does nothing when the activity has no
 * action bar.
 */
public class ActionBarHelper {
    private android.support.v7.a.a_2 actionBar;
    private android.support.v7.a.b_2 activity;
    private String title;

    public static ActionBarHelper create(android.support.v7.a.b_2 activity) {
        return new ActionBarHelper(activity);
    }

    private ActionBarHelper(android.support.v7.a.b_2 activity) {
        this.activity = activity;
        this.actionBar = activity.getSupportActionBar();

        // The bar is configured once, here; the setters below change only the settings they touch.
        if (actionBar != null) {
            actionBar.a(false);
            actionBar.b(true);
            actionBar.c(true);
        }
    }

    public void setCustomView(View view) {
        if (actionBar != null) {
            actionBar.d(true);
            actionBar.a(view);
        }
    }

    public void setTitle(String title) {
        // The title is stored even when there is no action bar.
        this.title = title;

        if (actionBar != null) {
            actionBar.a(title);
        }
    }

    public void setBackEnabled(boolean enabled) {
        if (actionBar != null) {
            actionBar.b(enabled);
            actionBar.e(enabled);
        }
    }
}
