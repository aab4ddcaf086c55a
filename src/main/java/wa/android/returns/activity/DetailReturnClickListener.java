package wa.android.returns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the return rows screen with the return id and line count the detail screen holds.
 */
class DetailReturnClickListener implements View.OnClickListener {
	final ReturnsDetailActivity activity;

	DetailReturnClickListener(ReturnsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, ReturnsRowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("OrderId", activity.orderId);
		bundle.putString("LineNum", activity.returnRef);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
	}
}
