/*
 * Handles a tap on one tab of a WABtnAddView. It resets every tab's button text and underline,
 * marks the tapped tab in the selected color, and reports the tab's title and index to the tab
 * listener.
 */
package wa.android.common.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import wa.android.u8.orderandproduct.R;

class TabClickListener implements View.OnClickListener {
    private final int index;
    final WABtnAddView tabView;

    TabClickListener(WABtnAddView tabView, int index) {
        this.tabView = tabView;
        this.index = index;
    }

    public void onClick(View v) {
        // With no listener set, the tap changes nothing, not even the colors.
        if (tabView.tabListener != null) {
            // Every child must be a LinearLayout holding both the tab button and the underline
            // view.
            for (int i = 0; i < tabView.getChildCount(); i++) {
                LinearLayout tab = (LinearLayout) tabView.getChildAt(i);
                ((Button) tab.findViewById(R.id.btn_custom_tabindictor)).setTextColor(tabView.normalColor);
                tab.findViewById(R.id.tv_tabindictor_bottom).setBackgroundColor(tabView.context.getResources().getColor(R.color.white));
            }

            ((Button) v).setTextColor(tabView.selectedColor);
            // The tapped view must be the tab's Button, and index must match both the tab's child
            // position and its place in tabTitles.
            tabView.getChildAt(index).findViewById(R.id.tv_tabindictor_bottom).setBackgroundColor(tabView.selectedColor);
            tabView.tabListener.onTabSelected(tabView.tabTitles.get(index), index);
        }
    }
}
