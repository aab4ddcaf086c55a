/*
 * When a detail item's mobile icon is tapped, it opens the call-or-SMS dialog for that item's
 * number.
 */
package wa.android.common.view;

import android.view.View;

class MobileIconClickListener implements View.OnClickListener {
    final DetailItemView item;

    MobileIconClickListener(DetailItemView item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        System.out.println(" mobile icon");
        // Context and number are read from the item at tap time, so a number changed after this
        // listener was made is still used.
        ContactDialogs.showCallOrSmsDialog(item.context, item.mobileNumber);
    }
}
