/*
 * Builds a horizontal row of equal-width tabs from a list of titles and highlights one of them.
 * setTabs stores the titles, the highlight color and the listener, loads the normal color, then
 * calls buildTabs. buildTabs inflates one tab layout per title and gives each tab's button a
 * TabClickListener carrying the tab's index.
 */
package wa.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wa.android.u8.orderandproduct.R;

public class WABtnAddView extends LinearLayout {
    List<String> tabTitles;
    OnTabSelectListener tabListener;
    /**
     * Stays 0 within this class, so the first tab is the highlighted one.
     */
    private int selectedIndex = 0;
    Context context;
    int selectedColor;
    int normalColor;

    public WABtnAddView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void buildTabs() {
        setOrientation(HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < tabTitles.size(); i++) {
            View view = View.inflate(context, R.layout.custom_tab_ll_layout, null);
            // Zero width with weight 1 splits the row evenly among all tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
            view.setLayoutParams(params);
            Button btn = (Button) view.findViewById(R.id.btn_custom_tabindictor);
            btn.setText(tabTitles.get(i));
            TextView tv = (TextView) view.findViewById(R.id.tv_tabindictor_bottom);
            // Both branches highlight the tab at selectedIndex. An index of 0 takes the second
            // branch, which marks tab 0.
            if (selectedIndex != 0) {
                if (selectedIndex == i) {
                    tv.setBackgroundColor(selectedColor);
                    btn.setTextColor(selectedColor);
                } else {
                    // Unselected tabs get a white indicator and the normal text color.
                    tv.setBackgroundColor(context.getResources().getColor(R.color.white));
                    btn.setTextColor(normalColor);
                }
            } else if (i == 0) {
                tv.setBackgroundColor(selectedColor);
                btn.setTextColor(selectedColor);
            } else {
                tv.setBackgroundColor(context.getResources().getColor(R.color.white));
                btn.setTextColor(normalColor);
            }
            btn.setOnClickListener(new TabClickListener(this, i));
            addView(view);
            // The last tab hides its separator, since no tab follows it.
            if (i == tabTitles.size() - 1) {
                view.findViewById(R.id.tv_tabindictor_fengexian).setVisibility(INVISIBLE);
            }
        }
    }

    public void setTabs(final List<String> frags, final int selColor, final OnTabSelectListener _tabListener) {
        tabTitles = frags;
        tabListener = _tabListener;
        selectedColor = selColor;
        normalColor = context.getResources().getColor(R.color.tab_indicator_noselect_fontcolor);
        buildTabs();
    }

    public interface OnTabSelectListener {
        void onTabSelected(String str, int i);
    }
}
