package wa.android.common.ui.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wa.android.u8.orderandproduct.R;

/**
 * Builds a titled row of free-term cells into a container layout.
 */
public class FreeTermLayout {
    private String title;
    private List<List<String>> columns;
    private Context context;
    private LinearLayout container;

    public FreeTermLayout(final Context context, final LinearLayout linearLayout) {
        this.context = context;
        container = linearLayout;
    }

    /**
     * setTitle and setColumns must be called first. Only one or two columns are rendered; any
     * other count leaves the strip empty after the title is set.
     */
    public void buildView() {
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.default_up_down_distance));
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_freeterm, null);
        final LinearLayout linearlayout = (LinearLayout)view.findViewById(R.id.freeterm_linearlayout);
        container.addView(linearlayout, layoutParams);
        final LinearLayout linearlayout1 = (LinearLayout)view.findViewById(R.id.freeterm_horizontal_linearlayout);
        ((TextView)view.findViewById(R.id.freeterm_text)).setText(title);
        // With two columns, the row count comes from the first list, so the second list needs at
        // least as many entries.
        final int i = columns.size();
        if (i == 1) {
            final int j = columns.get(0).size();
            for (int k = 0; k < j; k++) {
                addSingleColumn(linearlayout1, columns.get(0).get(k));
            }
        } else if (i == 2) {
            final int l = columns.get(0).size();
            for (int i1 = 0; i1 < l; i1++) {
                addTwoColumns(linearlayout1, columns.get(0).get(i1), columns.get(1).get(i1));
            }
        }
    }

    /**
     * Adds one vertical cell with a single text of freeterm_height. A 1-pixel-wide divider follows
     * it.
     */
    public void addSingleColumn(final LinearLayout linearLayout1, final String s) {
        final int FREETERM_HEIGHT = context.getResources().getDimensionPixelSize(R.dimen.freeterm_height);
        final int FREETERM_TEXT_LEFT_RIGHT_DISTANCE = context.getResources()
                .getDimensionPixelSize(R.dimen.freeterm_text_left_right_distance_15);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        final LinearLayout linearlayout1 = new LinearLayout(context);
        // Orientation 1 is VERTICAL.
        linearlayout1.setOrientation(1);
        linearLayout1.addView(linearlayout1, layoutParams);
        final LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-2, FREETERM_HEIGHT);
        final TextView textView = new TextView(context);
        textView.setPadding(FREETERM_TEXT_LEFT_RIGHT_DISTANCE, 0, FREETERM_TEXT_LEFT_RIGHT_DISTANCE, 0);
        textView.setText(s);
        // Gravity 16 is CENTER_VERTICAL.
        textView.setGravity(16);
        linearlayout1.addView(textView, layoutParams1);
        // The divider height is twice the cell height plus one, to match the two text rows and the
        // 1-pixel line stacked by addTwoColumns. With a height of 40 px, the divider is 81 px.
        final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(1, FREETERM_HEIGHT * 2 + 1);
        final ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.freeterm_honzitial_divider);
        linearLayout1.addView(imageView, layoutParams2);
    }

    /**
     * Stacks the header text, a 1-pixel line and the value text in one vertical cell, then appends
     * the same vertical divider as addSingleColumn.
     */
    public void addTwoColumns(final LinearLayout linearlayout, final String s, final String s1) {
        final int FREETERM_HEIGHT = context.getResources().getDimensionPixelSize(R.dimen.freeterm_height);
        final int FREETERM_TEXT_LEFT_RIGHT_DISTANCE = context.getResources().getDimensionPixelSize(R.dimen.freeterm_text_left_right_distance_15);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        final LinearLayout linearlayout1 = new LinearLayout(context);
        linearlayout1.setOrientation(1);
        linearlayout.addView(linearlayout1, layoutParams);
        final LinearLayout.LayoutParams[] layoutParams1 = new LinearLayout.LayoutParams[3];
        layoutParams1[0] = new LinearLayout.LayoutParams(-2, FREETERM_HEIGHT);
        final TextView[] textView = new TextView[2];
        textView[0] = new TextView(context);
        textView[0].setPadding(FREETERM_TEXT_LEFT_RIGHT_DISTANCE, 0, FREETERM_TEXT_LEFT_RIGHT_DISTANCE, 0);
        textView[0].setText(s);
        textView[0].setGravity(16);
        linearlayout1.addView(textView[0], layoutParams1[0]);
        // measure(0, 0) means UNSPECIFIED in both dimensions, which gives the header's natural
        // width. The line and the value text both take that width.
        textView[0].measure(0, 0);
        final int j = textView[0].getMeasuredWidth();
        layoutParams1[1] = new LinearLayout.LayoutParams(j, 1);
        final ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.freeterm_vertial_divider);
        linearlayout1.addView(imageView, layoutParams1[1]);
        layoutParams1[2] = new LinearLayout.LayoutParams(j, FREETERM_HEIGHT);
        textView[1] = new TextView(context);
        // The value is kept to one line and cut at the end, so it never grows wider than the
        // header above it.
        textView[1].setSingleLine();
        textView[1].setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        textView[1].setText(s1);
        // Gravity 17 is CENTER.
        textView[1].setGravity(17);
        linearlayout1.addView(textView[1], layoutParams1[2]);
        final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(1, FREETERM_HEIGHT * 2 + 1);
        final ImageView imageView1 = new ImageView(context);
        imageView1.setBackgroundResource(R.drawable.freeterm_honzitial_divider);
        linearlayout.addView(imageView1, layoutParams2);
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setColumns(final List<List<String>> datas) {
        columns = datas;
    }
}
