package wa.android.common.activity;

import android.os.Bundle;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Arrays;

import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.config.ServletPaths;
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

    /** Sends the one component to the server's servlet path, as requestVO does. */
    protected void requestComponent(WAComponentInstanceVO component, OnResponseListener listener) {
        WAComponentInstancesVO request = new WAComponentInstancesVO();
        request.setWaci(new ArrayList<WAComponentInstanceVO>(Arrays.asList(component)));
        requestVO(ServletPaths.getServerAddress(this) + ServletPaths.servletPath, request, listener);
    }
}
