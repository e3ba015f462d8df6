/*
 * Builds MainActivity over a database seeded with four products and reads the rows its list shows.
 * It checks the sort order and the search filter.
 */
package ru.dorvevik.purines

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.dorvevik.purines.helpers.DBHelper
import ru.dorvevik.purines.models.AppProduct

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun launch(): MainActivity {
        // The rows are saved before the activity is built, so they are in the database when the
        // list is first filled.
        DBHelper(RuntimeEnvironment.getApplication()).saveListProducts(listOf(
            AppProduct(1, "salmon", 1000, 170, 2),
            AppProduct(2, "Beef liver", 1000, 312, 1),
            AppProduct(3, "Tuna", 1000, 257, 2),
            AppProduct(4, "Roast beef", 1000, 120, 1)))
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun listShowsEveryStoredProductSortedByName() {
        // sortBy on String is case-sensitive: upper-case names come first.
        assertEquals(listOf("Beef liver = 312", "Roast beef = 120", "Tuna = 257", "salmon = 170"), shownRows(launch()))
    }

    @Test
    fun searchKeepsNamesContainingTheTextIgnoringCaseAndEmptyTextShowsAll() {
        val activity = launch()
        val search = activity.findViewById<EditText>(R.id.search_view)

        // "BEEF" matches "Beef liver" and "Roast beef" regardless of case. "salmon" and "Tuna" do
        // not contain it, so they drop out.
        search.setText("BEEF")
        assertEquals(listOf("Beef liver = 312", "Roast beef = 120"), shownRows(activity))

        search.setText("")
        // With the text cleared, all four stored products come back.
        assertEquals(4, shownRows(activity).size)
    }
}
