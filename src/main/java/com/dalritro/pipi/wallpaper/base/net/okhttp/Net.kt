/*
 * Holds one shared OkHttpClient, built on first use, and one Retrofit instance, built on the first
 * create call from that client and the endpoint base URL; later calls reuse both.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import unnamed.ApiEndpoints

object Net {
    private var clientField: OkHttpClient? = null
    lateinit var retrofit: Retrofit

    val client: OkHttpClient
        get() {
            if (clientField == null) {
                clientField = OkHttpClient()
            }
            return clientField!!
        }

    fun <T> create(apiService: Class<T>): T {
        if (!::retrofit.isInitialized) {
            retrofit = Retrofit.Builder().baseUrl(ApiEndpoints.getBaseUrl()).client(client).build()
        }
        return retrofit.create(apiService)
    }
}
