/*
 * One shared Gson for the client. Its policy maps a field named profileImage to profile_image,
 * both when writing and when reading JSON.
 */
package sdk.common.util

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Kakao's JSON uses snake_case names.
 */
object SdkJson {
    val gson: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    fun toJson(value: Any): String = gson.toJson(value)

    fun <T> fromJson(string: String, type: Class<T>): T? = gson.fromJson(string, type)
}
