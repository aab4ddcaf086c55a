/*
 * Shows a flat list of OPListItemViewData as plain three-line text rows with no icon. setItems
 * must be called before the list asks for a count, because getCount reads the items field
 * directly. Rows are recycled through a holder stored in each view's tag.
 */
package wa.android.ordersandproducts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.ui.item.OPListItemViewData;
import wa.android.u8.orderandproduct.R;

public class OrderListAdapter extends BaseAdapter {

	/**
	 * Null until setItems runs; a null argument is stored as an empty list so the count becomes 0.
	 */
	private List<OPListItemViewData> items;
	private Context context;
	private LayoutInflater inflater;

	public OrderListAdapter(Context context) {

		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<OPListItemViewData> items) {
		this.items = items;
		if (this.items == null) {
			this.items = new ArrayList<OPListItemViewData>();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes whenever earlier items are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// New rows cache their three text views in a holder; recycled rows read the holder back
		// from the tag.
		ThreeTextHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.layout_list_item_three_clickable, null);
			holder = new ThreeTextHolder();
			holder.text1 = (TextView) view.findViewById(R.id.layout_list_item_three_text1);
			holder.text2 = (TextView) view.findViewById(R.id.layout_list_item_three_text2);
			holder.text3 = (TextView) view.findViewById(R.id.layout_list_item_three_text3);
			view.setTag(holder);
		} else {
			holder = (ThreeTextHolder) view.getTag();
		}
		// The order differs from the icon list: text1 gets the value, text2 the subtitle and text3
		// the label.
		holder.text1.setText(items.get(position).getValue());
		holder.text2.setText(items.get(position).getSubtitle());
		holder.text3.setText(items.get(position).getLabel());
		return view;
	}

	/**
	 * Holds the three text views of one row so rebinding skips findViewById.
	 */
	public class ThreeTextHolder {

		TextView text1;
		TextView text2;
		TextView text3;
	}
}
