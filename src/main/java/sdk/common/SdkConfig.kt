/*
 * Process-wide settings. Reading contextInfo before KakaoSignIn.init sets it throws
 * UninitializedPropertyAccessException. The host property is read once, when the object first
 * loads.
 */
package sdk.common

import com.kakao.sdk.common.model.ContextInfo

/**
 * Set up by KakaoSignIn.init; the API host can be pointed elsewhere with the system property
 * kakao.api.host.
 */
object SdkConfig {
    lateinit var contextInfo: ContextInfo
    var hosts = Hosts(System.getProperty("kakao.api.host") ?: "kapi.kakao.com")
}

data class Hosts(val apiHost: String)
