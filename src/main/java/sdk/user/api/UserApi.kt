/*
 * Retrofit endpoints for the user. logout posts without a body, and me sends secure_resource=true
 * by default and leaves out property_keys when it is null.
 */
package sdk.user.api

import com.kakao.sdk.user.model.User
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

internal interface UserApi {

    @POST("/v1/user/logout")
    fun logout(): Call<Unit>

    @GET("/v2/user/me")
    fun me(
        @Query("secure_resource") secureResource: Boolean = true,
        @Query("property_keys") propertyKeys: String? = null
    ): Call<User>
}
