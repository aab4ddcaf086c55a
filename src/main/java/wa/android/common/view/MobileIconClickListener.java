package wa.android.common.view;

import android.view.View;

class MobileIconClickListener implements View.OnClickListener {
    final DetailItemView group;

    MobileIconClickListener(DetailItemView detailItemView) {
        group = detailItemView;
    }

    @Override
    public void onClick(View v) {
        // Opens the call-or-SMS dialog titled with this row's mobile number.
        System.out.println(" mobile icon");
        ContactDialogs.showCallOrSmsDialog(group.context, group.mobileNumber);
    }
}
