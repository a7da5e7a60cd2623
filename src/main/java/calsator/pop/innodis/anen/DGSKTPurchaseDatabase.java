/*
 * Keeps a second, smaller purchase store in its own SQLite file, recording an order id and a
 * quantity for each product name. As in the other purchase class, the constructor opens one
 * writable connection that every method shares until close(). Inserts, updates, deletes and the
 * existence check all match on the product column, which is the primary key. Cursors returned by
 * the query methods belong to the caller.
 */
package calsator.pop.innodis.anen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class DGSKTPurchaseDatabase {
	static final String PURCHASE_ORDER_ID_COL = BaseColumns._ID;
	/**
	 * The column is named for a product name rather than an id, so callers must pass the same
	 * string to insert, update, delete and lookup.
	 */
	static final String PURCHASE_PRODUCT_ID_COL = "DG_productName";
	static final String PURCHASE_QUANTITY_COL = "DG_quantity";
	/**
	 * Queries return columns in this order: 0 is the order id, 1 the product name and 2 the
	 * quantity.
	 */
	public static final String[] PURCHASE_COLUMNS =
		new String[] {
        PURCHASE_ORDER_ID_COL,
        PURCHASE_PRODUCT_ID_COL,
        PURCHASE_QUANTITY_COL
    };

    /**
     * A separate file from the other purchase store, so the two same-named tables never share
     * rows.
     */
    private static final String DATABASE_NAME = "dfg_popsk.db";
    private static final int DATABASE_VERSION = 1;
    public static final String PURCHASED_ITEMS_TABLE_NAME = "DG_purchased";
    
    private static final String TAG = "DGDatabase_popsk";

    private DGDatabaseHelper mDatabaseHelper;
	public SQLiteDatabase mDb;

    public DGSKTPurchaseDatabase(Context context) {
        mDatabaseHelper = new DGDatabaseHelper(context);
        mDb = mDatabaseHelper.getWritableDatabase();
    }

    public void close() {
        mDatabaseHelper.close();
    }

    /**
     * A duplicate product name breaks the primary key. insert then returns -1 without throwing,
     * and nothing is stored.
     */
    public synchronized void insertDGPurchasedItem( String orderId, String productId, int quantity ) {

    	ContentValues values = new ContentValues();
        values.put(PURCHASE_ORDER_ID_COL, orderId);
        values.put(PURCHASE_PRODUCT_ID_COL, productId);
        values.put(PURCHASE_QUANTITY_COL, quantity);
        mDb.insert(PURCHASED_ITEMS_TABLE_NAME, null, values);
    }

    public void updateDGPurchasedItem(String orderId, String productId, int quantity) {
      ContentValues values = new ContentValues();
      // A null orderId leaves the stored order id untouched, and only the quantity changes.
      if( orderId != null ) values.put(PURCHASE_ORDER_ID_COL, orderId);
      values.put(PURCHASE_PRODUCT_ID_COL, productId);
      values.put(PURCHASE_QUANTITY_COL, quantity);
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
    	// The product name is unique, so this cursor holds zero or one row. The cursor is closed
    	// in the finally block even if moving it throws.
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
        	// Drops the table, losing every row, and recreates it only when the requested version
        	// differs from DATABASE_VERSION.
        	if( newVersion != DATABASE_VERSION )
        	{
        		db.execSQL("DROP TABLE IF EXISTS " + PURCHASED_ITEMS_TABLE_NAME );
        		createPurchaseTable( db );
        	}
        }
        
        private void createPurchaseTable( SQLiteDatabase db )
        {
        	// Only three columns, with the product name as PRIMARY KEY, which allows one row per
        	// product.
        	db.execSQL(
                    "CREATE TABLE " + PURCHASED_ITEMS_TABLE_NAME + "(" +
                    PURCHASE_ORDER_ID_COL + " TEXT, " +
                    PURCHASE_PRODUCT_ID_COL + " TEXT PRIMARY KEY, " +
                    PURCHASE_QUANTITY_COL + " INTEGER)"
        	);
        }
    }
 
}
