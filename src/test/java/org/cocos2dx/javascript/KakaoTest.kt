/*
 * Runs the Kakao network code against a local HTTPS MockWebServer. The companion's init makes a
 * self-signed certificate for localhost, has the JVM trust it through a temporary PKCS12 trust
 * store, serves HTTPS with it and points SdkConfig.hosts at the server. All tests share the one
 * server, so each test must take every request it causes, in order, or the next takeRequest gets
 * that request instead.
 */
package org.cocos2dx.javascript

import com.kakao.sdk.common.json.b
import com.kakao.sdk.common.json.e_2
import com.kakao.sdk.common.model.ApiError
import com.kakao.sdk.common.model.ApiErrorCause
import java.io.File
import java.io.IOException
import java.security.KeyStore
import java.util.Date
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import sdk.common.Hosts
import sdk.common.SdkConfig
import sdk.common.util.SdkLog
import sdk.network.ApiCallback
import sdk.network.ApiClient
import sdk.network.OriginException
import sdk.network.unwrap

/** The Kakao API is a local HTTPS server whose certificate the JVM trusts. */
@RunWith(RobolectricTestRunner::class)
class KakaoTest {
    companion object {
        val server = MockWebServer()

        init {
            val cert = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
            val store = KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("local", cert.certificate) }
            val file = File.createTempFile("trust", ".p12").apply { outputStream().use { store.store(it, "secret".toCharArray()) } }
            // These are set before any TLS connection is made, since the JVM reads them when it
            // first builds its default trust manager.
            System.setProperty("javax.net.ssl.trustStore", file.path)
            System.setProperty("javax.net.ssl.trustStorePassword", "secret")
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            server.useHttps(HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false)
            server.start()
            // Uses localhost, the certificate's subject alternative name, so hostname checks pass.
            SdkConfig.hosts = Hosts("localhost:${server.port}")
        }
    }

    /**
     * Shows how the Retrofit that ApiClient builds writes each parameter type as a query value.
     */
    interface Params {
        @GET("/p")
        fun p(@Query("e") e: ApiErrorCause, @Query("d") @b d: Date, @Query("m") @e_2 m: Map<String, Int>, @Query("n") n: Boolean, @Query("s") s: String): Call<Unit>
    }

    /** The n-th script that the callbacks hand on, once the GL thread has run it. */
    private fun script(n: Int): String {
        // Waits up to 500 tries of 10 ms, about 5 s, and the return inside let leaves script
        // itself.
        repeat(500) {
            AppTest.scripts().getOrNull(n)?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no script $n")
    }

    @Test
    fun signInSignOutAndTheirHeaders() {
        // Id 42 should become userId kakao_42, and a profile with no photo gives an empty
        // photoUrl.
        server.enqueue(MockResponse().setBody("""{"id":42,"properties":{"nickname":"Kim"}}"""))
        App.kakaoPlaySignIn()
        assertEquals("""app.platform.onSignIn('{"userId":"kakao_42","displayName":"Kim","photoUrl":""}')""", script(0))
        val request = server.takeRequest()
        assertEquals("/v2/user/me?secure_resource=true", request.path)
        assertEquals("KakaoAK kakao-app-key", request.getHeader("Authorization"))
        assertTrue(request.getHeader("KA")!!.endsWith("android_pkg/org.cocos2dx.javascript app_ver/1.0.0"))
        // The Authorization header may be logged only in the form asserted next, and the key
        // itself never appears.
        val log = AppTest.logs(SdkLog.TAG)
        assertTrue(log.contains("Authorization: ██"))
        assertFalse(log.any { it.contains("kakao-app-key") })

        // An invalid-token 401 should end sign-in with onSignIn() and no argument.
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"code":-401,"msg":"invalid token"}"""))
        App.kakaoPlaySignIn()
        assertEquals("app.platform.onSignIn()", script(1))
        // Takes this request so that the next takeRequest gets the logout call.
        server.takeRequest()

        server.enqueue(MockResponse().setBody("""{"id":42}"""))
        App.kakaoSignOut()
        val logout = server.takeRequest()
        assertEquals("POST /v1/user/logout", "${logout.method} ${logout.path}")
    }

    @Test
    fun errorBodiesMapToApiErrorsAndOtherThrowablesPassThrough() {
        fun mapped(code: Int, body: String) = ApiCallback.toApiError(HttpException(Response.error<Any>(code, body.toResponseBody())))
        val error = mapped(401, """{"code":-401,"msg":"invalid token"}""") as ApiError
        assertEquals(401, error.statusCode)
        assertEquals(ApiErrorCause.InvalidToken, error.reason)
        // Code -999 matches no ApiErrorCause, so the expected reason is Unknown.
        assertEquals(ApiErrorCause.Unknown, (mapped(400, """{"code":-999}""") as ApiError).reason)
        assertFalse(mapped(500, "oops") is ApiError)
        val io = IOException()
        // Other throwables come back unchanged, and unwrap returns what OriginException wraps.
        assertSame(io, ApiCallback.toApiError(io))
        assertSame(io, OriginException(io).unwrap())
    }

    @Test
    fun paramsAreSentAsStrings() {
        server.enqueue(MockResponse())
        ApiClient.createRetrofit(server.url("/").toString(), OkHttpClient.Builder()).create(Params::class.java)
            .p(ApiErrorCause.InvalidToken, Date(5_000), mapOf("a" to 1), true, "x y").execute()
        // InvalidToken goes as -401, Date(5_000) ms as 5 s, the map as percent-encoded JSON and
        // the space as %20.
        assertEquals("/p?e=-401&d=5&m=%7B%22a%22%3A1%7D&n=true&s=x%20y", server.takeRequest().path)
    }
}
