/*
 * Exposes a Retrofit client and the InterfaceServerApi proxy through companion getters. The base
 * URL comes from the system property purines.api.url when it is set, or otherwise from a built-in
 * default.
 */
package ru.dorvevik.purines

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiRequest private constructor() {
    companion object {
        private var retrofitInstance: Retrofit? = null
        private var requestApiInstance: InterfaceServerApi? = null

        /**
         * Gson converts the JSON response bodies into the model classes.
         */
        val retrofit: Retrofit
            get() =
                if (retrofitInstance != null) retrofitInstance!!
                else Retrofit.Builder()
                        .baseUrl(System.getProperty("purines.api.url", "http://purines-api.example/api/v1/"))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()

        /**
         * Created from retrofit, so it shares the same base URL and converter.
         */
        val requestApi: InterfaceServerApi
            get() =
                if (requestApiInstance != null) requestApiInstance!!
                else retrofit.create(InterfaceServerApi::class.java)
    }

}
