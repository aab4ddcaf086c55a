/*
 * Shows a flat list of OPListItemViewData, one recycled row per item, with a follow icon that
 * appears only for items marked selected. setItems must be called before the list asks for a
 * count, since getCount reads the items field directly. Each row binds the subtitle, value and
 * detail text through a holder kept in the view's tag.
 */
package wa.android.ordersandproducts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.ui.item.OPListItemViewData;
import wa.android.u8.orderandproduct.R;

public class OrderIconListAdapter extends BaseAdapter {

	/**
	 * Null until setItems runs; after that it is never null, because a null argument is replaced
	 * with an empty list.
	 */
	private List<OPListItemViewData> items;
	private Context context;
	private LayoutInflater inflater;

	public OrderIconListAdapter(Context context) {

		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list by reference, so later changes to that list appear once the adapter
	 * is notified.
	 */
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
		// Uses the position as the id, so ids follow list order rather than item identity.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated and its views cached in a holder; a recycled row gets its holder
		// back from the tag.
		ThreeIconHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.layout_list_item_three_icon_clickable, null);
			holder = new ThreeIconHolder();
			holder.icon = (ImageView) view.findViewById(R.id.layout_list_item_three_icon_imageview);
			holder.text1 = (TextView) view.findViewById(R.id.layout_list_item_three_icon_text1);
			holder.text2 = (TextView) view.findViewById(R.id.layout_list_item_three_icon_text2);
			holder.text3 = (TextView) view.findViewById(R.id.layout_list_item_three_icon_text3);
			view.setTag(holder);
		} else {
			holder = (ThreeIconHolder) view.getTag();
		}

		// Both branches run on every bind because a recycled row may carry the visible icon of a
		// previously selected item.
		boolean isSelected = items.get(position).isSelected();
		if (isSelected) {
			holder.icon.setImageResource(R.drawable.order_icon_follow);
			holder.icon.setVisibility(View.VISIBLE);
		}
		if (!isSelected) {
			holder.icon.setVisibility(View.GONE);
		}

		// text1 shows the subtitle, text2 the value and text3 the detail.
		holder.text1.setText(items.get(position).getSubtitle());
		holder.text2.setText(items.get(position).getValue());
		holder.text3.setText(items.get(position).getDetail());
		return view;
	}

	public class ThreeIconHolder {

		TextView text1;
		TextView text2;
		TextView text3;
		ImageView icon;
	}
}
