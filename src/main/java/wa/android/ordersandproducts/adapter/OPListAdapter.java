/*
 * Adapter for lists of followed orders, returns, dispatch notes or products, with each row built
 * from an OPListItemViewData. setItems and setMode must be called before the list is shown. In
 * edit mode each row shows a check icon, and OPItemClickListener uses its clicks to toggle a
 * single selection kept in selectedHolder, selectedPosition and checked. The extra text gets a
 * RemoveAttentionClickListener for that row. Once edit mode is off, the next row drawn clears the
 * selection.
 */
package wa.android.ordersandproducts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.ui.item.OPListItemViewData;
import wa.android.ordersandproducts.attention.AttentionManager;
import wa.android.u8.orderandproduct.R;

public class OPListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	List<OPListItemViewData> items;
	/**
	 * One flag per item, at the same index. The listeners in this package change it directly, and
	 * getView reads it to draw each icon.
	 */
	List<Boolean> checked;
	private boolean editMode;
	/**
	 * holder is replaced on every getView call, so it points to the last row built. selectedHolder
	 * is the row whose icon is currently marked, or null.
	 */
	OPListViewHolder holder, selectedHolder = null;
	/**
	 * -1 means no selection, kept in step with selectedHolder.
	 */
	int selectedPosition = -1;
	// 表格的类型： 订单、销售发货单、销售退货单、产品
	AttentionManager.AttentionType mode;
	Context context;

	public OPListAdapter(Context context, boolean editMode) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.editMode = editMode;
	}

	/**
	 * Resets every flag to false and creates the list if needed. Does nothing while items is null.
	 */
	public void clearChecked() {
		if (items != null) {
			if (checked == null) {
				checked = new ArrayList<Boolean>();
			} else {
				checked.clear();
			}
			int size = items.size();
			for (int i = 0; i < size; ++i) {
				checked.add(false);
			}
		}
	}

	/**
	 * A null list becomes an empty one, so getCount returns 0. The checked list is rebuilt from
	 * scratch to the same length, with all flags false.
	 */
	public void setItems(List<OPListItemViewData> items) {
		this.items = items;
		if (this.items == null) {
			this.items = new ArrayList<OPListItemViewData>();
		}
		checked = new ArrayList<Boolean>();
		int size = this.items.size();
		for (int i = 0; i < size; ++i) {
			checked.add(false);
		}
	}
	
	/**
	 * getView switches on this value, and switching on a null enum throws NullPointerException.
	 */
	public void setMode(AttentionManager.AttentionType mode) {
		this.mode = mode;
	}

	public void setEditable(boolean editable) {
		this.editMode = editable;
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
		// The position doubles as the id, because rows carry no id of their own.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Each call makes a new holder and inflates a new view; the recycled view passed in is not
		// reused.
		holder = new OPListViewHolder();

		// 根据表格类型显示不同的列表界面，表格有订单、销售发货单、销售退货单、产品
		switch (mode) {
		// ORDER, RETURNS and DISPATCH share the four-column layout. PRODUCT uses the three-column
		// layout and has no text4.
		case ORDER:
			view = inflater.inflate(R.layout.layout_attention_item_four_icon_clickable, null);
			holder.focusView = (LinearLayout) view.findViewById(R.id.focus_view);
			holder.deleteView = (LinearLayout) view.findViewById(R.id.delete_view);

			holder.checkIcon = (ImageView) view.findViewById(R.id.layout_list_item_four_imageview);
			// The icon starts hidden, and only the edit-mode branch below shows it.
			holder.checkIcon.setVisibility(View.INVISIBLE);

			holder.text1 = (TextView) view.findViewById(R.id.layout_list_item_four_text1);
			holder.text2 = (TextView) view.findViewById(R.id.layout_list_item_four_text2);
			holder.text3 = (TextView) view.findViewById(R.id.layout_list_item_four_text3);
			holder.text4 = (TextView) view.findViewById(R.id.layout_list_item_four_text4);
			holder.extraText = (TextView) view.findViewById(R.id.layout_list_item_four_imageview1);
			break;
		case PRODUCT:
			view = inflater.inflate(R.layout.layout_attention_item_three_icon_clickable, null);
			holder.focusView = (LinearLayout) view.findViewById(R.id.focus_view);
			holder.deleteView = (LinearLayout) view.findViewById(R.id.delete_view);

			holder.checkIcon = (ImageView) view.findViewById(R.id.layout_list_item_three_icon_imageview);
			holder.checkIcon.setVisibility(View.INVISIBLE);

			holder.text1 = (TextView) view.findViewById(R.id.layout_list_item_three_icon_text1);
			holder.text2 = (TextView) view.findViewById(R.id.layout_list_item_three_icon_text2);
			holder.text3 = (TextView) view.findViewById(R.id.layout_list_item_three_icon_text3);
			holder.extraText = (TextView) view.findViewById(R.id.layout_list_item_three_icon_imageview1);
			break;
		case RETURNS:
			view = inflater.inflate(R.layout.layout_attention_item_four_icon_clickable, null);
			holder.focusView = (LinearLayout) view.findViewById(R.id.focus_view);
			holder.deleteView = (LinearLayout) view.findViewById(R.id.delete_view);

			holder.checkIcon = (ImageView) view.findViewById(R.id.layout_list_item_four_imageview);
			holder.checkIcon.setVisibility(View.INVISIBLE);

			holder.text1 = (TextView) view.findViewById(R.id.layout_list_item_four_text1);
			holder.text2 = (TextView) view.findViewById(R.id.layout_list_item_four_text2);
			holder.text3 = (TextView) view.findViewById(R.id.layout_list_item_four_text3);
			holder.text4 = (TextView) view.findViewById(R.id.layout_list_item_four_text4);
			holder.extraText = (TextView) view.findViewById(R.id.layout_list_item_four_imageview1);
			break;
		case DISPATCH:
			view = inflater.inflate(R.layout.layout_attention_item_four_icon_clickable, null);
			holder.focusView = (LinearLayout) view.findViewById(R.id.focus_view);
			holder.deleteView = (LinearLayout) view.findViewById(R.id.delete_view);

			holder.checkIcon = (ImageView) view.findViewById(R.id.layout_list_item_four_imageview);
			holder.checkIcon.setVisibility(View.INVISIBLE);

			holder.text1 = (TextView) view.findViewById(R.id.layout_list_item_four_text1);
			holder.text2 = (TextView) view.findViewById(R.id.layout_list_item_four_text2);
			holder.text3 = (TextView) view.findViewById(R.id.layout_list_item_four_text3);
			holder.text4 = (TextView) view.findViewById(R.id.layout_list_item_four_text4);
			holder.extraText = (TextView) view.findViewById(R.id.layout_list_item_four_imageview1);
			break;
		}
		view.setTag(holder);
		// Tagging the icon with its holder lets OPItemClickListener find the row from the clicked
		// view.
		holder.checkIcon.setTag(holder);

		// 设置子项的标题内容
		switch (mode) {
		case ORDER:
			holder.text1.setText(items.get(position).getLabel());
			holder.text2.setText(items.get(position).getValue());
			holder.text3.setText(items.get(position).getSubtitle());
			holder.text4.setText(items.get(position).getDetail());
			break;
		// Products show the subtitle first and let it wrap over several lines; there is no label
		// column.
		case PRODUCT:
			holder.text1.setText(items.get(position).getSubtitle());
			holder.text1.setSingleLine(false);
			holder.text2.setText(items.get(position).getValue());
			holder.text3.setText(items.get(position).getDetail());
			break;
		case RETURNS:
			holder.text1.setText(items.get(position).getLabel());
			holder.text2.setText(items.get(position).getValue());
			holder.text3.setText(items.get(position).getSubtitle());
			holder.text4.setText(items.get(position).getDetail());
			break;
		case DISPATCH:
			holder.text1.setText(items.get(position).getLabel());
			holder.text2.setText(items.get(position).getValue());
			holder.text3.setText(items.get(position).getSubtitle());
			holder.text4.setText(items.get(position).getDetail());
			break;
		}

		// 编辑模式显示编辑图标，非编辑模式隐去编辑图标
		if (editMode) {
			holder.focusView.setVisibility(View.VISIBLE);
			holder.deleteView.setVisibility(View.INVISIBLE);

			holder.checkIcon.setVisibility(View.VISIBLE);
			holder.checkIcon.setFocusable(true);
			// The row is drawn from its checked flag, so a redraw after a click shows the current
			// selection.
			if (checked.get(position)) {
				holder.checkIcon.setImageResource(R.drawable.commonkit_listdeleteok);
				holder.deleteView.setVisibility(View.VISIBLE);
				holder.extraText.setTextColor(context.getResources().getColor(R.color.black));
			} else {
				holder.checkIcon.setImageResource(R.drawable.commonkit_listdelete);
				holder.extraText.setTextColor(context.getResources().getColor(R.color.attention_del));
				holder.deleteView.setVisibility(View.INVISIBLE);
			}
			holder.checkIcon.setOnClickListener(new OPItemClickListener(this, position));
			// RemoveAttentionClickListener receives the position as both arguments.
			holder.extraText.setOnClickListener(new RemoveAttentionClickListener(this, position, position));
		} else {
			holder.checkIcon.setVisibility(View.INVISIBLE);
			holder.extraText.setFocusable(false);

			// Outside edit mode, a leftover selection has its extra-text background reset and is
			// cleared, so selectedPosition is -1 on a later return to edit mode. Its checked flag
			// is not touched here.
			if (selectedHolder != null) {
				selectedHolder.extraText.setBackgroundResource(R.drawable.wadetail_row_array);
				selectedHolder = null;
				selectedPosition = -1;
			}
		}
		return view;
	}

	/**
	 * Holds one row's views, and classes in this package read its fields directly. text4 stays
	 * null for product rows.
	 */
	public class OPListViewHolder {
		TextView text1;
		TextView text2;
		TextView text3;
		TextView text4;
		ImageView checkIcon;
		TextView extraText;
		LinearLayout focusView;
		LinearLayout deleteView;
	}
}
