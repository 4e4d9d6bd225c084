package com.dalritro.pipi.wallpaper.base.net.okhttp

import unnamed.ApiClient
import unnamed.ApiService
import unnamed.NetClient
import unnamed.OkHttpClient2

object Net {
    private var clientField: NetClient? = null
    lateinit var retrofit: ApiClient

    val client: NetClient
        get() {
            if (clientField == null) {
                clientField = OkHttpClient2()
            }
            return clientField!!
        }

    fun <T> create(apiService: ApiService<T>): T {
        if (!::retrofit.isInitialized) {
            retrofit = ApiClient.build {
            }
        }
        return retrofit.create(apiService)
    }
}
