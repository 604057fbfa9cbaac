/*
 * Holds the base URL and the OkHttp client that every PostRequest reads. init must run first. It
 * trims trailing slashes, so request paths should begin with one.
 */
package com.example.game.network

import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Where the SDK's requests go and the client that sends them.
 */
object NetConfig {
    var baseUrl = ""
        private set
    var client = OkHttpClient()
        private set

    fun init(baseUrl: String, vararg interceptors: Interceptor) {
        this.baseUrl = baseUrl.trimEnd('/')
        client = OkHttpClient.Builder().apply { interceptors.forEach { addInterceptor(it) } }.build()
    }
}
