/*
 * Lays out clickable text labels in rows that wrap at a width derived from the display, inside a
 * scroll view, and can fold away every row after the first. Setting labels through setLabelArray
 * or setLabelMap rebuilds everything in buildLayout. buildLayout keeps every row in rows and
 * attaches the rows to rowContainer. When a second row is needed, a drop-down button is placed at
 * the end of the first row. onClick uses that button to switch between showing all rows and only
 * the first, and passes any other click to the label listener.
 */
package wa.android.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import wa.android.u8.orderandproduct.R;

public class MALabelLayout extends LinearLayout implements OnClickListener {
    private String[] labels;
    /**
     * Parallel to labels by index when they come from a map. Null when they come from an array, in
     * which case no tags are set.
     */
    private Object[] labelTags;
    private Context context;
    /**
     * Holds every row, including rows that are detached from rowContainer while folded.
     */
    private ArrayList<LinearLayout> rows;
    private LinearLayout rowContainer;
    private OnLabelClickListener clickListener;

    // Layout setup
    private int maxRowWidth;
    private int labelPadding;
    private int labelMarginTop;

    // Layout state
    private boolean expanded = false;

    public MALabelLayout(Context context) {
        super(context);
        this.labels = new String[0];
        this.labelTags = null;
        this.rows = new ArrayList<LinearLayout>();
        this.context = context;
        // The first build has no labels, which leaves a single empty row.
        buildLayout();
    }

    public MALabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.labels = new String[0];
        this.labelTags = null;
        this.rows = new ArrayList<LinearLayout>();
        this.context = context;
        buildLayout();
    }

    @SuppressLint("NewApi")
    public MALabelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.labels = new String[0];
        this.labelTags = null;
        this.rows = new ArrayList<LinearLayout>();
        this.context = context;
        buildLayout();
    }

    @SuppressLint("NewApi")
    private void buildLayout() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        maxRowWidth = display.getWidth();
        // Starts from the full display width rather than this view's width, then subtracts the
        // malabel_horizontal_margin and malabel_dropdowntext dimensions.
        maxRowWidth = (int) (maxRowWidth - getResources().getDimension(R.dimen.malabel_horizontal_margin)
                - getResources().getDimension(R.dimen.malabel_dropdowntext));
        labelPadding = (int) getResources().getDimension(R.dimen.malabellayout_padding_label);
        labelMarginTop = (int) getResources().getDimension(R.dimen.malabellayout_margin_top);
        LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.rows = new ArrayList<LinearLayout>();
        // Each rebuild discards all previous children and rows.
        removeAllViews();
        ScrollView scrollView = new ScrollView(this.context);
        LinearLayout currentRow = new LinearLayout(this.context);
        currentRow.setOrientation(HORIZONTAL);
        currentRow.setLayoutParams(rootParams);
        this.rowContainer = new LinearLayout(this.context);
        this.rowContainer.setOrientation(VERTICAL);
        this.rowContainer.setLayoutParams(rootParams);
        this.rowContainer.addView(currentRow, 0);
        this.rows.add(currentRow);
        TextView[] labelButtons = new TextView[this.labels.length];
        int rCount = 1;
        int currentRowWidth = 0;
        TextView dropDownButton = null;
        for (int i = 0; i < this.labels.length; i++) {
            labelButtons[i] = new TextView(this.context);
            LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            param.rightMargin = this.labelPadding;
            param.topMargin = this.labelMarginTop;
            labelButtons[i].setText(this.labels[i]);
            labelButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
            // Ids equal the label index, which keeps them apart from the drop-down button's -1 in
            // onClick.
            labelButtons[i].setId(i);
            if (this.labelTags != null) {
                labelButtons[i].setTag(this.labelTags[i]);
            }
            labelButtons[i].setLayoutParams(param);
            labelButtons[i].setOnClickListener(this);
            labelButtons[i].setBackgroundResource(R.drawable.commonkit_button_gray_small_pressed);
            // measure(0, 0) gives the label's natural width at 18 sp before it is placed.
            labelButtons[i].measure(0, 0);
            // The running width counts each label plus its right padding. With maxRowWidth 600 and
            // labels 200 px wide with 10 px padding, totals of 210 and 420 fit, and the third
            // label, at 630, starts a new row.
            currentRowWidth += labelButtons[i].getMeasuredWidth() + this.labelPadding;
            if (currentRowWidth < this.maxRowWidth || i >= this.labels.length) {
                currentRow.addView(labelButtons[i]);
            } else if (rCount == 1) {
                dropDownButton = new TextView(this.context);
                param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                param.rightMargin = 0;
                param.topMargin = this.labelMarginTop;
                dropDownButton.setLayoutParams(param);
                dropDownButton.setId(-1);
                dropDownButton.setOnClickListener(this);
                dropDownButton.setBackgroundResource(R.drawable.labellayout_button_grayfold_pressed);
                currentRow.addView(dropDownButton);
                currentRow = new LinearLayout(this.context);
                currentRow.setOrientation(HORIZONTAL);
                currentRow.setLayoutParams(rootParams);
                int nextRow = rCount + 1;
                this.rowContainer.addView(currentRow, rCount);
                this.rows.add(currentRow);
                // The new row's width restarts at the label's width alone, without its padding.
                currentRowWidth = labelButtons[i].getMeasuredWidth();
                currentRow.addView(labelButtons[i]);
                rCount = nextRow;
            } else {
                // Every overflow after the first only opens another row.
                currentRow = new LinearLayout(this.context);
                currentRow.setOrientation(HORIZONTAL);
                currentRow.setLayoutParams(rootParams);
                int nextRow = rCount + 1;
                this.rowContainer.addView(currentRow, rCount);
                this.rows.add(currentRow);
                currentRowWidth = labelButtons[i].getMeasuredWidth();
                currentRow.addView(labelButtons[i]);
                rCount = nextRow;
            }
        }
        scrollView.addView(this.rowContainer);
        addView(scrollView);
        // With more than one row the layout starts folded: only the first row stays in
        // rowContainer, and expanded is set to true to mark that state.
        if (this.rows.size() > 1) {
            this.rowContainer.removeAllViews();
            dropDownButton.setBackgroundResource(R.drawable.labellayout_button_grayunfold_pressed);
            this.rowContainer.addView(this.rows.get(0), 0);
            this.expanded = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case -1:
                // Here expanded being true means only row 0 is shown. Rows 1 onward are re-added
                // after it at their own indices.
                if (this.expanded) {
                    v.setBackgroundResource(R.drawable.labellayout_button_grayfold_pressed);
                    for (int i = 1; i < this.rows.size(); i++) {
                        this.rowContainer.addView(this.rows.get(i), i);
                    }
                    this.expanded = false;
                } else {
                    // Folding keeps row 0, which holds the drop-down button itself.
                    this.rowContainer.removeAllViews();
                    v.setBackgroundResource(R.drawable.labellayout_button_grayunfold_pressed);
                    this.rowContainer.addView(this.rows.get(0), 0);
                    this.expanded = true;
                }
                break;
            default:
                // Label clicks are dropped when no listener has been set.
                if (this.clickListener != null) {
                    this.clickListener.onLabelClick(v);
                }
                break;
        }
    }

    public void setLabelArray(String[] labelArray) {
        this.labels = labelArray;
        this.labelTags = null;
        buildLayout();
    }

    public void setLabelMap(HashMap<String, Object> labelMap) {
        String[] keys = new String[labelMap.size()];
        // Label order follows the HashMap's iteration order, not insertion order, and values()
        // walks the same map to supply the tags.
        this.labels = labelMap.keySet().toArray(keys);
        this.labelTags = labelMap.values().toArray();
        buildLayout();
    }

    public void setOnMALabelClickListener(OnLabelClickListener l) {
        this.clickListener = l;
    }

    public interface OnLabelClickListener {
        void onLabelClick(View view);
    }
}
