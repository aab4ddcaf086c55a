/*
 * Stores followed products for the current user in a separate SQLite database and table. It uses
 * the same per-user naming and the same open, use, close sequence as the order table, but its
 * columns are name, spec and unit instead of amount, customer and date. AttentionManager calls
 * findById and updateProduct to set focus "false" on a product that falls out of its list.
 */
package wa.android.ordersandproducts.attention;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

import wa.android.common.util.EncodeUtil;

public class ProductAttentionTable {		
	private String dbName;
	private String tableName;
	private Context context;
	private OrderDbHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * Product DDL handed to the shared OrderDbHelper on open.
	 */
	private String createSql;
	
	/**
	 * Builds the same per-user prefix as the order table from the "COMMON" fields, so both tables
	 * of one user share a prefix.
	 */
	public ProductAttentionTable(Context context) {
		this.context = context; 
		SharedPreferences p = context.getSharedPreferences("COMMON", Context.MODE_PRIVATE) ;
		String groupId = p.getString("GROUP_ID",  "");
		groupId = sanitize(groupId);
		String userId = p.getString("USER_ID","");
		userId = sanitize(userId);
		String groupCode = p.getString("GROUP_CODE","");
		groupCode = sanitize(groupCode);
		String userName = p.getString("USER_NAME", "");
		userName = sanitize(userName);
		String name = userId + "_" + groupId + "_" + groupCode + "_" + userName;
		// the plain prefix is used when encoding fails
		try {
			// The encoded name becomes part of an unquoted SQL table name, so it has to stay a
			// valid SQLite identifier.
			name = "a" + EncodeUtil.encode(name).replaceAll("-", "a");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the base names "product_database" and "tb_product" differ from the order table.
		dbName = name + "product_database";
		tableName = name + "tb_product";
		createSql = "create table " + tableName + " (_id integer primary key autoincrement, "
										    + "id text not null, code text not null, "
										    + "name text not null, spec text not null, "
										    + "unit text not null, focus text not null);";
	}
	
	/**
	 * Keeps letters and digits, maps ':' through '@' to '_', drops other characters and starts the
	 * result with '_'.
	 */
	private String sanitize(String s) {
		StringBuilder tmpStr = new StringBuilder();
		int length = s.length();
		tmpStr.append("_");
		for (int i = 0; i < length; i++) {
			char at = s.charAt(i);
			boolean isNormalChar = (at <= '9' && at >= '0')
					|| (at <= 'z' && at >= 'a') || (at <= 'Z' && at >= 'A');
			if (isNormalChar) {
				tmpStr.append(String.valueOf(at));
			} else if (at <= '@' && at >= ':') {
				tmpStr.append('_');
			}
		}
		return tmpStr.toString();
	}
	
	/**
	 * Reuses OrderDbHelper with this class's database name and DDL. It must run before any query,
	 * insert or update.
	 */
	public ProductAttentionTable open() throws SQLException{
		dbHelper = new OrderDbHelper(context, dbName, createSql);
		database = dbHelper.getWritableDatabase();
		return this;
	}
	
	public void close(){
		dbHelper.close();
	}

	/**
	 * Returns the new _id, or -1 on failure.
	 */
	public long insertProduct(String id, String code, String name, String spec, String unit, String focus){
		ContentValues initialValues =new ContentValues();
		initialValues.put("id", id);
		initialValues.put("code", code);
		initialValues.put("name", name);
		initialValues.put("spec", spec);
		initialValues.put("unit", unit);
		initialValues.put("focus", focus);
		return !(database instanceof SQLiteDatabase) ? database.insert(tableName, null,
				initialValues):SQLiteInstrumentation.insert(database, tableName, null,
				initialValues);
		
	}
	
	// returns null when no row matches
	public Cursor findById(int rowId) throws SQLException{		
		Cursor cur =  !(database instanceof SQLiteDatabase) ? database.query(true, tableName, 
                        new String[]{"_id", "id",  "code", "name", "spec", "unit", "focus"}, "_id="+rowId, null, null, null, null, null)
                        :SQLiteInstrumentation.query(database, true, tableName,
                        		new String[]{"_id", "id",  "code", "name", "spec", "unit", "focus"}, "_id="+rowId, null, null, null, null, null);
		// A cursor with a match comes back on its first row; the caller reads columns 1 to 5 and
		// closes it.
		if(cur != null && !cur.moveToFirst()){
			cur.close();
			return null;
		}		
		return cur;
	}
	
	/**
	 * All six columns are written, so unchanged fields must be passed back. True means at least
	 * one row changed.
	 */
	public boolean updateProduct(int rowId, String id, String code, String name, String spec, String unit, String focus){
		ContentValues args = new ContentValues();
		args.put("id", id);
		args.put("code", code);
		args.put("name", name);
		args.put("spec", spec);
		args.put("unit", unit);
		args.put("focus", focus);
		return (!(database instanceof SQLiteDatabase) ? database.update(tableName, 
				args, "_id="+rowId, null):SQLiteInstrumentation.update(database, tableName, 
						args, "_id="+rowId, null)) >0;	
	}
	
	/**
	 * Returns every product row unordered, with the cursor before the first row; the caller closes
	 * it.
	 */
	public Cursor queryAll(){
		return !(database instanceof SQLiteDatabase) ? database.query(tableName, 
                new String[]{"_id", "id", "code", "name", "spec", "unit", "focus"}, 
                null, null, null, null, null)
                :SQLiteInstrumentation.query(database, tableName, 
                		new String[]{"_id", "id", "code", "name", "spec", "unit", "focus"}, 
                        null, null, null, null, null);
	}
}
