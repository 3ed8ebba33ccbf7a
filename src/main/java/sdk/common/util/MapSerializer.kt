/*
 * Map keys are written exactly as given, because the snake_case policy renames only fields.
 */
package sdk.common.util

/**
 * A map as a JSON object, e.g. {"nickname":"kim"}.
 */
object MapSerializer {
    fun serialize(map: Map<*, *>): String = SdkJson.gson.toJson(map)
}
