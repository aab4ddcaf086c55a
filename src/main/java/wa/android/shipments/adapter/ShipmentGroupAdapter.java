/*
 * Expandable-list adapter that shows group titles from one list. For each group it shows rows of
 * four text fields and a follow icon, taken from a parallel list of lists indexed by the same
 * group position. Both setters must run before the adapter is attached, because the count methods
 * read the lists directly; a null argument becomes an empty list.
 */
package wa.android.shipments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.ui.item.OPListItemViewData;
import wa.android.u8.orderandproduct.R;

public class ShipmentGroupAdapter extends BaseExpandableListAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<String> groupNames;
	private List<List<OPListItemViewData>> childItems;
	public ShipmentGroupAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	public void setGroupNames(List<String> groups){
		groupNames = groups;
		if (groupNames == null){
			groupNames = new ArrayList<String>();
		}
	}
	public void setChildItems(List<List<OPListItemViewData>> items){
		childItems = items;
		if (childItems == null){
			childItems = new ArrayList<List<OPListItemViewData>>();
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childItems.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are plain positions, which matches hasStableIds returning false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		//得到groupPosition，childPosition，然后根据childItems得到OPListItemViewData，然后填充到view中
		ChildViewHolder holder;
		// A recycled view carries its holder in the tag, so the four view lookups run only when a
		// row is first inflated.
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.layout_list_item_four_icon_clickable, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.layout_list_item_four_imageview);
			holder.text1 = (TextView) convertView.findViewById(R.id.layout_list_item_four_text1);
			holder.text2 = (TextView) convertView.findViewById(R.id.layout_list_item_four_text2);
			holder.text3 = (TextView) convertView.findViewById(R.id.layout_list_item_four_text3);
			holder.text4 = (TextView) convertView.findViewById(R.id.layout_list_item_four_text4);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// Both branches set the icon's visibility because a recycled row may still show the state
		// of an earlier item.
		if (childItems.size() != 0) {
			OPListItemViewData item = childItems.get(groupPosition).get(childPosition);
			boolean selected = item.isSelected();
			if (selected){
				holder.icon.setImageResource(R.drawable.order_icon_follow);
				holder.icon.setVisibility(View.VISIBLE);
			}
			//未关注的，则隐藏标记图标
			if (!selected){
				holder.icon.setVisibility(View.GONE);
			}
			// Label, value, subtitle and detail fill text1 to text4, in that order.
			holder.text1.setText(item.getLabel());
			holder.text2.setText(item.getValue());
			holder.text3.setText(item.getSubtitle());
			holder.text4.setText(item.getDetail());
		}
		return convertView;
	}
	public class ChildViewHolder {
		ImageView icon;
		TextView text1;
		TextView text2;
		TextView text3;
		TextView text4;
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		return childItems.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupNames.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupNames.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Inflates a new view on every call and ignores convertView, so group views are never
		// reused.
		View view = View.inflate(context, R.layout.layout_leave_group_view, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_leave_groupname);
		tv.setText(groupNames.get(groupPosition));
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}	
}
