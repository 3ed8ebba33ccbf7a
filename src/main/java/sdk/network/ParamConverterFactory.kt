/*
 * Supplies Retrofit string converters for request parameters and tries them in this order: enums,
 * a Date annotated with b, a Map type annotated with e_2, then JSON for anything else. A String
 * gets no converter from here, so Retrofit's own conversion applies.
 */
package sdk.network

import com.kakao.sdk.common.json.b
import com.kakao.sdk.common.json.e_2
import retrofit2.Converter
import retrofit2.Retrofit
import sdk.common.util.MapSerializer
import sdk.common.util.SdkJson
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Date

/**
 * Converts request parameters to strings.
 */
class ParamConverterFactory : Converter.Factory() {

    // the JSON form of an enum is a quoted string; the quotes are cut off
    private fun enumToString(value: Enum<*>) = SdkJson.toJson(value).run {
        // For example, the JSON text "ON" is four characters long with its quotes, so substring(1,
        // 3) gives ON.
        substring(1, (length - 1))
    }

    // seconds since the epoch
    private fun dateToString(value: Date) = (value.time / 1_000).toString()

    private fun mapToString(value: Map<*, *>) = MapSerializer.serialize(value)

    private fun valueToString(value: Any) = SdkJson.toJson(value)

    override fun stringConverter(
        type: Type,
        annotations: Array<Annotation>?,
        retrofit: Retrofit
    ): Converter<*, String>? = if (type == String::class.java) null else when (type) {
        is Class<*> ->
            when (type.isEnum) {
                true -> Converter<Enum<*>, String> { value ->
                    enumToString(value)
                }
                else -> null
            }
        else -> null
    } ?: when (type) {
        is Class<*> ->
            when (type == Date::class.java && (annotations?.filterIsInstance<b>()?.firstOrNull() != null)) {
                // Only a Date annotated with b reaches this converter; any other Date falls
                // through to the JSON form.
                true -> Converter<Date, String> { value ->
                    dateToString(value)
                }
                else -> null
            }
        else -> null
    } ?: when (type) {
        is ParameterizedType ->
            when (type.rawType == Map::class.java && (annotations?.filterIsInstance<e_2>()?.firstOrNull() != null)) {
                // Only a Map annotated with e_2 goes to MapSerializer; any other Map falls through
                // to the JSON form.
                true -> Converter<Map<*, *>, String> { value ->
                    mapToString(value)
                }
                else -> null
            }
        else -> null
    } ?: Converter<Any, String> { value ->
        valueToString(value)
    }
}
