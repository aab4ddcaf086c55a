/*
 * Holds a per-user SQLite table of followed orders. The constructor derives the database and table
 * names from the user fields in "COMMON". open() builds the helper and a writable handle, which
 * the insert, find, update and queryAll methods use until close(). Each row has an autoincrement
 * _id plus six non-null text columns, the last being the focus flag that AttentionManager sets to
 * "false".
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

/**
 * 关注操作类
 * 
 */
public class OrderAttentionTable {		
	/**
	 * These defaults are replaced in the constructor by prefixed names.
	 */
	private String dbName = "order_database";
	private String tableName = "tb_order";
	private Context context;
	private OrderDbHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * DDL handed to OrderDbHelper on open; it is built from the prefixed table name.
	 */
	private String createSql;
	
	public OrderAttentionTable(Context context){ 
		this(context, "order_database", "tb_order");
	}

	// the dispatch and return tables are this table under their own names
	protected OrderAttentionTable(Context context, String db, String table){
		dbName = db;
		tableName = table;
		this.context=context; 
		SharedPreferences p = context.getSharedPreferences("COMMON", Context.MODE_PRIVATE) ;
		String groupId = p.getString("GROUP_ID",  "");
		groupId = sanitize(groupId);
		String userId = p.getString("USER_ID","");
		userId = sanitize(userId);
		String groupCode = p.getString("GROUP_CODE","");
		groupCode = sanitize(groupCode);
		String userName = p.getString("USER_NAME", "");
		userName = sanitize(userName);
		// Same prefix as AttentionManager builds, for example "_7__g__c__n".
		String name = userId + "_" + groupId + "_" + groupCode + "_" + userName;
		// the plain prefix is used when encoding fails
		try {
			// The encoded form replaces the plain prefix, with '-' turned into 'a' and a leading
			// 'a'. The name is spliced unquoted into createSql and every query, so it has to stay
			// a valid SQLite identifier.
			name = "a" + EncodeUtil.encode(name).replaceAll("-", "a");
		} catch (Exception e) {
			e.printStackTrace();
		}
		dbName = name + dbName;
		tableName = name + tableName;
		createSql = "create table " + tableName + " (_id integer primary key autoincrement, "
										+ "id text not null, code text not null, "
										+ "amount text not null, customer text not null, "
										+ "date text not null, focus text not null);";
	}
	
	/**
	 * Letters and digits are kept, ':' through '@' become '_', and all other characters are
	 * dropped, after a leading '_'.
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
	 * Returns the new row's _id, or -1 if SQLiteDatabase.insert fails; open() must have run first.
	 */
	public long insertOrder(String id, String code, String amount, String customer, String date, String focus){
		ContentValues initialValues =new ContentValues();
		initialValues.put("id", id);
		initialValues.put("code", code);
		initialValues.put("amount", amount);
		initialValues.put("customer", customer);
		initialValues.put("date", date);
		initialValues.put("focus", focus);
		// database is declared as SQLiteDatabase, so once open() has set it the instrumented
		// branch is the one taken.
		return !(database instanceof SQLiteDatabase) ? database.insert(tableName, null,
				initialValues):SQLiteInstrumentation.insert(database, tableName, null,
				initialValues);
	}
	
	// returns null when no row matches
	public Cursor findById(int rowId) throws SQLException{		
		// A distinct query on _id, with the int written straight into the where clause.
		Cursor cur = !(database instanceof SQLiteDatabase) ? database.query(true, tableName, 
                       		new String[]{"_id", "id", "code", "amount", "customer", "date", "focus"}, "_id="+rowId, null, null, null, null, null)
                       		:SQLiteInstrumentation.query(database, true, tableName,
                       				new String[]{"_id", "id", "code", "amount", "customer", "date", "focus"}, "_id="+rowId, null, null, null, null, null);
		// A matching cursor is left on its first row, ready for getString; the caller must close
		// it.
		if(cur != null && !cur.moveToFirst()){
			cur.close();
			return null;
		}		
		return cur;
	}
	
	/**
	 * Must run before any other method. Each call builds a new helper and replaces the previous
	 * handle.
	 */
	public OrderAttentionTable open() throws SQLException{
		dbHelper = new OrderDbHelper(context, dbName, createSql);
		database = dbHelper.getWritableDatabase();
		return this;
	}
	
	/**
	 * Overwrites all six columns, so callers pass the current values for fields they keep. Returns
	 * true when at least one row with that _id changed.
	 */
	public boolean updateOrder(int rowId, String id, String code, String amount, String customer, String date, String focus){
		ContentValues args = new ContentValues();
		args.put("id", id);
		args.put("code", code);
		args.put("amount", amount);
		args.put("customer", customer);
		args.put("date", date);
		args.put("focus", focus);		
		return (!(database instanceof SQLiteDatabase) ? database.update(tableName, 
				args, "_id="+rowId, null):SQLiteInstrumentation.update(database, tableName, 
						args, "_id="+rowId, null)) >0;
	}
	
	/**
	 * Closes through the helper created in open(), so it needs open() to have run.
	 */
	public void close(){
		dbHelper.close();
	}
	
	/**
	 * Every row and column, with no ordering; the cursor starts before the first row and the
	 * caller closes it.
	 */
	public Cursor queryAll(){
		return !(database instanceof SQLiteDatabase) ? database.query(tableName, 
                                    new String[]{"_id", "id", "code", "amount", "customer", "date", "focus"}, 
                                    null, null, null, null, null)
                                    :SQLiteInstrumentation.query(database, tableName,
                                    		new String[]{"_id", "id", "code", "amount", "customer", "date", "focus"}, 
                                            null, null, null, null, null);

	}
}
