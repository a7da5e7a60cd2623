/*
 * Stores purchase records in a local SQLite file, one row per product, holding an order id, a
 * quantity, a maximum quantity and a state code. The constructor opens a writable connection
 * through the inner helper. The helper creates the table the first time the file is made. All
 * other methods then share that one connection until close() is called. Rows are keyed by product
 * id, so insert, update, delete and the existence check all select on that column. The query
 * methods return cursors that the caller must close.
 */
package calsator.pop.innodis.anen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class DGPurchaseDatabase {
	/**
	 * The order id is stored under the platform's standard _id column name. In this table it is
	 * declared TEXT, while the product id column is the primary key.
	 */
	static final String PURCHASE_ORDER_ID_COL = BaseColumns._ID;
	static final String PURCHASE_PRODUCT_ID_COL = "DG_productId";
	static final String PURCHASE_QUANTITY_COL = "DG_quantity";
	static final String PURCHASE_MAX_QUANTITY_COL = "DG_max_quantity";
	static final String PURCHASE_STATE_COL = "DG_state";
	/**
	 * Every query in this class uses this column order, so cursor index 0 is the order id, 1 the
	 * product id and 4 the state.
	 */
	public static final String[] PURCHASE_COLUMNS =
		new String[] {
        PURCHASE_ORDER_ID_COL,
        PURCHASE_PRODUCT_ID_COL,
        PURCHASE_QUANTITY_COL,
        PURCHASE_MAX_QUANTITY_COL,
        PURCHASE_STATE_COL
    };

    private static final String DATABASE_NAME = "dfg_popanen.db";
    private static final int DATABASE_VERSION = 1;
    public static final String PURCHASED_ITEMS_TABLE_NAME = "DG_purchased";
    
    private static final String TAG = "DGDatabase_popanen";
    GameData m_pDGData = null;

    private DGDatabaseHelper mDatabaseHelper;
	public SQLiteDatabase mDb;

    /**
     * Opening the writable connection here creates the file and table on first use, so a failure
     * to open storage is raised by the constructor.
     */
    public DGPurchaseDatabase(Context context) {
        mDatabaseHelper = new DGDatabaseHelper(context);
        mDb = mDatabaseHelper.getWritableDatabase();
        m_pDGData = GameData.getInstance( context );
    }

    public void close() {
        mDatabaseHelper.close();
    }

    /**
     * The product id is the primary key, so a second insert for the same product is rejected by
     * SQLite. SQLiteDatabase.insert reports that by returning -1 instead of throwing, and the
     * result is ignored here, so the existing row stays unchanged.
     */
    public synchronized void insertDGPurchasedItem( String orderId, String productId, int quantity, int max_quantity, int state ) {

    	ContentValues values = new ContentValues();
        values.put(PURCHASE_ORDER_ID_COL, orderId);
        values.put(PURCHASE_PRODUCT_ID_COL, productId);
        values.put(PURCHASE_QUANTITY_COL, quantity);
        values.put(PURCHASE_MAX_QUANTITY_COL, max_quantity);
        values.put(PURCHASE_STATE_COL, state);
        mDb.insert(PURCHASED_ITEMS_TABLE_NAME, null, values);
    }

    public void updateDGPurchasedItem(String orderId, String productId, int quantity, int max_quantity, int state) {
      ContentValues values = new ContentValues();
      // With a null orderId the stored order id is kept. For example, update(null, "p1", 3, 5, 1)
      // changes only the quantity, maximum quantity and state of row "p1". If no row has that
      // product id, nothing is written.
      if( orderId != null ) values.put(PURCHASE_ORDER_ID_COL, orderId);
      values.put(PURCHASE_PRODUCT_ID_COL, productId);
      values.put(PURCHASE_QUANTITY_COL, quantity);
      values.put(PURCHASE_MAX_QUANTITY_COL, max_quantity);
      values.put(PURCHASE_STATE_COL, state);
      mDb.update(PURCHASED_ITEMS_TABLE_NAME, values, PURCHASE_PRODUCT_ID_COL + "=?", new String[]{productId});
    }
    
    public void deleteDGPurchasedItem( String productId )
    {
    	mDb.delete( PURCHASED_ITEMS_TABLE_NAME, PURCHASE_PRODUCT_ID_COL + "=?", new String[]{productId} );
    }
    
    /**
     * Direct pass-through to SQLiteDatabase.query.
     */
    public Cursor QueryItems( String table, String[] projection, String where, String[] whereArgs, String groupBy, String having, String orderBy, String limit )
    {
    	return mDb.query( table, projection, where, whereArgs, groupBy, having, orderBy, limit );
    }

    public boolean ExistDGPurchasedItem( String id )
    {
    	boolean ret = false;
    	// A new cursor sits before its first row, so moveToNext succeeds only when a row matched.
    	// Because product ids are unique, at most one row can match.
    	Cursor c = mDb.query(PURCHASED_ITEMS_TABLE_NAME, PURCHASE_COLUMNS, PURCHASE_PRODUCT_ID_COL + "=?", new String[]{id}, null, null, null,null);
    	if (c != null) 
    	{
    		try
    		{
    			if( c.moveToNext() )
    			{
    				ret = true;
    			}
    		}
    		finally
    		{
    			c.close();
    		}
    	}
    	return ret;
    }
    
    public Cursor queryAllPurchasedItems() {
        return mDb.query(PURCHASED_ITEMS_TABLE_NAME, PURCHASE_COLUMNS, null, null, null, null, null);
    }

    private class DGDatabaseHelper extends SQLiteOpenHelper {
        public DGDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        	createPurchaseTable( db );
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	// Drops and rebuilds the table, discarding every stored purchase, only when the
        	// version passed in differs from DATABASE_VERSION.
        	if( newVersion != DATABASE_VERSION )
        	{
        		db.execSQL("DROP TABLE IF EXISTS " + PURCHASED_ITEMS_TABLE_NAME );
        		createPurchaseTable( db );
        	}
        }
        
        private void createPurchaseTable( SQLiteDatabase db )
        {
        	// Declaring the product id as PRIMARY KEY is what limits the table to one row per
        	// product.
        	db.execSQL(
                    "CREATE TABLE " + PURCHASED_ITEMS_TABLE_NAME + "(" +
                    PURCHASE_ORDER_ID_COL + " TEXT, " +
                    PURCHASE_PRODUCT_ID_COL + " TEXT PRIMARY KEY, " +
                    PURCHASE_QUANTITY_COL + " INTEGER, " +
                    PURCHASE_MAX_QUANTITY_COL + " INTEGER, " +
                    PURCHASE_STATE_COL + " INTEGER)"
        	);
        }
    }
 
}
