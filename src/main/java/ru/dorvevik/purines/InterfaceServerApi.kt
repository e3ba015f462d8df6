/*
 * Declares the server's GET endpoints as Retrofit calls that return JSON lists of products and
 * groups.
 */
package ru.dorvevik.purines

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import ru.dorvevik.purines.models.AppGroup
import ru.dorvevik.purines.models.AppProduct

interface InterfaceServerApi {

    @GET("getProducts.php")
    fun getProducts(): Call<List<AppProduct>>

    /**
     * This is the same endpoint as getProducts plus a lastUpdate query; SplashActivity passes the
     * stored value in seconds.
     */
    @GET("getProducts.php")
    fun getLastProducts(@Query("lastUpdate") lastUpdate: Long): Call<List<AppProduct>>

    @GET("getGroups.php")
    fun getGroups(): Call<List<AppGroup>>

}
