/*
 * Checks that the three API calls decode a stub server's JSON into product and group models. One
 * server over one data set serves all three calls, each run synchronously with execute().
 */
package ru.dorvevik.purines

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.dorvevik.purines.models.AppGroup
import ru.dorvevik.purines.models.AppProduct

class ApiRequestTest {

    private val beef = AppProduct(1, "Beef", 1000, 120, 1)
    private val salmon = AppProduct(2, "Salmon", 2000, 170, 2)

    @Test
    fun callsAnswerProductsNewerProductsAndGroups() {
        StubServer("""{"products": [
            {"id": 1, "name": "Beef", "date": 1000, "value": 120, "group": 1},
            {"id": 2, "name": "Salmon", "date": 2000, "value": 170, "group": 2}],
            "groups": [{"id": 1, "name": "Meat", "date": 1000}]}""").use {
            val api = ApiRequest.requestApi
            assertEquals(listOf(beef, salmon), api.getProducts().execute().body())
            // Expects only salmon: its date 2000 is after 1000, while beef's 1000 is not.
            assertEquals(listOf(salmon), api.getLastProducts(1000).execute().body())
            assertEquals(listOf(AppGroup(1, "Meat", 1000)), api.getGroups().execute().body())
        }
    }
}
