/*
 * Strips one OriginException layer; any other throwable is returned unchanged.
 */
package sdk.network

fun Throwable.unwrap(): Throwable {
    return when (this) {
        is OriginException -> origin
        else -> this
    }
}
