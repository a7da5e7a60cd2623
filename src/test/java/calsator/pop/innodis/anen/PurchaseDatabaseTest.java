/*
 * Checks both purchase stores on a Robolectric application context by reading their rows back as
 * text. In the main store, inserting a product that is already present leaves its first order id.
 * An update with a null order id keeps the stored one, and updating an absent product adds no row.
 * The carrier store follows the same rules in its own database file, and neither store sees the
 * other's rows.
 */
package calsator.pop.innodis.anen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Joins each row's columns with "|" and closes the cursor once it is drained. For example, a
     * row holding order-1, gem_pack, 2, 20 and 1 becomes "order-1|gem_pack|2|20|1".
     */
    private static List<String> rows(Cursor c) {
        List<String> rows = new ArrayList<String>();
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) row.append(i == 0 ? "" : "|").append(c.getString(i));
            rows.add(row.toString());
        }
        c.close();
        return rows;
    }

    @Test
    public void purchaseStoreKeepsOneRowPerProduct() {
        DGPurchaseDatabase db = new DGPurchaseDatabase(context);
        db.insertDGPurchasedItem("order-1", "gem_pack", 1, 10, 0);
        db.insertDGPurchasedItem("order-2", "coin_pack", 5, 50, 0);
        // gem_pack is inserted a second time; the expected rows keep only one gem_pack row, still
        // under order-1.
        db.insertDGPurchasedItem("order-3", "gem_pack", 9, 99, 9);
        assertTrue(db.ExistDGPurchasedItem("gem_pack"));
        assertTrue(db.ExistDGPurchasedItem("coin_pack"));
        assertFalse(db.ExistDGPurchasedItem("sword"));

        // The null order id leaves order-1 in place, while the other three values become 2, 20 and
        // 1.
        db.updateDGPurchasedItem(null, "gem_pack", 2, 20, 1);
        db.updateDGPurchasedItem("order-4", "sword", 1, 1, 1);
        assertFalse(db.ExistDGPurchasedItem("sword"));
        // The product-id column passed to QueryItems sorts coin_pack ahead of gem_pack.
        assertEquals(List.of("order-2|coin_pack|5|50|0", "order-1|gem_pack|2|20|1"),
                rows(db.QueryItems(DGPurchaseDatabase.PURCHASED_ITEMS_TABLE_NAME, DGPurchaseDatabase.PURCHASE_COLUMNS,
                        null, null, null, null, DGPurchaseDatabase.PURCHASE_PRODUCT_ID_COL, null)));

        db.deleteDGPurchasedItem("coin_pack");
        assertEquals(List.of("order-1|gem_pack|2|20|1"), rows(db.queryAllPurchasedItems()));
        db.close();
        assertTrue(context.getDatabasePath("dfg_popanen.db").exists());
    }

    @Test
    public void carrierStoreKeepsItsOwnRows() {
        DGPurchaseDatabase purchases = new DGPurchaseDatabase(context);
        DGSKTPurchaseDatabase db = new DGSKTPurchaseDatabase(context);
        db.insertDGPurchasedItem("order-1", "gem_pack", 1);
        db.insertDGPurchasedItem("order-2", "coin_pack", 5);
        db.insertDGPurchasedItem("order-3", "gem_pack", 9);
        assertTrue(db.ExistDGPurchasedItem("gem_pack"));
        assertFalse(db.ExistDGPurchasedItem("sword"));
        // The same product id is absent from the main store, so the two stores keep separate rows.
        assertFalse(purchases.ExistDGPurchasedItem("gem_pack"));

        db.updateDGPurchasedItem(null, "gem_pack", 2);
        db.updateDGPurchasedItem("order-4", "sword", 1);
        assertEquals(List.of("order-2|coin_pack|5", "order-1|gem_pack|2"),
                rows(db.QueryItems(DGSKTPurchaseDatabase.PURCHASED_ITEMS_TABLE_NAME, DGSKTPurchaseDatabase.PURCHASE_COLUMNS,
                        null, null, null, null, DGSKTPurchaseDatabase.PURCHASE_PRODUCT_ID_COL, null)));

        db.deleteDGPurchasedItem("coin_pack");
        assertEquals(List.of("order-1|gem_pack|2"), rows(db.queryAllPurchasedItems()));
        db.close();
        purchases.close();
        assertTrue(context.getDatabasePath("dfg_popsk.db").exists());
    }
}
