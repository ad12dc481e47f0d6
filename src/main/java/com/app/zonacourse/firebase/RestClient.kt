package com.app.zonacourse.firebase

import com.teldevik.scan.firebase.NotificationAPI
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Sends FCM messages through its legacy HTTP API. Settings: the system properties fcm.base_url
 * (FCM's own by default) and fcm.server_key; a test may set baseUrl and serverKey itself.
 */
object RestClient {
    var baseUrl: String = System.getProperty("fcm.base_url") ?: "https://fcm.googleapis.com/"
    var serverKey: String = System.getProperty("fcm.server_key") ?: ""

    private val http by lazy {
        OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder()
                .header("Authorization", "key=$serverKey")
                .header("Content-Type", "application/json")
                .build())
        }.build()
    }

    val client: NotificationAPI
        get() = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(http)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(NotificationAPI::class.java)
}
