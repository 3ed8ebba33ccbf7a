package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /** The messages logged under tag, once the GL thread (the main looper here) has run. */
    static List<String> logs(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(item -> messages.add(item.msg));
        return messages;
    }

    static List<String> scripts() {
        return logs("JS_BRIDGE");
    }

    private String lastScript() {
        List<String> scripts = scripts();
        return scripts.get(scripts.size() - 1);
    }

    private List<String> analytics() {
        return logs("FirebaseAnalytics");
    }

    @Test
    public void startSetsUpEachPartAndLogsForegroundOnlyAfterBackground() {
        assertFalse(logs("AppsFlyerLib").isEmpty());
        assertFalse(logs("AppsFlyerAdRevenue").isEmpty());
        assertFalse(logs("MobileAds").isEmpty());
        assertEquals("kakao-app-key", sdk.common.SdkConfig.INSTANCE.getContextInfo().b());
        assertEquals(1, shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        assertTrue(analytics().isEmpty());

        controller.pause().stop();
        assertEquals(List.of("logEvent: Enter_Background Bundle[{}]"), analytics());
        controller.start();
        assertTrue(analytics().get(1).startsWith("logEvent: Enter_Foreground"));
    }

    @Test
    public void deviceAndAppFacts() {
        assertEquals("en-US", App.getLocal());
        assertEquals(1.0f, App.density(), 0);
        assertEquals(0, App.safeAreaInsetsTop() + App.safeAreaInsetsLeft() + App.safeAreaInsetsBottom() + App.safeAreaInsetsRight(), 0);
        assertEquals("org.cocos2dx.javascript", App.packageName());
        assertEquals("1.0.0", App.versionName());
        assertEquals("robolectric", App.getDeviceBrand());
        assertEquals("robolectric", App.getSystemModel());
        assertEquals("15", App.getSystemVersion());
    }

    @Test
    public void orientationRoundTrips() {
        App.setOrientation(1);
        assertEquals(1, App.getOrientation());
        App.setOrientation(0);
        assertEquals(0, App.getOrientation());
    }

    @Test
    public void logoTaskAndToast() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View logo = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, logo.getVisibility());
        App.hideLogo();
        assertEquals(View.GONE, logo.getVisibility());

        App.moveTaskToBack();
        assertTrue(shadowOf(activity).isTaskMovedToBack());

        App.getInstance().toast("saved");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstOpenTimeIsWrittenOnce() throws Exception {
        File file = new File(activity.getFilesDir(), "text.txt");
        assertFalse(file.exists());
        long before = System.currentTimeMillis();
        App.firstOpenGame();
        String first = App.getInstance().read();
        assertTrue(Long.parseLong(first) >= before);
        Thread.sleep(5);
        App.firstOpenGame();
        assertEquals(first, new String(Files.readAllBytes(file.toPath())));
    }

    private String openedPage() {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void pagesOpenInTheAppWhenInstalledElseOnTheWeb() {
        App.showFacebookPage();
        assertEquals("https://m.facebook.com/example-page-100000000000001/", openedPage());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002849;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        App.showFacebookPage();
        assertEquals("fb://page/?id=100000000000001", openedPage());
        facebook.versionCode = 3002850;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        App.showFacebookPage();
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/100000000000001", openedPage());

        App.showKakaoApp();
        assertEquals("https://pf.kakao.com/_example/chat", openedPage());
        App.showWhatsApp();
        assertEquals("https://wa.me/15550100000", openedPage());
    }

    @Test
    public void bootSetsTheDailyAlarmThatPostsTheReminder() {
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        alarms.getNextScheduledAlarm();
        activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(19 * 60 + 45, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Game", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(AppActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void remoteConfigSetsAdSettingsAndAFailedFetchKeepsThem() throws Exception {
        App.setInterShowNum(3);
        App.setIsAutoSize(false);
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(3, App.getInterstitalNum());

        File config = File.createTempFile("remoteconfig", ".properties");
        Files.write(config.toPath(), "interstitial_control_android=5\nis_dynamic_android=true\n".getBytes());
        System.setProperty("firebase.remoteconfig", config.getPath());
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
        } finally {
            System.clearProperty("firebase.remoteconfig");
        }
        assertEquals(5, App.getInterstitalNum());
        assertEquals(1, App.getIsAutoSize());
    }

    @Test
    public void eventsReachAnalytics() {
        App.logEvent("Level_Up");
        Firebase.getInstance().logEvent("Load_Failed", 7);
        assertEquals(List.of("logEvent: Level_Up Bundle[{}]", "logEvent: Load_Failed Bundle[{errorCode=7}]"), analytics());
    }

    @Test
    public void reviewShowsTheCard() {
        App.review();
        assertEquals(1, logs("ReviewManager").size());
    }

    @Test(expected = RuntimeException.class)
    public void crashButtonCrashesTheApp() {
        Firebase.getInstance().crash();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        Button button = (Button) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Crash!", button.getText().toString());
        button.performClick();
    }

    @Test
    public void rewardedAdRewardsAndAnswersEmptyWhenNoneIsLoaded() {
        App.showRewardedAd("coins");
        App.showRewardedAd("coins");
        assertEquals(List.of("app.platform.onRewardedAd('coins')", "app.platform.onRewardedAd()"), scripts());
        App.showRewardedAd("gems");
        assertEquals("app.platform.onRewardedAd('gems')", lastScript());
        assertEquals(0, App.impressionInterval());
    }

    @Test
    public void interstitialIsShownThenReloaded() {
        assertTrue(App.hasInterstitialAd());
        App.showInterstitialAd();
        assertFalse(App.hasInterstitialAd());
        assertEquals(1, logs("InterstitialAd").size());
        assertTrue(App.hasInterstitialAd());
    }

    @Test
    public void bannerShowsHidesAndMoves() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View banner = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            banner = content.getChildAt(i) instanceof AdView ? content.getChildAt(i) : banner;
        }
        assertEquals(View.GONE, banner.getVisibility());
        App.showBannerAd();
        App.bannerKeepPos(120f);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(120f, banner.getY(), 0);
        App.hideBannerAd();
        assertEquals(View.GONE, banner.getVisibility());
    }

    /** Starts a sign-in and answers the activity it started for a result. */
    private String signIn(Runnable signIn, int resultCode, Intent data) {
        signIn.run();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
        return lastScript();
    }

    @Test
    public void facebookSignInCloudSaveAndSignOut() {
        App.facebookSignOut();
        App.getToken("onToken");
        App.setUserData("{}", "onSaved");
        assertEquals(List.of("onToken()", "onSaved(false)"), scripts());

        assertEquals("app.platform.onSignIn()", signIn(App::facebookPlaySignIn, Activity.RESULT_CANCELED, null));
        Intent ok = new Intent().putExtra("access_token", "fb-token");
        assertEquals("app.platform.onSignIn('{\"userId\":\"fb_fb-token\",\"photoUrl\":\"\"}')", signIn(App::facebookPlaySignIn, Activity.RESULT_OK, ok));

        App.setToken("t'1", "onSaved");
        assertEquals("onSaved(true)", lastScript());
        App.getToken("onToken");
        assertEquals("onToken('t\\'1')", lastScript());
        App.getUserData("onData");
        assertEquals("onData()", lastScript());
        App.setUserData("{\"level\":3}", "onSaved");
        App.getUserData("onData");
        assertEquals("onData('{\"level\":3}')", lastScript());

        App.facebookSignOut();
        App.getToken("onToken");
        assertEquals("onToken()", lastScript());
    }

    @Test
    public void googlePlaySignInAndSignOut() {
        assertEquals("app.platform.onSignIn()", signIn(App::googlePlaySignIn, Activity.RESULT_CANCELED, null));
        Intent ok = new Intent().putExtra("id", "42").putExtra("displayName", "Ann").putExtra("serverAuthCode", "code");
        assertEquals("app.platform.onSignIn('{\"userId\":\"gp_42\",\"displayName\":\"Ann\",\"photoUrl\":\"\"}')",
                signIn(App::googlePlaySignIn, Activity.RESULT_OK, ok));
        App.setToken("t", "onSaved");
        assertEquals("onSaved(true)", lastScript());
        App.googlePlaySignOut();
        App.setToken("t", "onSaved");
        assertEquals("onSaved(false)", lastScript());
    }

    @Test
    public void lineSignInAndSignOut() throws Exception {
        assertEquals("app.platform.onSignIn()", signIn(App::linePlaySignIn, Activity.RESULT_CANCELED, null));
        Intent ok = new Intent().putExtra("userId", "U1").putExtra("displayName", "O'Neil").putExtra("pictureUrl", "https://p/1");
        assertEquals("app.platform.onSignIn('{\"userId\":\"line_U1\",\"displayName\":\"O\\'Neil\",\"photoUrl\":\"https:\\\\/\\\\/p\\\\/1\"}')",
                signIn(App::linePlaySignIn, Activity.RESULT_OK, ok));
        App.lineSignOut();
        for (int i = 0; i < 100 && logs("LineApiClient").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(List.of("logout: channel 1000000000"), logs("LineApiClient"));
    }

    @Test
    public void errorInfoIsMailedAndEmptyTextIsNot() throws Exception {
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
        smtp.start();
        try {
            App.setErrorInfo("");
            App.setErrorInfo("TypeError at level 3");
            assertTrue(smtp.waitForIncomingEmail(5000, 1));
            assertFalse(smtp.waitForIncomingEmail(500, 2));
            MimeMessage mail = smtp.getReceivedMessages()[0];
            assertEquals("errors@mail.example", mail.getAllRecipients()[0].toString());
            assertEquals("TypeError at level 3", GreenMailUtil.getBody(mail).trim());
        } finally {
            smtp.stop();
        }
    }
}
