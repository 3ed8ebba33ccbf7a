/*
 * Robolectric tests that start AppActivity and drive it only through the static App calls the
 * scripts use. They check the results through views, Android shadows, log messages and the script
 * text sent to the JS bridge. Shared helpers read logs only after idling the main looper, so
 * posted work has finished first. Each test starts from a freshly set-up activity. Some tests
 * build extra activities to see how a new onCreate treats state left by earlier calls.
 */
package org.cocos2dx.javascript

import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.gms.ads.AdView
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.GreenMailUtil
import com.icegreen.greenmail.util.ServerSetupTest
import java.io.File
import java.util.Calendar
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import sdk.common.SdkConfig

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * JUnit builds a new test object for every test, so each test drives its own controller.
     */
    private val controller = Robolectric.buildActivity(AppActivity::class.java)
    private lateinit var activity: AppActivity
    /**
     * The activity's content container, whose children are the game view, the banner and the logo,
     * in the order onCreate adds them.
     */
    private val content get() = activity.findViewById<ViewGroup>(android.R.id.content)!!

    companion object {
        /** The messages logged under tag, once the GL thread (the main looper here) has run. */
        fun logs(tag: String): List<String> {
            idle()
            return ShadowLog.getLogsForTag(tag).map { it.msg }
        }

        /**
         * The evaluated script strings, in the order they ran, as logged under JS_BRIDGE.
         */
        fun scripts() = logs("JS_BRIDGE")

        /**
         * Runs every task queued on the main looper, including runOnUiThread posts and GL-thread
         * posts.
         */
        fun idle() = shadowOf(Looper.getMainLooper()).idle()
    }

    @Before
    fun start() {
        // setup drives create, start and resume, so all the inits in onCreate have run before each
        // test body.
        activity = controller.setup().get()
    }

    @Test
    fun startSetsUpEachPartAndLogsForegroundOnlyAfterBackground() {
        // Each SDK reports exactly one start per activity creation.
        listOf("AppsFlyerLib", "AppsFlyerAdRevenue", "MobileAds").forEach { assertEquals(it, 1, logs(it).size) }
        assertEquals("kakao-app-key", SdkConfig.contextInfo.b())
        // onCreate alone leaves exactly one alarm scheduled.
        assertEquals(1, shadowOf(activity.getSystemService(AlarmManager::class.java)).scheduledAlarms.size)
        // Nothing is logged at the first start. Pausing and stopping logs Enter_Background.
        assertEquals(listOf<String>(), logs("FirebaseAnalytics"))
        controller.pause().stop()
        assertEquals(listOf("logEvent: Enter_Background Bundle[{}]"), logs("FirebaseAnalytics"))
        // Only the return after a background logs Enter_Foreground, as the second event.
        controller.start()
        assertEquals("logEvent: Enter_Foreground Bundle[{}]", logs("FirebaseAnalytics")[1])
    }

    @Test
    fun deviceAndAppFacts() {
        // The expected values are those of Robolectric's default device and of the app's own
        // package.
        assertEquals("en-US", App.getLocal())
        assertEquals(1.0f, App.density())
        assertEquals(listOf(0f, 0f, 0f, 0f), listOf(App.safeAreaInsetsTop(), App.safeAreaInsetsLeft(), App.safeAreaInsetsBottom(), App.safeAreaInsetsRight()))
        assertEquals("org.cocos2dx.javascript 1.0.0", App.packageName() + " " + App.versionName())
        assertEquals("robolectric robolectric 15", App.getDeviceBrand() + " " + App.getSystemModel() + " " + App.getSystemVersion())
    }

    @Test
    fun orientationRoundTrips() {
        // Both orientation values survive a set followed by a get.
        App.setOrientation(1)
        assertEquals(1, App.getOrientation())
        App.setOrientation(0)
        assertEquals(0, App.getOrientation())
    }

    @Test
    fun logoTaskAndToast() {
        // The logo is the last child because onCreate adds it last.
        val logo = content.getChildAt(content.childCount - 1)
        assertEquals(View.VISIBLE, logo.visibility)
        // No idle is needed: the test runs on the UI thread, where runOnUiThread runs its task at
        // once.
        App.hideLogo()
        assertEquals(View.GONE, logo.visibility)
        App.moveTaskToBack()
        assertTrue(shadowOf(activity).isTaskMovedToBack)
        // The toast only appears after idle.
        App.getInstance().toast("saved")
        idle()
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun firstOpenTimeIsWrittenOnce() {
        // No value is stored before the first open.
        assertNull(App.getInstance().read())
        App.firstOpenGame()
        val first = App.getInstance().read()
        // The stored time is the current time in milliseconds, which has 13 digits.
        assertTrue(first.matches(Regex("\\d{13}")))
        // The pause makes any rewrite produce a different timestamp, so the equality below proves
        // the first value was kept.
        Thread.sleep(5)
        App.firstOpenGame()
        assertEquals(first, App.getInstance().read())
    }

    @Test
    fun pagesOpenInTheAppWhenInstalledElseOnTheWeb() {
        // Runs one show call and returns the URI of the activity it started.
        fun opened(show: () -> Unit): String {
            show()
            return shadowOf(activity).nextStartedActivity.dataString!!
        }
        // Registers the Facebook app with the given version code, replacing any earlier install.
        fun install(versionCode: Int) = shadowOf(activity.packageManager).installPackage(
            PackageInfo().also { it.packageName = "com.facebook.katana"; it.versionCode = versionCode })
        // With the Facebook app absent, the mobile web page opens.
        assertEquals("https://m.facebook.com/example-page-100000000000001/", opened(App::showFacebookPage))
        install(3002849)
        assertEquals("fb://page/?id=100000000000001", opened(App::showFacebookPage))
        install(3002850)
        // From version code 3002850 on, the facewebmodal form wraps the web page.
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/100000000000001", opened(App::showFacebookPage))
        // Kakao and WhatsApp always open as web URLs here.
        assertEquals("https://pf.kakao.com/_example/chat", opened(App::showKakaoApp))
        assertEquals("https://wa.me/15550100000", opened(App::showWhatsApp))
    }

    @Test
    fun bootSetsTheDailyAlarmThatPostsTheReminder() {
        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
        // Takes away the alarm that onCreate scheduled, so the peek below sees only the one set by
        // the boot broadcast.
        alarms.nextScheduledAlarm
        // Forces the reported SDK level to R, so the receivers take that level's code paths.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        // setPackage makes the broadcast explicit, so it reaches the app's own receiver.
        activity.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(activity.packageName))
        idle()
        val alarm = alarms.peekNextScheduledAlarm()!!
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtMs }
        // The alarm fires at 19:45 local time: 19 × 60 + 45 = 1185 minutes after midnight.
        assertEquals(19 * 60 + 45, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE))
        assertTrue(alarm.triggerAtMs > System.currentTimeMillis())
        // The alarm repeats every day rather than firing once.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.intervalMs)

        // Firing the alarm delivers it to LocalReceiver; idling lets the notification post.
        alarms.fireAlarm(alarm)
        idle()
        val reminder = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications[0]
        assertEquals("Game", reminder.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(AppActivity::class.java.name, shadowOf(reminder.contentIntent).savedIntent.component!!.className)
        // A second firing runs the receiver again, giving two onReceive logs.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        assertEquals(2, logs("LOCAL_RECEIVER_TAG").size)
    }

    @Test
    fun remoteConfigSetsAdSettingsAndAFailedFetchKeepsThem() {
        // These values are set before a new activity starts with no config file.
        App.setInterShowNum(3)
        App.setIsAutoSize(false)
        Robolectric.buildActivity(AppActivity::class.java).setup()
        assertEquals(3, App.getInterstitalNum())

        val config = File.createTempFile("remoteconfig", ".properties")
        // These keys set the interstitial count to 5 and turn on auto size.
        config.writeText("interstitial_control_android=5\nis_dynamic_android=true\n")
        System.setProperty("firebase.remoteconfig", config.path)
        try {
            Robolectric.buildActivity(AppActivity::class.java).setup()
        } finally {
            // The property is cleared even on failure, so later activity starts don't read the
            // file.
            System.clearProperty("firebase.remoteconfig")
        }
        // The fetched values replace 3 and false. Auto size comes back as 1.
        assertEquals(5, App.getInterstitalNum())
        assertEquals(1, App.getIsAutoSize())
    }

    @Test
    fun eventsReachAnalytics() {
        // An instance made with the constructor, not through getInstance, logs nothing to
        // analytics; only the two later events appear.
        Firebase().logEvent("Before_Init")
        App.logEvent("Level_Up")
        Firebase.getInstance().logEvent("Load_Failed", 7)
        assertEquals(listOf("logEvent: Level_Up Bundle[{}]", "logEvent: Load_Failed Bundle[{errorCode=7}]"), logs("FirebaseAnalytics"))
    }

    @Test
    fun reviewShowsTheCard() {
        // One review request per call.
        App.review()
        assertEquals(1, logs("ReviewManager").size)
    }

    @Test(expected = RuntimeException::class)
    fun crashButtonCrashesTheApp() {
        Firebase.getInstance().crash()
        idle()
        // The button appears as the last child only after idle.
        val button = content.getChildAt(content.childCount - 1) as Button
        assertEquals("Crash!", button.text.toString())
        // The click throws, and that throw is what the test expects.
        button.performClick()
    }

    @Test
    fun rewardedAdRewardsAndAnswersEmptyWhenNoneIsLoaded() {
        // The first call has a loaded ad and earns the reward.
        App.showRewardedAd("coins")
        // The slot was emptied by the first show, so this call gets the empty answer.
        App.showRewardedAd("coins")
        assertEquals(listOf("app.platform.onRewardedAd('coins')", "app.platform.onRewardedAd()"), scripts())
        // After the idle inside scripts(), a new ad is ready and rewards "gems".
        App.showRewardedAd("gems")
        assertEquals("app.platform.onRewardedAd('gems')", scripts()[2])
        // An ad was just shown, so fewer than one whole second has passed.
        assertEquals(0, App.impressionInterval())
    }

    @Test
    fun interstitialIsShownThenReloaded() {
        assertTrue(App.hasInterstitialAd())
        // Loaded at start, then cleared by the show.
        App.showInterstitialAd()
        assertFalse(App.hasInterstitialAd())
        assertEquals(1, logs("InterstitialAd").size)
        // The reload started by the show completes during the idle inside logs().
        assertTrue(App.hasInterstitialAd())
    }

    @Test
    fun bannerShowsHidesAndMoves() {
        // Child 1 is the banner, right after the game view. It starts out GONE.
        val banner = content.getChildAt(1) as AdView
        assertEquals(View.GONE, banner.visibility)
        App.showBannerAd()
        // Moves the banner's top to y = 120.
        App.bannerKeepPos(120f)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(120f, banner.y)
        App.hideBannerAd()
        assertEquals(View.GONE, banner.visibility)
    }

    /** Starts a sign-in and answers the activity that it started for a result. */
    private fun signIn(signIn: () -> Unit, resultCode: Int, data: Intent?): String {
        signIn()
        // Feeds the result to the intent the call started, which runs onActivityResult with that
        // intent's request code.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, resultCode, data)
        return scripts().last()
    }

    @Test
    fun facebookSignInCloudSaveAndSignOut() {
        // Signing out first guarantees no user, so the read answers empty and the write answers
        // false.
        App.facebookSignOut()
        App.getToken("onToken")
        App.setUserData("{}", "onSaved")
        assertEquals(listOf("onToken()", "onSaved(false)"), scripts())
        // A cancelled sign-in gives the empty answer.
        assertEquals("app.platform.onSignIn()", signIn(App::facebookPlaySignIn, Activity.RESULT_CANCELED, null))
        val ok = Intent().putExtra("access_token", "fb-token")
        // The token becomes the user id with the fb_ prefix. There is no displayName key because a
        // null value drops it, and photoUrl is "".
        assertEquals("""app.platform.onSignIn('{"userId":"fb_fb-token","photoUrl":""}')""", signIn(App::facebookPlaySignIn, Activity.RESULT_OK, ok))

        App.getUserData("onData")
        App.setToken("t'1", "onSaved")
        App.setUserData("""{"level":3}""", "onSaved")
        App.getToken("onToken")
        App.getUserData("onData")
        // Scripts 0 to 3 are the two early answers and the two sign-ins. Reading userData before
        // any write answers empty. The writes succeed, and t'1 comes back with its quote escaped.
        assertEquals(listOf("onData()", "onSaved(true)", "onSaved(true)", """onToken('t\'1')""", """onData('{"level":3}')"""), scripts().subList(4, 9))
        App.facebookSignOut()
        App.getToken("onToken")
        // After sign-out there is no user, so the token read is empty again.
        assertEquals("onToken()", scripts().last())
    }

    @Test
    fun googlePlaySignInAndSignOut() {
        assertEquals("app.platform.onSignIn()", signIn(App::googlePlaySignIn, Activity.RESULT_CANCELED, null))
        val ok = Intent().putExtra("id", "42").putExtra("displayName", "Ann").putExtra("serverAuthCode", "code")
        // Id 42 gets the gp_ prefix. With no photo extra, photoUrl is "".
        assertEquals("""app.platform.onSignIn('{"userId":"gp_42","displayName":"Ann","photoUrl":""}')""", signIn(App::googlePlaySignIn, Activity.RESULT_OK, ok))
        App.setToken("t", "onSaved")
        // A write succeeds while signed in; after sign-out the next write answers false.
        App.googlePlaySignOut()
        App.setToken("t", "onSaved")
        assertEquals(listOf("onSaved(true)", "onSaved(false)"), scripts().takeLast(2))
    }

    @Test
    fun lineSignInAndSignOut() {
        assertEquals("app.platform.onSignIn()", signIn(App::linePlaySignIn, Activity.RESULT_CANCELED, null))
        val ok = Intent().putExtra("userId", "U1").putExtra("displayName", "O'Neil").putExtra("pictureUrl", "https://p/1")
        // The name's quote is escaped as \'. The URL's slashes are escaped by the JSON and then
        // doubled by quote.
        assertEquals("""app.platform.onSignIn('{"userId":"line_U1","displayName":"O\'Neil","photoUrl":"https:\\/\\/p\\/1"}')""", signIn(App::linePlaySignIn, Activity.RESULT_OK, ok))
        App.lineSignOut()
        // Sign-out reaches the LINE client built for CHANNEL_ID.
        assertEquals(listOf("logout: channel 1000000000"), logs("LineApiClient"))
    }

    @Test
    fun errorInfoIsMailedAndEmptyTextIsNot() {
        // A local SMTP server on GreenMail's test setup receives the mail.
        val smtp = GreenMail(ServerSetupTest.SMTP)
        smtp.start()
        try {
            // Empty text sends nothing; only the second call sends a mail.
            App.setErrorInfo("")
            App.setErrorInfo("TypeError at level 3")
            assertTrue(smtp.waitForIncomingEmail(5000, 1))
            // No second message arrives within 500 ms, which shows the empty text was not sent.
            assertFalse(smtp.waitForIncomingEmail(500, 2))
            val mail = smtp.receivedMessages[0]
            // The recipient and body are checked on the single message received.
            assertEquals("errors@mail.example", mail.allRecipients[0].toString())
            assertEquals("TypeError at level 3", GreenMailUtil.getBody(mail).trim())
        } finally {
            smtp.stop()
        }
    }
}
