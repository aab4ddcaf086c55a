/*
 * Opens a SQLite database whose schema is one creation statement supplied by the caller, run when
 * the database file is first created.
 */
package wa.android.ordersandproducts.attention;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

public class OrderDbHelper extends SQLiteOpenHelper {
	private String createSql;

	public OrderDbHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public OrderDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Only this constructor stores createSql, and it fixes the version at 1; with the other
	 * constructors createSql is null when onCreate runs.
	 */
	public OrderDbHelper(Context context, String name, String createSql) {
		this(context, name, 1);
		this.createSql = createSql;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = createSql;
		// Any non-null db is a SQLiteDatabase, so the statement goes through
		// SQLiteInstrumentation.execSQL.
		if(!(db instanceof SQLiteDatabase)){
			db.execSQL(sql); 
		} else {
			SQLiteInstrumentation.execSQL(db,sql); 
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
