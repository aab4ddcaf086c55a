/*
 * Shows two rows: the connection settings, which open their screen, and log-out, which has no
 * target and is handled by handleItemWithoutTarget. The action-bar drop-down holds the menu titles
 * from MenuHelper and switches modules through SettingMenuSelectListener.
 */
package wa.android.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.MenuHelper;
import wa.android.config.ApiMethodNames;
import wa.android.config.IntentFactory;
import wa.android.config.ServletPaths;
import wa.android.integration.SessionState;
import wa.android.u8.orderandproduct.R;
import wa.framework.network.response.ComponentResponse;

/**
 * Settings: the connection settings and log-out; the action-bar list leads to the other modules.
 */
public class SettingActivity extends BadgeActionBarActivity {
	List<SettingItem> settingItems = new ArrayList<SettingItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		settingItems.add(new SettingItem(getString(R.string.connection_title), SetConnectionActivity.class, 1));
		settingItems.add(new SettingItem(getString(R.string.setting_logout), null, 0));
		ListView list = (ListView) findViewById(R.id.setting_list);
		// getItemId returns the row's own id (1 for the connection, 0 for log-out) instead of its
		// position.
		list.setAdapter(new ArrayAdapter<SettingItem>(this, android.R.layout.simple_list_item_1, settingItems) {
			@Override
			public long getItemId(int position) {
				return getItem(position).id;
			}
		});
		list.setOnItemClickListener(new SettingItemClickListener(this));
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("");
		String[] titles = MenuHelper.getMenuTitles(this);
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		getSupportActionBar().setListNavigationCallbacks(new ArrayAdapter<String>(getSupportActionBar().getThemedContext(), android.R.layout.simple_spinner_dropdown_item, titles), new SettingMenuSelectListener(this));
		// The "menuIndex" extra picks the drop-down entry; without it the last title is selected.
		getSupportActionBar().setSelectedNavigationItem(getIntent().getIntExtra("menuIndex", titles.length - 1));
	}

	/** The log-out row: ends the server session, then back to log-in without auto login. */
	void handleItemWithoutTarget() {
		WAComponentInstancesVO request = new WAComponentInstancesVO();
		request.setWaci(new ArrayList<WAComponentInstanceVO>());
		request.getWaci().add(component("WA00001"));
		request.getWaci().get(0).appendAction(ApiMethodNames.logoutMethod);
		// onSuccess hands over to onFailure, so the local session is cleared and the log-in screen
		// shown whatever the server answers.
		requestVO(ServletPaths.getServerAddress(this) + ServletPaths.logoutPath, request, new OnResponseListener() {
			public void onSuccess(ComponentResponse response) {
				onFailure(response);
			}

			public void onFailure(ComponentResponse response) {
				writePreference("SESSION_ID_SP", "");
				// With IS_AUTOLOGIN false, LoginActivity does not log in by itself again, unless
				// it is started with "logininfo".
				writePreference("IS_AUTOLOGIN", "false");
				SessionState.update("");
				Intent intent = IntentFactory.createLoginIntent(SettingActivity.this);
				// Clearing the task means Back cannot return to the screens of the ended session.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		});
	}
}
