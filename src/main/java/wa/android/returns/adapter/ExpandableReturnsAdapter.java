/*
 * Supplies an ExpandableListView with groups named by title strings and, for each group, a list of
 * OPListItemViewData rows. The children of group i are childItems.get(i), so the two lists must
 * match in length and order. Both setters replace null with an empty list. Both must be called
 * before the list view queries the adapter, because the count and lookup methods use the lists
 * without null checks. Child rows reuse recycled views through ExpandableChildViewHolder, while
 * group rows are inflated fresh on each call.
 */
package wa.android.returns.adapter;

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

public class ExpandableReturnsAdapter extends BaseExpandableListAdapter{	
	private List<String> groupTitles;
	private List<List<OPListItemViewData>> childItems;
	
	private Context context;
	private LayoutInflater inflater;
	
	public ExpandableReturnsAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);  
	}
	
	
	public void setGroupTitles(List<String> groupTitles) {
		this.groupTitles = groupTitles;
		if(this.groupTitles == null) this.groupTitles = new ArrayList<String>();
	}

	public void setChildItems(List<List<OPListItemViewData>> childItems) {
		this.childItems = childItems;
		if(this.childItems == null) this.childItems = new ArrayList<List<OPListItemViewData>>();
	}

	public Object getChild(int groupPosition, int childPosition) {
		
		return (childItems.get(groupPosition).get(childPosition));
	}

	/**
	 * Ids are plain positions, which is consistent with hasStableIds returning false.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {		
		ExpandableChildViewHolder viewHolder = null;
		
		// On first use the four-text layout is inflated and its views are cached in a holder on
		// the tag. Recycled views reuse that holder instead of calling findViewById again.
		if (convertView == null) {   
            viewHolder = new ExpandableChildViewHolder();
            convertView = inflater.inflate(R.layout.layout_list_item_four_icon_clickable, null);             
            viewHolder.icon = (ImageView)convertView.findViewById(R.id.layout_list_item_four_imageview);
            viewHolder.text1 = (TextView) convertView.findViewById(R.id.layout_list_item_four_text1);
            viewHolder.text2 = (TextView) convertView.findViewById(R.id.layout_list_item_four_text2);
            viewHolder.text3 = (TextView) convertView.findViewById(R.id.layout_list_item_four_text3);
            viewHolder.text4 = (TextView) convertView.findViewById(R.id.layout_list_item_four_text4);
            convertView.setTag(viewHolder);
        }else{        	
            viewHolder = (ExpandableChildViewHolder) convertView.getTag();
        }
		// This checks only that at least one group exists, not that the given group has children.
		// The list view asks only for child positions within getChildrenCount.
		if(childItems.size() != 0){
            OPListItemViewData opItem = childItems.get(groupPosition).get(childPosition);
            boolean selected = opItem.isSelected();
            // The follow icon is shown for selected items and hidden otherwise, so a recycled view
            // never keeps the icon of its previous row.
            if(selected){
     			viewHolder.icon.setImageResource(R.drawable.order_icon_follow);
            	viewHolder.icon.setVisibility(ImageView.VISIBLE);
     		}
            if(!selected){
            	viewHolder.icon.setVisibility(ImageView.GONE);
     		}
       	   	// The four text views show label, value, subtitle and detail, in that order.
       	   	viewHolder.text1.setText(opItem.getLabel());						
   			viewHolder.text2.setText(opItem.getValue());			
   			viewHolder.text3.setText(opItem.getSubtitle());
   			viewHolder.text4.setText(opItem.getDetail());		
		}
			
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return childItems.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groupTitles.get(groupPosition);
	}

	public int getGroupCount() {
		return groupTitles.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		  // convertView is ignored, and a new group view is inflated on every call.
		  View groupView = View.inflate(context, R.layout.layout_leave_group_view, null);
		  TextView groupTextView = (TextView)groupView.findViewById(R.id.tv_leave_groupname);
		  groupTextView.setText(groupTitles.get(groupPosition));
		return groupView;
	}

	public boolean hasStableIds() {
		
		return false;
	}

	/**
	 * Every child row accepts clicks.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}

	  /**
	   * Caches the icon and the four text views of one child row.
	   */
	  public class ExpandableChildViewHolder{
		  ImageView icon;
		  TextView text1;
		  TextView text2;
		  TextView text3;
		  TextView text4;
	  }

}
