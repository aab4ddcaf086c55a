/*
 * Runs the log-in screen. onCreate fills the fields from saved preferences and may press the
 * log-in button itself. login() resets the location state, asks for a location and starts two
 * worker threads, and uiHandler then builds the request on the main thread and sends it to a
 * LoginResponseHandler. The account-set list is fetched from the server the first time it is
 * opened. The fields password and passwordChanging are set during a password change and read by
 * login() and buildLoginRequest.
 */
package wa.android.common.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import nc.vo.wa.component.login.AccountVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.WaApplication;
import wa.android.common.location.LocationClient;
import wa.android.config.ApiMethodNames;
import wa.android.config.IntentFactory;
import wa.android.config.ServletPaths;
import wa.android.u8.orderandproduct.R;

/**
 * The log-in screen: user name, password, account set (listed by the server), auto login and
 * change password. Log-in waits up to 3 s for the location, then sends WA00001/login with the
 * WA00012 permission and ability queries in one request. With auto login saved, or started with
 * "logininfo" by single sign-on, it logs in by itself with the saved values.
 */
public class LoginActivity extends BadgeActionBarActivity {
	static String attachmentSize;

	EditText accountEdit, passwordEdit;
	TextView messageView, accountSetText;
	ImageView accountIcon, passwordIcon, usernameIcon;
	View accountLayout;
	CheckBox autoLoginCheck, changePasswordCheck;
	/**
	 * hasAccounts is true when a group name was saved; canChangePassword comes from the saved
	 * "changepassword" flag; passwordChanging adds "newpassword" to the request and is cleared by
	 * PasswordCancelListener.
	 */
	boolean hasAccounts, canChangePassword, passwordChanging;
	boolean checkComponents = true;
	/** The new password while changing it. */
	String password;
	/**
	 * Reset to "" at each login, so a location from an earlier attempt is never sent.
	 */
	String location = "";
	/**
	 * Replaced at each login with a semaphore of zero permits, so an acquire blocks until a
	 * release.
	 */
	Semaphore locationLock;
	DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
	ProgressDialog progressDialog;
	String appNotExist, versionTooLow, versionTooHigh, appUpdateVersion, updateUrl;
	int updateType;
	Context appAbilityModule = this;
	Object finishOnLogin = this;
	/**
	 * Null until the server has answered the account-set query; while null, showAccountList asks
	 * the server instead of showing a list.
	 */
	List<AccountVO> accounts;

	/**
	 * Tied to the main looper and handed to LoginLockRunnable in login(); every message it gets,
	 * whatever its content, builds and sends one log-in request.
	 */
	private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			requestVO(ServletPaths.getServerAddress(LoginActivity.this) + ServletPaths.loginPath, buildLoginRequest(), new LoginResponseHandler(new LoginHolder(LoginActivity.this)));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		accountEdit = (EditText) findViewById(R.id.login_username);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		messageView = (TextView) findViewById(R.id.login_message);
		accountSetText = (TextView) findViewById(R.id.login_accountset);
		usernameIcon = (ImageView) findViewById(R.id.login_username_icon);
		passwordIcon = (ImageView) findViewById(R.id.login_password_icon);
		accountIcon = (ImageView) findViewById(R.id.login_accountset_icon);
		accountLayout = findViewById(R.id.login_accountset_layout);
		autoLoginCheck = (CheckBox) findViewById(R.id.login_autologin);
		changePasswordCheck = (CheckBox) findViewById(R.id.login_changepassword);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.progressDlgMsg));
		progressDialog.setCancelable(false);

		accountEdit.setOnFocusChangeListener(new UsernameFocusListener(this));
		passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
		accountSetText.setOnFocusChangeListener(new AccountFocusListener(this));
		accountSetText.setOnClickListener(new AccountSelectClickListener(this));
		// Each field gets its own watcher, since each call returns a new one.
		accountEdit.addTextChangedListener(getTextWatcher());
		passwordEdit.addTextChangedListener(getTextWatcher());
		View loginButton = findViewById(R.id.login_button);
		loginButton.setOnClickListener(new LoginButtonListener(this));
		findViewById(R.id.login_connection).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(IntentFactory.createSetConnectionIntent(LoginActivity.this));
			}
		});

		accountEdit.setText(readPreference("USER_NAME_LOGIN"));
		passwordEdit.setText(readPreference("USER_PASS"));
		accountSetText.setText(readPreference("GROUP_NAME"));
		// A saved group name counts as having chosen an account set, even before the server list
		// is loaded.
		hasAccounts = readPreference("GROUP_NAME").length() > 0;
		boolean autoLogin = "true".equals(readPreference("IS_AUTOLOGIN"));
		autoLoginCheck.setChecked(autoLogin);
		// Matched case-insensitively, so "y" also shows the change-password box.
		canChangePassword = "Y".equalsIgnoreCase(readPreference("changepassword"));
		changePasswordCheck.setVisibility(canChangePassword ? View.VISIBLE : View.GONE);
		// Single sign-on logs in even without auto login; auto login also needs a saved, non-empty
		// password. performClick goes through the same LoginButtonListener as a tap.
		if (getIntent().getStringExtra("logininfo") != null || (autoLogin && passwordEdit.getText().length() > 0))
			loginButton.performClick();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getString(R.string.app_name));
		actionBar.setBackEnabled(false);
	}

	/** Lists the server's account sets, asking the server first the first time. */
	void showAccountList() {
		// The first call only sends the query and returns, so the dialog appears on a later call
		// once accounts has been set.
		if (accounts == null) {
			WAComponentInstanceVO accountSets = component("WA00001");
			accountSets.appendAction(ApiMethodNames.accountMethod);
			requestComponent(accountSets, new AccountListCallback(this));
			return;
		}
		// Names keep the order of accounts, so the index chosen in the dialog is also the index
		// into accounts.
		String[] names = new String[accounts.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = accounts.get(i).getGroupname();
		new android.app.AlertDialog.Builder(this).setTitle("选择账套").setItems(names, new AccountChoiceListener(this)).show();
	}

	TextWatcher getTextWatcher() {
		return new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			// INVISIBLE rather than GONE keeps the message's space, so the form does not shift
			// while typing.
			public void afterTextChanged(Editable s) {
				messageView.setVisibility(View.INVISIBLE);
			}
		};
	}

	/** Shows the progress, waits for the location (at most 3 s) and then sends the log-in. */
	void login() {
		// With auto login on, the new password replaces USER_PASS before the request, so the next
		// automatic log-in uses it.
		if (passwordChanging && autoLoginCheck.isChecked())
			writePreference("USER_PASS", password);
		progressDialog.show();
		location = "";
		// Created before the location request and both threads start, so they all use this
		// attempt's semaphore.
		locationLock = new Semaphore(0);
		LocationClient.requestLocation(new LocationCallbackListener(this));
		new Thread(new LocationTimeoutRunnable(this)).start();
		new Thread(new LoginLockRunnable(this, uiHandler)).start();
	}

	private WAComponentInstancesVO buildLoginRequest() {
		WAComponentInstancesVO request = new WAComponentInstancesVO();
		request.setWaci(new ArrayList<WAComponentInstanceVO>());
		// Order matters: index 0 must be WA00001 for the get(0) call below, and WA00012 is added
		// second for the get(1) calls.
		request.getWaci().add(component("WA00001"));
		// The account set is sent from the saved GROUP_ID and GROUP_CODE, not from the text shown
		// in accountSetText.
		Action login = request.getWaci().get(0).appendAction(ApiMethodNames.loginMethod)
				.appendParameter("usrcode", accountEdit.getText().toString())
				.appendParameter("password", passwordEdit.getText().toString())
				.appendParameter("groupid", readPreference("GROUP_ID"))
				.appendParameter("groupcode", readPreference("GROUP_CODE"))
				.appendParameter("location", location)
				.appendParameter("productcode", WaApplication.productCode)
				.appendParameter("appversion", WaApplication.appVersion);
		// Only while a password change is under way; PasswordCancelListener clears the flag, so a
		// cancelled change sends no new password.
		if (passwordChanging)
			login.appendParameter("newpassword", password);
		request.getWaci().add(component("WA00012"));
		request.getWaci().get(1).appendAction(ApiMethodNames.funcAuthorMethod);
		request.getWaci().get(1).appendAction(ApiMethodNames.appAbilityMethod);
		request.getWaci().get(1).appendAction(ApiMethodNames.appAbilityFlagMethod);
		return request;
	}
}
