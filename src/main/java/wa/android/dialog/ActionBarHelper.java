/*
 * Wraps an AppCompat activity's support action bar. Callers go through create, and the title,
 * back-arrow and custom-view setters then act on that bar. Every call checks for null, so on an
 * activity without an action bar each setter does nothing.
 */
package wa.android.dialog;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class ActionBarHelper {
    private ActionBar actionBar;
    private AppCompatActivity activity;
    private String title;

    public static ActionBarHelper create(AppCompatActivity activity) {
        return new ActionBarHelper(activity);
    }

    /**
     * Default setup hides the home icon and shows the up arrow and the title. setBackEnabled can
     * later switch the arrow off.
     */
    private ActionBarHelper(AppCompatActivity activity) {
        this.activity = activity;
        this.actionBar = activity.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    public void setCustomView(View view) {
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(view);
        }
    }

    public void setTitle(String title) {
        this.title = title;

        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Sets both the up-arrow display and home-button enablement to the same flag.
     */
    public void setBackEnabled(boolean enabled) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
            actionBar.setHomeButtonEnabled(enabled);
        }
    }
}
