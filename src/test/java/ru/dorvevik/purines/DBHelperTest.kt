/*
 * Checks how DBHelper stores products: that saving reuses a row by id, and that reading refills a
 * caller's list. Both tests rely on the table starting empty.
 */
package ru.dorvevik.purines

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.dorvevik.purines.helpers.DBHelper
import ru.dorvevik.purines.models.AppProduct

@RunWith(RobolectricTestRunner::class)
class DBHelperTest {

    private val db = DBHelper(RuntimeEnvironment.getApplication())

    @Test
    fun savingAKnownIdOverwritesItsRow() {
        db.saveListProducts(listOf(AppProduct(7, "Beef", 1000, 120, 1), AppProduct(8, "Salmon", 1000, 170, 2)))
        // Id 7 is already stored, so this replaces that row's name, date, value and group instead
        // of adding a third row.
        db.saveProduct(AppProduct(7, "Beef, lean", 2000, 110, 3))

        val stored = ArrayList<AppProduct>()
        db.fillProducts(stored)
        // The list is sorted by id first, so the test does not depend on the order fillProducts
        // reads rows in.
        assertEquals(listOf(AppProduct(7, "Beef, lean", 2000, 110, 3), AppProduct(8, "Salmon", 1000, 170, 2)),
            stored.sortedBy { it.id })
    }

    @Test
    fun fillProductsFromAnEmptyTableEmptiesTheList() {
        // The list is given a row first to show that fillProducts clears it, not only appends to
        // it.
        val stored = arrayListOf(AppProduct(1, "Beef", 1000, 120, 1))
        db.fillProducts(stored)
        assertEquals(listOf<AppProduct>(), stored)
    }
}
