/*
 * Links string-keyed JSON calls to the product attention store. For the key product.cared, reading
 * returns the followed products found in the attention table as a JSON array string, and writing
 * inserts or updates each product of a JSON array in that table. The key product.recent.ordered
 * and any other key read an empty array and write nothing. Every member is static; the preference
 * values that name the file read here come from the static readPreference of
 * BadgeActionBarActivity.
 */
package wa.android.productcache;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.ordersandproducts.attention.AttentionManager;
import wa.android.ordersandproducts.attention.ProductAttentionTable;
import wa.android.ordersandproducts.attention.ViewDataCache;

public class ProductCache extends BadgeActionBarActivity {
	
	private static ProductCache instance = null;
	
	/**
	 * Starts with an underscore, keeps ASCII letters and digits, turns the characters from ':' to
	 * '@' into underscores and drops all others. For example, "a:b-1" becomes "_a_b1". A null key
	 * throws NullPointerException.
	 */
	private static String sanitizeKey(String key){
		StringBuilder sb = new StringBuilder();
		int len = key.length();
		sb.append("_");
		for(int i = 0; i < len; i++){
			char c = key.charAt(i);
			//保留字母和数字，':' 到 '@' 之间的符号替换为 "_"，其余字符丢弃
			if((c<='9' && c>='0') || (c<='z' && c>='a') || (c<='Z' && c>='A')){
				sb.append(String.valueOf(c));
			}else if(c<='@' && c>=':'){
				sb.append('_');
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * 读取产品缓存，返回json数组
	 */
	public static String getProductCacheJson(String key, BadgeActionBarActivity activity) throws JSONException {
		JSONArray array = new JSONArray();
		
		Map<String, Integer> map = new HashMap<String, Integer>();
		List<String> ids = new ArrayList<String>();//关注的产品id
		
		if(key instanceof String && key!=null){
			
			//分别从各自的缓存中读取id
			if(key.equals("product.cared")) {
				map = getProductCacheMap(activity);
				ids = AttentionManager.getInstance().getProductIds();//读取缓存中关注列表中产品的id
			} else if(key.equals("product.recent.ordered")) {
				// 暂不处理
			}
		}
		
		
		
		// With a null key or any key other than product.cared, ids stays empty, so rows are
		// scanned but none match and the result is "[]".
		if(map != null){
			ProductAttentionTable pTable = new ProductAttentionTable(activity.getApplicationContext());//直接从数据库中读取
			pTable.open();
			Cursor productsCursor = pTable.queryAll();
			boolean moveToFirst = false;
			if(productsCursor!=null){
				moveToFirst = productsCursor.moveToFirst();
			}
			if (moveToFirst) {
				while(true) {
					// Column 1 holds the product id; columns 2 to 6 hold code, name, spec, unit
					// and focus, and null columns become empty strings.
					String cid = productsCursor.getString(1);//数据库中的产品id
					Iterator<String> iterator = ids.iterator();
					while(iterator.hasNext()){
						String oid = iterator.next();//缓存中关注的产品id
						// The inner loop stops at the first match, so a repeated id still yields
						// one object per row, and the output follows table order rather than id
						// order.
						if (!cid.equals(oid)) continue;
						JSONObject object = new JSONObject();
						object.put("id", productsCursor.getString(1) == null ? "" : productsCursor.getString(1));
						object.put("code", productsCursor.getString(2) == null ? "" : productsCursor.getString(2));
						object.put("name", productsCursor.getString(3) == null ? "" : productsCursor.getString(3));
						object.put("spec", productsCursor.getString(4) == null ? "" : productsCursor.getString(4));
						object.put("unit", productsCursor.getString(5) == null ? "" : productsCursor.getString(5));
						object.put("focus", productsCursor.getString(6) == null ?  "":productsCursor.getString(6));
						array.put(object);
						break;
					}
					if(!productsCursor.moveToNext()){
						productsCursor.close();
						break;
					}
				}
			} else if (productsCursor != null) {
				productsCursor.close();
			}
			pTable.close();
			
		}
		
		return !(array instanceof JSONArray)?array.toString():JSONArrayInstrumentation.toString(array);
	}
	
	/**
	 * Opens a private preference file named from the sanitized user id, group id, group code and
	 * user name. For example, U1, G1, C1 and bob give _U1__G1__C1__bobcrm_productdb.
	 */
	private static Map<String, Integer> getProductCacheMap(BadgeActionBarActivity activity){
		Map<String, Integer> focusedProductIdsMap = new HashMap<String, Integer>();
		
		AttentionManager.restoreProductAttention(activity);
		
		
		String value = BadgeActionBarActivity.readPreference("GROUP_ID");
		String groupId = sanitizeKey(value);
		value = BadgeActionBarActivity.readPreference("USER_ID");
		String userId = sanitizeKey(value);
		value = BadgeActionBarActivity.readPreference("GROUP_CODE");
		String groupCode = sanitizeKey(value);
		value = BadgeActionBarActivity.readPreference("USER_NAME");
		String userName = sanitizeKey(value);
		
		String productTableName 
			= userId+"_"+groupId+"_"+groupCode+"_"+userName+"crm_productdb";
		SharedPreferences sharedPreferences 
			= activity.getSharedPreferences(productTableName, Context.MODE_PRIVATE);
		
		focusedProductIdsMap = (Map<String, Integer>) sharedPreferences.getAll();

		return focusedProductIdsMap;
	}
	
	/**
	 * Returns false only when key or json is null. Otherwise it returns true, even when parsing
	 * fails (the exception is printed and swallowed) or nothing is written for the key.
	 */
	public static boolean saveProductsJson(String key, String json, BadgeActionBarActivity activity){
		if(key instanceof String){
			if(json instanceof String){
				try {
					JSONArray products 
						= JSONArrayInstrumentation.init(json);
					if(key.equals("product.cared")) {
						
						JSONObject product;
						String id,name,spec,unit,code,focus;
						int pos;
						for(int i=0; i< products.length(); ++i){
							product 
								= products.getJSONObject(i);
							id = product.optString("id");
							name = product.optString("name");
							spec = product.optString("spec");
							unit = product.optString("unit");
							code = product.optString("code");
							focus = product.optString("focus");
							// A result of -1 means the id is not in the view cache and selects
							// insert; any other value is passed to update as the row position.
							pos = ViewDataCache.getInstance().indexOf(id);
							
							if(pos == -1){
								ProductAttentionTable pTable = new ProductAttentionTable(activity);
								pTable.open();
								
								pTable.insertProduct(id, code, name, spec, unit, focus);
								
								
								pTable.close();
							}else{
								ProductAttentionTable pTable = new ProductAttentionTable(activity);
								pTable.open();
								
								pTable.updateProduct(pos,id, code, name, spec, unit, focus);
								
								pTable.close();
							}
							// State is saved after each product, so products handled before an
							// entry that is not an object stay saved when getJSONObject throws.
							// Missing fields are stored as empty strings by optString.
							AttentionManager.saveProductAttention(activity);
						}
						
					}else if(key.equals("product.recent.ordered")) {
						// 暂不处理
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return true;
			}
		}
		
		
		return false;
	}
}
