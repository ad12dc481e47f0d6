/*
 * Declares one suspend Retrofit call that POSTs a PushNotification as the JSON body to fcm/send.
 */
package com.teldevik.scan.firebase

import com.app.zonacourse.firebase.PushNotification
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface NotificationAPI {

    /**
     * Returns the raw Response, so callers must check the HTTP status themselves.
     */
    @POST("fcm/send")
    suspend fun postNotification(
        @Body notification: PushNotification
    ): Response<ResponseBody>

}
