/*
 * Builds a titled strip of value cells inside a LinearLayout the caller supplies. Callers set the
 * optional title and the value rows, then call build, which inflates the strip, adds it to the
 * container and appends one cell per column to its horizontal row. A single value row gives
 * one-line cells through addSingleValue. Two rows give stacked top and bottom cells through
 * addPairValues, pairing entries by index. Each cell is followed by a one-pixel divider whose
 * height is computed the same way for both kinds of cell.
 */
package wa.android.ordersandproducts.attention;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wa.android.u8.orderandproduct.R;

public class FreeTermView {
	private Context context;
	private LinearLayout container;
	private String title;
	private List<List<String>> values;

	public FreeTermView(Context context, LinearLayout container) {
		this.context = context;
		this.container = container;
	}

	/**
	 * Values must be set before build, since a null list fails at values.size(). With two rows,
	 * the second needs at least as many entries as the first, because its entries are fetched by
	 * the first row's indexes.
	 */
	public void build() {
		LinearLayout.LayoutParams parent_params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The bottom margin of common_margin_width separates this strip from whatever the
		// container holds after it.
		parent_params.setMargins(0, 0, 0, context.getResources()
				.getDimensionPixelSize(R.dimen.common_margin_width));

		View parent = LayoutInflater.from(context).inflate(
				R.layout.layout_freeterm, null);
		LinearLayout termLayout = (LinearLayout) parent
				.findViewById(R.id.freeterm_linearlayout);
		container.addView(termLayout, parent_params);

		LinearLayout cellRow = (LinearLayout) parent
				.findViewById(R.id.freeterm_horizontal_linearlayout);
		TextView title_tv = (TextView) parent
				.findViewById(R.id.freeterm_text);

		// A null title takes the title view out of the layout entirely (GONE), while an empty
		// string keeps it in place.
		if (title == null) {
			title_tv.setVisibility(View.GONE);
		} else {
			title_tv.setText(title);
		}

		int size = values.size();
		// Any row count other than one or two, including zero, leaves the cell row empty.
		if (size == 1) {
			int count = values.get(0).size();
			for (int i = 0; i < count; i++) {
				String value = values.get(0).get(i);
				addSingleValue(cellRow, value);
			}
		} else if (size == 2) {
			int count = values.get(0).size();
			for (int i = 0; i < count; i++) {
				String topValue = values.get(0).get(i);
				String bottomValue = values.get(1).get(i);
				addPairValues(cellRow, topValue, bottomValue);
			}
		}
	}

	/**
	 * Appends one cell: a vertical wrapper holding a text line of freeterm_height, padded left and
	 * right by common_margin_width, then a divider to its right in the same row.
	 */
	public void addSingleValue(LinearLayout box, String value) {
		int height = context.getResources()
				.getDimensionPixelSize(R.dimen.freeterm_height);
		int width = context.getResources().getDimensionPixelSize(
				R.dimen.common_margin_width);
		
		LinearLayout.LayoutParams box_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.VERTICAL);
		box.addView(item, box_params);

		LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
		TextView value_tv = new TextView(context);
		value_tv.setPadding(width, 0, width, 0);
		value_tv.setText(value);
		value_tv.setGravity(Gravity.CENTER_VERTICAL);
		item.addView(value_tv, tv_params);
		
		// The divider spans two text lines plus the one-pixel line between them, matching a paired
		// cell: with a height of 40 px it is 2 * 40 + 1 = 81 px.
		int divider_line_width = 1;
		int divider_height = 2 * height + 1;
		LinearLayout.LayoutParams divider_params = new LinearLayout.LayoutParams(divider_line_width, divider_height);
		ImageView divider = new ImageView(context);
		divider.setBackgroundResource(R.drawable.freeterm_honzitial_divider);
		box.addView(divider, divider_params);
	}

	/**
	 * Appends a stacked cell: top text, a one-pixel line and bottom text, then the same divider as
	 * addSingleValue. The top text sets the cell's width, and the line and bottom text are given
	 * that width.
	 */
	public void addPairValues(LinearLayout box, String topValue, String bottomValue) {
		int height = context.getResources()
				.getDimensionPixelSize(R.dimen.freeterm_height);
		int width = context.getResources().getDimensionPixelSize(
				R.dimen.common_margin_width);
		TextView[] item = new TextView[2];
		LinearLayout.LayoutParams parent_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		LinearLayout parent = new LinearLayout(context);
		parent.setOrientation(LinearLayout.VERTICAL);
		box.addView(parent, parent_params);

		LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
		item[0] = new TextView(context);
		item[0].setPadding(width, 0, width, 0);
		item[0].setText(topValue);
		item[0].setGravity(Gravity.CENTER_VERTICAL);
		parent.addView(item[0], tv_params);

		int middle_line_width = 1;
		// measure(0, 0) passes UNSPECIFIED specs, so the measured width is the top text's natural
		// width plus its padding, which the line below and the bottom text reuse.
		item[0].measure(0, 0);
		int value_width = item[0].getMeasuredWidth();
		LinearLayout.LayoutParams middle_line_params = new LinearLayout.LayoutParams(
				value_width, middle_line_width);
		ImageView middle_line = new ImageView(context);
		middle_line.setBackgroundResource(R.drawable.freeterm_vertial_divider);
		parent.addView(middle_line, middle_line_params);

		LinearLayout.LayoutParams second_tv_params = new LinearLayout.LayoutParams(value_width,
				height);
		item[1] = new TextView(context);
		// The bottom text is kept to one line and cut with an ellipsis at the end when it is wider
		// than the top value; valueOf("END") yields TruncateAt.END.
		item[1].setSingleLine();
		item[1].setEllipsize(TextUtils.TruncateAt
				.valueOf("END"));
		item[1].setText(bottomValue);
		item[1].setGravity(Gravity.CENTER);
		parent.addView(item[1], second_tv_params);

		
		int divider_line_width = 1;
		int divider_height = 2 * height + 1;
		LinearLayout.LayoutParams divider_params = new LinearLayout.LayoutParams(divider_line_width, divider_height);
		ImageView divider = new ImageView(context);
		divider.setBackgroundResource(R.drawable.freeterm_honzitial_divider);
		box.addView(divider, divider_params);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setValues(List<List<String>> values) {
		this.values = values;
	}
}
