/*
 * Backs an expandable list whose groups are title strings and whose children are
 * OPListItemViewData rows, where the inner list at index i holds the rows of group i. setGroups
 * and setChildren must both be called before the list queries the adapter, because the count and
 * lookup methods read these fields directly. Child rows reuse recycled views through a holder
 * stored in each view's tag, while group headers are inflated fresh on every call.
 */
package wa.android.ordersandproducts.adapter;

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

public class OrderExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Stays null until setGroups runs; its size is the group count the list shows.
	 */
	private List<String> groupTitles;
	/**
	 * Indexed by group position, so it needs at least as many inner lists as there are group
	 * titles, or getChildrenCount fails for the later groups.
	 */
	private List<List<OPListItemViewData>> childItems;
	private Context context;
	private LayoutInflater inflater;

	public OrderExpandableAdapter(Context context) {
		
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null argument becomes an empty list, so getGroupCount returns 0 instead of throwing; a
	 * non-null list is kept by reference, not copied.
	 */
	public void setGroups(List<String> groups) {
		
		this.groupTitles = groups;
		if (this.groupTitles == null) {
			this.groupTitles = new ArrayList<String>();
		}
	}

	/**
	 * Same null-to-empty rule as setGroups, so an empty adapter reports no children without
	 * throwing.
	 */
	public void setChildren(List<List<OPListItemViewData>> children) {
		
		this.childItems = children;
		if (this.childItems == null) {
			this.childItems = new ArrayList<List<OPListItemViewData>>();
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		return childItems.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are only the position within the group; since hasStableIds returns false, the list does
	 * not expect them to survive data changes.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		// A new row looks up its five child views once and stores them in the tag; a recycled row
		// reads them back from the tag.
		ExpandableItemHolder holder = null;
		View view = convertView;
		if (view == null) {
			holder = new ExpandableItemHolder();
			view = inflater.inflate(R.layout.layout_list_item_four_icon_clickable, null);
			holder.text3 = (TextView) view.findViewById(R.id.layout_list_item_four_text3);
			holder.text2 = (TextView) view.findViewById(R.id.layout_list_item_four_text2);
			holder.icon = (ImageView) view.findViewById(R.id.layout_list_item_four_imageview);
			holder.text1 = (TextView) view.findViewById(R.id.layout_list_item_four_text1);
			holder.text4 = (TextView) view.findViewById(R.id.layout_list_item_four_text4);
			view.setTag(holder);
		} else {
			holder = (ExpandableItemHolder) view.getTag();
		}
		// With no child lists at all, binding is skipped and the view is returned as it was
		// inflated or recycled.
		if (childItems.size() != 0) {
			
			OPListItemViewData item = childItems.get(groupPosition).get(childPosition);
			boolean isSelected = item.isSelected();
			// Both branches are needed because a recycled row may still show the icon from an
			// earlier, selected item.
			if (isSelected) {
				holder.icon.setImageResource(R.drawable.order_icon_follow);
				holder.icon.setVisibility(View.VISIBLE);
			}
			if (!isSelected) {
				holder.icon.setVisibility(View.GONE);
			}
			
			// Mapping: text1 gets the label, text2 the value, text3 the subtitle, text4 the
			// detail.
			holder.text1.setText(item.getLabel());
			holder.text2.setText(item.getValue());
			holder.text3.setText(item.getSubtitle());
			holder.text4.setText(item.getDetail());
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childItems.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupTitles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		View groupView;
		// The header is rebuilt from the layout on each call, so convertView plays no part here.
		groupView = View.inflate(context, R.layout.layout_leave_group_view, null);
		TextView leaveName = (TextView) groupView.findViewById(R.id.tv_leave_groupname);
		leaveName.setText(groupTitles.get(groupPosition));
		return groupView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the four text views and the icon of one child row so that rebinding avoids repeated
	 * findViewById calls.
	 */
	public class ExpandableItemHolder {
		
		TextView text1;
		TextView text2;
		TextView text3;
		TextView text4;
		ImageView icon;
	}
}
