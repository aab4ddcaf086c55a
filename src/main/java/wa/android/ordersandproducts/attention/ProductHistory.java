/*
 * Keeps a process-wide, most-recent-first list of product id strings and persists it to a
 * SharedPreferences file specific to the current login. The file name is built from four values
 * read from the "COMMON" preferences, each passed through toKey, so saveToPreferences and
 * loadFromPreferences address the same file for the same login. Saving clears that file and writes
 * each non-null item under the keys "0", "1" and so on. Loading reads those keys back in order and
 * replaces the singleton's list. addItem inserts at the front and persists only when the list has
 * grown past 25 entries.
 */
package wa.android.ordersandproducts.attention;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class ProductHistory {
	private static ProductHistory instance = null;
	
	private List<String> items;
	
	private ProductHistory(){
		items = new ArrayList<String>();
	}
	/**
	 * The result always begins with "_". For example, "ab:c d" becomes "_ab_cd": the letters are
	 * kept, ':' becomes '_', and the space is dropped.
	 */
	private static String toKey(String csName){
		StringBuilder sb;
		// keeps letters and digits, turns ':'..'@' into '_', drops everything else
		sb = new StringBuilder().append("_");
		int len = csName.length();
		for(int index = 0; index < len; index++){
			char ch = csName.charAt(index);
			if( ch >= '0' && ch <= '9' ){
				sb.append(String.valueOf(ch));
			} else if( ch >= 'a' && ch <= 'z' ){
				sb.append(String.valueOf(ch));
			} else if( ch >= 'A' && ch <= 'Z' ){
				sb.append(String.valueOf(ch));
			} else if( ch >= ':' && ch <= '@' ){
				sb.append('_');
			} 
		}
		return sb.toString();
	}
	public static void saveToPreferences(Context context) {
		SharedPreferences perf = context.getSharedPreferences("COMMON", Context.MODE_PRIVATE);
		
		String groupid = toKey(perf.getString("GROUP_ID", ""));
		String userid = toKey(perf.getString("USER_ID", ""));
		String groupcode = toKey(perf.getString("GROUP_CODE", ""));
		String username = toKey(perf.getString("USER_NAME", ""));
		
		SharedPreferences prefs = 
			context.getSharedPreferences(userid + "_" + groupid + "_" + groupcode + "_" + username + "producthistory", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();		
		// Clearing first removes keys left over from an earlier, longer list, so the number of
		// entries matches the items saved; loadFromPreferences depends on that.
		edit.clear();
		Integer index = 0;
		for(String itemID : ProductHistory.getInstance().getItems()){
			if (itemID == null) {
				continue;
			}
			// A null entry is skipped without advancing index, which keeps the keys contiguous
			// from "0".
			edit.putString(index.toString(), itemID);
			index++;
		}
		edit.commit();
	}
	public static ProductHistory getInstance(){
		if(instance == null) {
			ProductHistory.instance = new ProductHistory();			
		}		
		return ProductHistory.instance;
	}
	public static void loadFromPreferences(Context context) {
		SharedPreferences perf = context.getSharedPreferences("COMMON",  Context.MODE_PRIVATE);
		
		String groupid = toKey(perf.getString("GROUP_ID", ""));
		String userid = toKey(perf.getString("USER_ID", ""));
		String groupcode = toKey(perf.getString("GROUP_CODE", ""));
		String username = toKey(perf.getString("USER_NAME", ""));
		
		SharedPreferences prefs = 
			context.getSharedPreferences(userid + "_" + groupid + "_" + groupcode + "_" + username + "producthistory", Context.MODE_PRIVATE);
		// The number of entries in the file is used as the item count, so the keys must run from
		// "0" with no gaps.
		int size = prefs.getAll().size();
		List<String> tempList = new ArrayList<String>();
		
		// Reads keys from lowest to highest, so the newest item (key "0") stays first.
		for(int index = 0; index < size; index++){
			tempList.add(prefs.getString(Integer.valueOf(index).toString(), null));
		}
		
		ProductHistory.getInstance().setItems(tempList);
	}
	public List<String> getItems() {
		return items;
	}
	public void addItem(String item, Context context){
		// The newest item always goes to index 0.
		items.add(0, item);
		int count = items.size();
		
		// Persistence happens only in this branch, when an added item takes the count past 25.
		if (count > 25) {
			for(int index = 25; index < count; index++){
				items.remove(index);
			}
			saveToPreferences(context);		

		}
	}	
	public void setItems(List<String> items) {
		this.items = items;
	}
	public void clear() {
		if (items != null) {
			items.clear();
		}
	}
}
