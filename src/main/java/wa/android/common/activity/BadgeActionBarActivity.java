package wa.android.common.activity;

import android.os.Bundle;
import android.view.MenuItem;

import wa.android.dialog.ActionBarHelper;

/**
 * A screen with the action bar: subclasses set it up in initActionBar, which runs in super.onCreate,
 * before the screen's own onCreate code reads what it sets; Home closes the screen.
 */
public class BadgeActionBarActivity extends BaseActivity {
    protected ActionBarHelper actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = ActionBarHelper.create(this);
        initActionBar();
    }

    protected void initActionBar() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
