/*
 * Inflates a titled free-term block into a container the caller supplies, then fills the block's
 * horizontal strip with text cells taken from column lists. Callers set the title and the column
 * data before calling buildView. buildView adds the block to the container and hands each row to
 * addSingleColumn or addTwoColumns. One column gives one text cell per entry, and two columns give
 * stacked header-over-value cells paired by index. Each cell is followed by a one-pixel vertical
 * divider in the same strip.
 */
package wa.android.common.ui.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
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
    /**
     * The outer list holds the columns and the inner lists hold the rows. Only sizes 1 and 2 are
     * rendered, and rows are counted from the first column.
     */
    private List<List<String>> columns;
    private Context context;
    /**
     * Receives the inflated block; each buildView call inflates and adds another block.
     */
    private LinearLayout container;

    public FreeTermLayout(final Context context, final LinearLayout linearLayout) {
        this.context = context;
        container = linearLayout;
    }

    public void buildView() {
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only a bottom margin is set, so stacked blocks are separated by the default vertical
        // distance.
        layoutParams.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.default_up_down_distance));
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_freeterm, null);
        final LinearLayout linearlayout = (LinearLayout)view.findViewById(R.id.freeterm_linearlayout);
        container.addView(linearlayout, layoutParams);
        final LinearLayout strip = (LinearLayout)view.findViewById(R.id.freeterm_horizontal_linearlayout);
        ((TextView)view.findViewById(R.id.freeterm_text)).setText(title);
        // Any other column count, including zero, leaves the block with only its title.
        final int columnCount = columns.size();
        if (columnCount == 1) {
            final int rowCount = columns.get(0).size();
            for (int row = 0; row < rowCount; row++) {
                addSingleColumn(strip, columns.get(0).get(row));
            }
        } else if (columnCount == 2) {
            // With two columns the second list must hold at least as many entries as the first,
            // otherwise get(row) throws IndexOutOfBoundsException.
            final int rowCount = columns.get(0).size();
            for (int row = 0; row < rowCount; row++) {
                addTwoColumns(strip, columns.get(0).get(row), columns.get(1).get(row));
            }
        }
    }

    public void addSingleColumn(final LinearLayout strip, final String text) {
        final int FREETERM_HEIGHT = context.getResources().getDimensionPixelSize(R.dimen.freeterm_height);
        final int FREETERM_TEXT_LEFT_RIGHT_DISTANCE = context.getResources()
                .getDimensionPixelSize(R.dimen.freeterm_text_left_right_distance_15);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        strip.addView(cell, layoutParams);
        // The text cell has the fixed free-term height and its natural width plus the horizontal
        // padding.
        final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, FREETERM_HEIGHT);
        final TextView textView = new TextView(context);
        textView.setPadding(FREETERM_TEXT_LEFT_RIGHT_DISTANCE, 0, FREETERM_TEXT_LEFT_RIGHT_DISTANCE, 0);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        cell.addView(textView, textParams);
        // The divider height 2*FREETERM_HEIGHT+1 matches a two-column cell: header, one-pixel
        // line, value. With a 40 px height it is 81 px, and the same height is used beside this
        // one-row cell.
        final LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1, FREETERM_HEIGHT * 2 + 1);
        final ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.freeterm_honzitial_divider);
        strip.addView(imageView, dividerParams);
    }

    public void addTwoColumns(final LinearLayout strip, final String header, final String value) {
        final int FREETERM_HEIGHT = context.getResources().getDimensionPixelSize(R.dimen.freeterm_height);
        final int FREETERM_TEXT_LEFT_RIGHT_DISTANCE = context.getResources().getDimensionPixelSize(R.dimen.freeterm_text_left_right_distance_15);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        strip.addView(cell, layoutParams);
        final LinearLayout.LayoutParams[] cellParams = new LinearLayout.LayoutParams[3];
        cellParams[0] = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, FREETERM_HEIGHT);
        final TextView[] textView = new TextView[2];
        textView[0] = new TextView(context);
        textView[0].setPadding(FREETERM_TEXT_LEFT_RIGHT_DISTANCE, 0, FREETERM_TEXT_LEFT_RIGHT_DISTANCE, 0);
        textView[0].setText(header);
        textView[0].setGravity(Gravity.CENTER_VERTICAL);
        cell.addView(textView[0], cellParams[0]);
        // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth returns the header's natural
        // width including its padding. That width then fixes the line and the value cell below it.
        textView[0].measure(0, 0);
        final int headerWidth = textView[0].getMeasuredWidth();
        // A horizontal line one pixel tall spanning exactly the header width.
        cellParams[1] = new LinearLayout.LayoutParams(headerWidth, 1);
        final ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.freeterm_vertial_divider);
        cell.addView(imageView, cellParams[1]);
        // The value is held to the header's width. Because it is single-line with an END ellipsis,
        // a longer value is cut instead of widening the cell; for example, a header measuring 120
        // px limits the value to 120 px.
        cellParams[2] = new LinearLayout.LayoutParams(headerWidth, FREETERM_HEIGHT);
        textView[1] = new TextView(context);
        textView[1].setSingleLine();
        textView[1].setEllipsize(TextUtils.TruncateAt.END);
        textView[1].setText(value);
        textView[1].setGravity(Gravity.CENTER);
        cell.addView(textView[1], cellParams[2]);
        final LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1, FREETERM_HEIGHT * 2 + 1);
        final ImageView divider = new ImageView(context);
        divider.setBackgroundResource(R.drawable.freeterm_honzitial_divider);
        strip.addView(divider, dividerParams);
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * The list is stored by reference, so changes made to it before buildView are what gets
     * rendered.
     */
    public void setColumns(final List<List<String>> datas) {
        columns = datas;
    }
}
