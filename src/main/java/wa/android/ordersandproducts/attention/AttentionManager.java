/*
 * Keeps four ordered lists of followed ids for orders, products, returns and dispatches in one
 * shared instance, newest first. Each list can be copied to and from its own SharedPreferences
 * file, named after the user fields in the "COMMON" file. Each add method puts a new id at the
 * front. When a list grows past 50 entries, the add method clears the selected flag on matching
 * cached items, writes focus "false" to the matching database row, removes the entry and saves the
 * list. The lists start empty, so a restore call is needed to load saved ids. An add saves only
 * when it trims and a remove never saves, so callers run the matching save after other changes.
 */
package wa.android.ordersandproducts.attention;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import wa.android.ordersandproducts.index.OrderListCache;
import wa.android.returns.attention.ReturnAttentionTable;
import wa.android.returns.index.ReturnIdMap;
import wa.android.shipments.attention.ShipmentDbHelper;
import wa.android.shipments.index.DispatchListCache;

/**
 * 关注的管理类
 *
 */
public class AttentionManager {
	
	/**
	 * Index 0 holds the most recently added id. The getters return these same lists, so any change
	 * made through them is exactly what the save methods write.
	 */
	private List<String> orderIds;
	private List<String> productIds;
	private List<String> returnIds;
	private List<String> dispatchIds;
	
	/**
	 * Selects which of the four lists indexOf searches.
	 */
	public enum AttentionType {
		ORDER,PRODUCT,RETURNS,DISPATCH
    }
	
	/**
	 * Instances come only from getInstance, so every static method works on the same four lists.
	 */
	private AttentionManager(){
		orderIds = new ArrayList<String>();
		productIds = new ArrayList<String>();
		returnIds = new ArrayList<String>();
		dispatchIds = new ArrayList<String>();
	}
	
	/**
	 * Set on the first getInstance call and kept in a static field; clearAll empties the lists but
	 * keeps this instance.
	 */
	private static AttentionManager instance = null;
	
	// keeps letters and digits, turns ':' to '@' into '_' and drops the rest
	private static String sanitize(String s) {
		StringBuilder tmpStr = new StringBuilder();
		int length = s.length();
		tmpStr.append("_");
		for (int i = 0; i < length; i++) {
			char at = s.charAt(i);
			boolean isNormalChar = (at <= '9' && at >= '0') || (at <= 'z' && at >= 'a') || (at <= 'Z' && at >= 'A');
			if (isNormalChar) {
				tmpStr.append(String.valueOf(at));
			} else if (at <= '@' && at >= ':') {
				tmpStr.append('_');
			}
		}
		return tmpStr.toString();
	}
	
	/**
	 * Each part begins with '_', so parts end up joined by double underscores: USER_ID "7",
	 * GROUP_ID "g", GROUP_CODE "c" and USER_NAME "n" give "_7__g__c__n". A missing key reads as
	 * "", so this never fails on absent fields.
	 */
	private static String buildUserPrefix(SharedPreferences p) {
		String groupId = p.getString("GROUP_ID", "");
		groupId = sanitize(groupId);
		String userId = p.getString("USER_ID", "");
		userId = sanitize(userId);
		String groupCode = p.getString("GROUP_CODE", "");
		groupCode = sanitize(groupCode);
		String userName = p.getString("USER_NAME", "");
		userName = sanitize(userName);
		return userId + "_" + groupId + "_" + groupCode + "_" + userName;
	}
	
	/**
	 * Rewrites the file from scratch. The editor's clear() drops keys left by an earlier, longer
	 * list. The ids then go under keys "0", "1", … in list order, so "0" holds the newest, and
	 * commit() writes the file synchronously.
	 */
	public static void saveOrderAttention(Context context){
    	SharedPreferences p = context.getSharedPreferences("COMMON", Context.MODE_PRIVATE) ;
    	// With the prefix above this names the file "_7__g__c__norderattention", giving each user
    	// a separate file per list.
    	String s = AttentionManager.buildUserPrefix(p) + "orderattention";
    	SharedPreferences preferences = context.getSharedPreferences(s, Context.MODE_PRIVATE) ;
    	Editor e = preferences.edit() ;
    	
    	int count = 0;
		e.clear();
		Iterator<String> itOrderIds = AttentionManager.getInstance().getOrderIds().iterator();
		while (itOrderIds.hasNext()) {
		    String externalId = itOrderIds.next();
		    e.putString(Integer.valueOf(count).toString(), externalId);
		    count++;
		}
    	e.commit();
    }

    /**
     * Reads keys from count-1 down to 0 and adds each one at the front, which rebuilds the saved
     * order: with "0"=A and "1"=B it adds B, then A, leaving [A, B]. It merges into the current
     * list, and ids already present are skipped, so running it twice adds nothing new.
     */
    public static void restoreOrderAttention(Context context) {
    	SharedPreferences p = context.getSharedPreferences("COMMON", Context.MODE_PRIVATE) ;
    	String s = AttentionManager.buildUserPrefix(p) + "orderattention";
    	SharedPreferences preferences = context.getSharedPreferences(s,Context.MODE_PRIVATE);
    	// The number of keys in the file is taken as the list length, which matches the "0" to
    	// count-1 keys that the save method writes.
    	int count = preferences.getAll().size();
    	
    	for (int i = count - 1; i >= 0; i--) {
    		String externalId = preferences.getString(Integer.valueOf(i).toString(), null);
    		AttentionManager.getInstance().addOrder(externalId, context);
		}
    }
    
    /**
     * Same layout as saveOrderAttention, in a file whose name ends in "productattention".
     */
    public static void saveProductAttention(Context context){
    	SharedPreferences p = context.getSharedPreferences("COMMON", Context.MODE_PRIVATE) ;
    	String s = AttentionManager.buildUserPrefix(p) + "productattention";
    	SharedPreferences preferences = context.getSharedPreferences(s, Context.MODE_PRIVATE) ;
    	Editor e = preferences.edit() ;
    	
    	int count = 0;
		e.clear();
		Iterator<String> itProductIds = AttentionManager.getInstance().getProductIds().iterator();
		while (itProductIds.hasNext()) {
		    String externalId = itProductIds.next();
		    e.putString(Integer.valueOf(count).toString(), externalId);
		    count++;
		}
    	e.commit();
    }

    /**
     * Same reverse walk as restoreOrderAttention, through addProduct.
     */
    public static void restoreProductAttention(Context context) {
    	SharedPreferences p = context.getSharedPreferences("COMMON", Context.MODE_PRIVATE) ;
    	String s = AttentionManager.buildUserPrefix(p) + "productattention";
    	SharedPreferences preferences = context.getSharedPreferences(s,Context.MODE_PRIVATE);
    	int count = preferences.getAll().size();
    	
    	for (int i = count - 1; i >= 0; i--) {
    		String externalId = preferences.getString(Integer.valueOf(i).toString(), null);
    		AttentionManager.getInstance().addProduct(externalId, context);
		}
    }
    
    /**
     * Creates the instance on the first call; every static save and restore method reaches the
     * lists through here.
     */
    public static AttentionManager getInstance() {
    	if(null == instance){
    		instance = new AttentionManager();
    	}
    	return instance;
	}
    
    /**
     * Same layout as saveOrderAttention, in a file whose name ends in "returnattention".
     */
    public static void saveReturnAttention(Context context){
    	SharedPreferences p = context.getSharedPreferences("COMMON", Context.MODE_PRIVATE) ;
    	String s = AttentionManager.buildUserPrefix(p) + "returnattention";
    	SharedPreferences preferences = context.getSharedPreferences(s, Context.MODE_PRIVATE) ;
    	Editor e = preferences.edit() ;
    	
    	int count = 0;
		e.clear();
		Iterator<String> itReturnIds = AttentionManager.getInstance().getReturnIds().iterator();
		while (itReturnIds.hasNext()) {
		    String externalId = itReturnIds.next();
		    e.putString(Integer.valueOf(count).toString(), externalId);
		    count++;
		}
    	e.commit();
    }
    
    /**
     * Same reverse walk as restoreOrderAttention, reading the "dispatchattention" file through
     * addDispatch.
     */
    public static void restoreDispatchAttention (Context context) {
    	SharedPreferences p = context.getSharedPreferences("COMMON", Context.MODE_PRIVATE) ;
    	String s = AttentionManager.buildUserPrefix(p) + "dispatchattention";
    	SharedPreferences preferences = context.getSharedPreferences(s,Context.MODE_PRIVATE);
    	int count = preferences.getAll().size();
    	
    	for (int i = count - 1; i >= 0; i--) {
    		String externalId = preferences.getString(Integer.valueOf(i).toString(), null);
    		AttentionManager.getInstance().addDispatch(externalId, context);
		}
    }
    
    /**
     * Same layout as saveOrderAttention, in a file whose name ends in "dispatchattention".
     */
    public static void saveDispatchAttention (Context context) {
    	SharedPreferences p = context.getSharedPreferences("COMMON", Context.MODE_PRIVATE) ;
    	String s = AttentionManager.buildUserPrefix(p) + "dispatchattention";
    	SharedPreferences preferences = context.getSharedPreferences(s, Context.MODE_PRIVATE) ;
    	Editor e = preferences.edit() ;
    	
    	int count = 0;
		e.clear();
		Iterator<String> itDispatchIds = AttentionManager.getInstance().getDispatchIds().iterator();
		while (itDispatchIds.hasNext()) {
		    String externalId = itDispatchIds.next();
		    e.putString(Integer.valueOf(count).toString(), externalId);
		    count++;
		}
    	e.commit();
    }
    
    /**
     * Same reverse walk as restoreOrderAttention, reading the "returnattention" file through
     * addReturn.
     */
    public static void restoreReturnAttention (Context context) {
    	SharedPreferences p = context.getSharedPreferences("COMMON", Context.MODE_PRIVATE) ;
    	String s = AttentionManager.buildUserPrefix(p) + "returnattention";
    	SharedPreferences preferences = context.getSharedPreferences(s,Context.MODE_PRIVATE);
    	int count = preferences.getAll().size();
    	
    	for (int i = count - 1; i >= 0; i--) {
    		String externalId = preferences.getString(Integer.valueOf(i).toString(), null);
    		AttentionManager.getInstance().addReturn(externalId, context);
		}
    }
    
    /**
     * Returns the List.indexOf position, which compares with equals, or -1 for a null id or an id
     * that is not in the chosen list.
     */
    public int indexOf(String id, AttentionType t) {
    	int index = -1;
    	if(null == id){
    		return index;
    	}
    	
    	switch (t) {
		case ORDER:
			index = orderIds.indexOf(id);
			break;
		case PRODUCT:
			index = productIds.indexOf(id);
			break;
		case RETURNS:
			index = returnIds.indexOf(id);
			break;
		case DISPATCH:
			index = dispatchIds.indexOf(id);
			break;
		}
    	return index;
	}
    
	/**
	 * Returns the live list, not a copy.
	 */
	public List<String> getOrderIds() {
		return orderIds;
	}
	
	/**
	 * Ignores -1, so an indexOf miss can be passed straight in; any other out-of-range index makes
	 * ArrayList.remove throw. It changes memory only.
	 */
	public void removeOrderAt(int index){
		if(-1 == index){
			return;
		}
		orderIds.remove(index);
	}
	
	/**
	 * A new id goes to index 0 and an existing id keeps its place; nothing is saved unless the
	 * list passes 50. With 51 entries the loop runs once, for i = 50. It unmarks the cached order
	 * items whose extra equals that id and rewrites the item's database row with focus "false". It
	 * then removes the id, closes the table and saves the shorter list.
	 */
	public void addOrder(String id, Context context){
		if(-1 ==indexOf(id, AttentionType.ORDER)){
			orderIds.add(0, id);
		}
		int c = orderIds.size();
		if(c <= 50){
			return;
		}else{
			// entries beyond the newest 50 are unmarked and dropped
			OrderAttentionTable table = new OrderAttentionTable(context);
			table.open();
			for (int i = 50; i < c; i++) {
				// Every group is scanned, so an id that appears in several groups is unmarked in
				// all of them.
				int groupCount = OrderListCache.getInstance().getOrderGroups().size();
				for (int j = 0; j < groupCount; j++) {
					int itemCount = OrderListCache.getInstance().getOrderGroups().get(j).size();
					for (int k = 0; k < itemCount; k++) {
						if(orderIds.get(i).equals(OrderListCache.getInstance().getOrderGroups().get(j).get(k).getExtra())){
							OrderListCache.getInstance().getOrderGroups().get(j).get(k).setSelected(false);
						}
					}
				}
				
				// An id with no entry in the cache's index map loses only its list entry and
				// selected flag; no database row is touched.
				Integer rowId = OrderListCache.getInstance().getOrderIndexMap().get(orderIds.get(i));
				if(null != rowId){
					Cursor currentOrder = null;
					currentOrder = table.findById(rowId);
					if(null != currentOrder){
						// Columns 1 to 5 from findById are id, code, amount, customer and date,
						// passed back unchanged so that only focus changes.
						table.updateOrder(rowId, currentOrder.getString(1), currentOrder.getString(2), currentOrder.getString(3), currentOrder.getString(4), currentOrder.getString(5), "false");
						currentOrder.close();
					}
				}
				removeOrderAt(i);
			}
			table.close();
			// Writing the trimmed list back keeps a later restore from reloading the dropped ids.
			saveOrderAttention(context);
		}
	}

	public List<String> getProductIds() {
		return productIds;
	}
	
	public void removeProductAt(int index){
		if(-1 == index){
			return;
		}
		productIds.remove(index);
	}
	
	/**
	 * Same steps as addOrder, but items and row ids come from DispatchListCache, and the row is
	 * rewritten through a ShipmentDbHelper table.
	 */
	public void addDispatch(String id, Context context){
		if(-1 ==indexOf(id, AttentionType.DISPATCH)){
			dispatchIds.add(0, id);
		}
		int c = dispatchIds.size();
		if(c <= 50){
			return;
		}else{
			ShipmentDbHelper table = new ShipmentDbHelper(context);
			table.open();
			for (int i = 50; i < c; i++) {
				int groupCount = DispatchListCache.getInstance().getOrderGroups().size();
				for (int j = 0; j < groupCount; j++) {
					int itemCount = DispatchListCache.getInstance().getOrderGroups().get(j).size();
					for (int k = 0; k < itemCount; k++) {
						if(dispatchIds.get(i).equals(DispatchListCache.getInstance().getOrderGroups().get(j).get(k).getExtra())){
							DispatchListCache.getInstance().getOrderGroups().get(j).get(k).setSelected(false);
						}
					}
				}
				
				Integer rowId = DispatchListCache.getInstance().getOrderIndexMap().get(dispatchIds.get(i));
				if(null != rowId){
					Cursor currentDispatch = null;
					currentDispatch = table.findById(rowId);
					if(null != currentDispatch){
						table.updateOrder(rowId, currentDispatch.getString(1), currentDispatch.getString(2), currentDispatch.getString(3), currentDispatch.getString(4), currentDispatch.getString(5), "false");
						currentDispatch.close();
					}
				}
				removeDispatchAt(i);
			}
			table.close();
			saveDispatchAttention(context);
		}
	}
	
	public List<String> getReturnIds() {
		return returnIds;
	}
	
	public void removeReturnAt(int index){
		if(-1 == index){
			return;
		}
		returnIds.remove(index);
	}
	
	/**
	 * Same steps as addOrder, but items and row ids come from ReturnIdMap, and the row is
	 * rewritten through a ReturnAttentionTable.
	 */
	public void addReturn(String id, Context context){
		if(-1 ==indexOf(id, AttentionType.RETURNS)){
			returnIds.add(0, id);
		}
		int c = returnIds.size();
		if(c <= 50){
			return;
		}else{
			ReturnAttentionTable table = new ReturnAttentionTable(context);
			table.open();
			for (int i = 50; i < c; i++) {
				int groupCount = ReturnIdMap.getInstance().getOrderGroups().size();
				for (int j = 0; j < groupCount; j++) {
					int itemCount = ReturnIdMap.getInstance().getOrderGroups().get(j).size();
					for (int k = 0; k < itemCount; k++) {
						if(returnIds.get(i).equals(ReturnIdMap.getInstance().getOrderGroups().get(j).get(k).getExtra())){
							ReturnIdMap.getInstance().getOrderGroups().get(j).get(k).setSelected(false);
						}
					}
				}
				
				Integer rowId = ReturnIdMap.getInstance().getOrderIndexMap().get(returnIds.get(i));
				if(null != rowId){
					Cursor currentReturn = null;
					currentReturn = table.findById(rowId);
					if(null != currentReturn){
						table.updateOrder(rowId, currentReturn.getString(1), currentReturn.getString(2), currentReturn.getString(3), currentReturn.getString(4), currentReturn.getString(5), "false");
						currentReturn.close();
					}
				}
				removeReturnAt(i);
			}
			table.close();
			saveReturnAttention(context);
		}
	}
	
	public List<String> getDispatchIds() {
		return dispatchIds;
	}
	
	public void removeDispatchAt(int index){
		if(-1 == index){
			return;
		}
		dispatchIds.remove(index);
	}
	
	/**
	 * Same steps as addOrder, except the product cache is a flat list matched on getLabel rather
	 * than on extra, and row ids come from getIndexMap.
	 */
	public void addProduct(String id, Context context){
		if(-1 ==indexOf(id, AttentionType.PRODUCT)){
			productIds.add(0, id);
		}
		int c = productIds.size();
		if(c <= 50){
			return;
		}else{
			ProductAttentionTable table = new ProductAttentionTable(context);
			table.open();
			for (int i = 50; i < c; i++) {
	    		int itemCount = ViewDataCache.getInstance().getListItems().size();
	    		for (int j = 0; j < itemCount; j++) {
	    			if(productIds.get(i).equals(ViewDataCache.getInstance().getListItems().get(j).getLabel())){
	    				ViewDataCache.getInstance().getListItems().get(j).setSelected(false);
					}
				}
	    		
	    		Integer rowId = ViewDataCache.getInstance().getIndexMap().get(productIds.get(i));
	    		if(null != rowId){
	    			Cursor currentProduct = null;
	    			currentProduct = table.findById(rowId);
	    			if(null != currentProduct){
	    				// Columns 1 to 5 are id, code, name, spec and unit, passed back unchanged
	    				// so that only focus becomes "false".
	    				table.updateProduct(rowId, currentProduct.getString(1), currentProduct.getString(2), currentProduct.getString(3), currentProduct.getString(4), currentProduct.getString(5), "false");
	    				currentProduct.close();
	    			}
	    		}
	    		removeProductAt(i);
	    	}
			table.close();
			saveProductAttention(context);
		}
	}

	/**
	 * Empties memory only: the preference files and database rows remain, so a later restore loads
	 * the saved ids again.
	 */
	public void clearAll(){
		if(null != orderIds){
			orderIds.clear();
		}
		if(null != productIds){
			productIds.clear();
		}
		if(null != returnIds){
			returnIds.clear();
		}
		if(null != dispatchIds){
			dispatchIds.clear();
		}
	}
}
