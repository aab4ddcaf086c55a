/*
 * Shows a yes/no dialog when a single sign-on request brings login details that differ from the
 * live session, and passes the answer to SingleSignDialogListener, which closes this screen.
 * SingleSignReceiver starts it with the raw "logininfo" string and the parsed SingleSignInfo as
 * extras.
 */
package wa.android.integration;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import nc.vo.wa.component.login.SingleSignInfo;

import wa.android.common.activity.BaseActivity;
import wa.android.dialog.DialogHelper;
import wa.android.u8.orderandproduct.R;

public class SingleSignActivity extends BaseActivity {

	@Override
	public void finish() {
		super.finish();
		// Passing 0, 0 removes the exit animation, so the dialog screen closes with no transition.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		String logininfo = getIntent().getStringExtra("logininfo");
		SingleSignInfo info = (SingleSignInfo) getIntent().getSerializableExtra("SingleSign");
		try {
			PackageManager pack = getPackageManager();
			String appname="U8+移动应用";
			try{
				 // If the label lookup fails, the dialog title keeps the built-in default name.
				 ApplicationInfo app = pack.getApplicationInfo(getPackageName(), 0);
				 appname = pack.getApplicationLabel(app).toString();
			}catch(Exception e){
				
			}
			DialogHelper.showYesNo(appname, "登录信息已改变，是否退出当前会话？",this,new SingleSignDialogListener(SingleSignActivity.this,logininfo,info));
		} catch (Exception e) {
			// If the dialog cannot be shown, a toast appears and the screen closes so it is not
			// left empty.
			e.printStackTrace();
			Toast.makeText(SingleSignActivity.this, "启动应用失败", Toast.LENGTH_SHORT).show();
			finish();
		}

	}

}
