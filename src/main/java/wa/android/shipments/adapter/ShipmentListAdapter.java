/*
 * List adapter that shows each item's value, subtitle and label in a three-line row, reusing row
 * views through a holder kept in the view tag. setData must run before the adapter is attached,
 * because getCount reads the list directly; null becomes an empty list.
 */
package wa.android.shipments.adapter;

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

public class ShipmentListAdapter extends BaseAdapter {
 private Context context;
 private LayoutInflater inflater;
 private List<OPListItemViewData> data;//数据集

 public ShipmentListAdapter(Context ctx) {
     context = ctx;
     inflater = LayoutInflater.from(ctx);
 }

 public void setData(List<OPListItemViewData> d) {
     data = d;
     if (data == null)
         data = new ArrayList<OPListItemViewData>();
 }

 @Override
 public int getCount() {
     return data.size();
 }

 @Override
 public Object getItem(int position) {
     return data.get(position);
 }

 @Override
 public long getItemId(int position) {
     // The position serves as the id, so ids shift whenever the list changes order.
     return position;
 }

 @Override
 public View getView(int position, View convertView, ViewGroup parent) {
     ViewHolder holder;
     if (convertView == null) {
         convertView = inflater.inflate(R.layout.layout_list_item_three_clickable, null);
         holder = new ViewHolder();
         holder.firstText = (TextView)convertView.findViewById(R.id.layout_list_item_three_text1);
         holder.secondText = (TextView)convertView.findViewById(R.id.layout_list_item_three_text2);
         holder.thirdText = (TextView)convertView.findViewById(R.id.layout_list_item_three_text3);
         convertView.setTag(holder);
     }
     else {
         holder = (ViewHolder)convertView.getTag();
     }
     // The value goes to the first text view, the subtitle to the second and the label to the
     // third.
     holder.firstText.setText(data.get(position).getValue());
     holder.secondText.setText(data.get(position).getSubtitle());
     holder.thirdText.setText(data.get(position).getLabel());
     return convertView;
 }
 public class ViewHolder {
     TextView firstText;//标题
     TextView secondText;//副标题
     TextView thirdText;
 }
}
