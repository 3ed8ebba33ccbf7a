/*
 * Wraps any throwable as an IOException; unwrap gives back origin.
 */
package sdk.network

import java.io.IOException

class OriginException(val origin: Throwable) : IOException()
