/*
 * Wraps the Google Mobile Ads banner, interstitial and rewarded formats for the game's scripts.
 * init must run first, since every other method reads activity or bannerView. Each public method
 * posts its view or ad work with runOnUiThread, so callers need not be on the UI thread. The
 * interstitialAd and rewardedAd fields each hold at most one ready ad: load callbacks fill them,
 * and a show empties them before anything else. Rewarded outcomes reach the scripts through
 * AppActivity.evalString. lastShowTime is shared by both full-screen formats and feeds
 * impressionInterval.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Singleton. init(Activity) adds a hidden banner and loads the first interstitial and rewarded
 * ads; each shown ad is replaced by a new load.
 */
public class AdMob {
    private static final String TAG = "ADMOB_TAG";
    // Google's sample ad units.
    private static final String BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    private static final String REWARDED_ID = "ca-app-pub-3940256099942544/5224354917";
    private static AdMob instance;
    
    private Activity activity;
    private AdView bannerView;
    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;
    /**
     * Set when the object is built, so before any ad has shown, impressionInterval counts from the
     * first getInstance call.
     */
    private long lastShowTime = System.currentTimeMillis();
    
    /**
     * Lazily creates the one instance on its first call. Every later caller gets the same object,
     * and with it the stored activity and any loaded ads.
     */
    public static AdMob getInstance() {
        if (instance == null) {
            instance = new AdMob();
        }
        return instance;
    }
    
    /**
     * MobileAds.initialize runs before any load. The banner is attached to the activity's content
     * above what is already there. It loads while GONE, so it is ready when showBannerAd makes it
     * visible. Interstitial and rewarded loads start here so the first show calls can find an ad.
     */
    public void init(Activity activity) {
        this.activity = activity;
        MobileAds.initialize(activity);
        bannerView = new AdView(activity);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId(BANNER_ID);
        bannerView.setVisibility(View.GONE);
        // WRAP_CONTENT keeps the view at the banner's own size. Only its y offset is changed
        // later, by setBannerPosition.
        activity.addContentView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bannerView.loadAd(new AdRequest.Builder().build());
        loadInterstitialAd();
        loadRewardedAd();
    }
    
    /**
     * Only onAdLoaded is handled, so the field changes only when an ad actually arrives.
     */
    private void loadInterstitialAd() {
        InterstitialAd.load(activity, INTERSTITIAL_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }
    
    /**
     * Same pattern as loadInterstitialAd; here the only reload comes from the dismissal callback
     * in showRewardedAd.
     */
    private void loadRewardedAd() {
        RewardedAd.load(activity, REWARDED_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
            }
        });
    }
    
    /**
     * The scripts get onRewardedAd('<id>') when the reward is earned, and onRewardedAd() when no
     * ad is loaded or it closes without the reward.
     */
    public void showRewardedAd(final String id) {
        activity.runOnUiThread(() -> {
            // Read into a local once, so the null check and the show work on the same ad even if
            // the field changes.
            RewardedAd ad = rewardedAd;
            if (ad == null) {
                Log.i(TAG, "showRewardedAd: none loaded");
                AppActivity.evalString("app.platform.onRewardedAd()");
                return;
            }
            // A one-element array, because the anonymous callback and the reward lambda can
            // capture only effectively final locals, yet both must share this flag.
            final boolean[] earned = {false};
            // The callback is set before show so that dismissal is never missed. If earned is
            // still false at dismissal, the scripts get the empty answer; either way, the next
            // rewarded ad starts loading.
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    if (!earned[0]) {
                        AppActivity.evalString("app.platform.onRewardedAd()");
                    }
                    loadRewardedAd();
                }
            });
            // Cleared before showing, so a second call while this ad is up gets the empty answer.
            // The test's second "coins" call shows this.
            rewardedAd = null;
            lastShowTime = System.currentTimeMillis();
            // Example: if the reward is earned for id "coins", the scripts get only
            // onRewardedAd('coins'), since dismissal then sends nothing more. If the ad is closed
            // early, they get only onRewardedAd().
            ad.show(activity, rewardItem -> {
                earned[0] = true;
                AppActivity.evalString("app.platform.onRewardedAd(" + AppActivity.quote(id) + ")");
            });
        });
    }
    
    public void showInterstitialAd() {
        activity.runOnUiThread(() -> {
            InterstitialAd ad = interstitialAd;
            if (ad == null) {
                Log.i(TAG, "showInterstitialAd: none loaded");
                return;
            }
            // Cleared before show, so hasInterstitialAd is false from this point until the reload
            // below completes.
            interstitialAd = null;
            lastShowTime = System.currentTimeMillis();
            ad.show(activity);
            // The next load starts right after show rather than on dismissal. A new ad can
            // therefore be ready while the current one is still on screen.
            loadInterstitialAd();
        });
    }
    
    /**
     * Reads the field directly, without a hop to the UI thread. The answer reflects the last
     * completed load or show.
     */
    public boolean hasInterstitialAd() {
        return interstitialAd != null;
    }
    
    public void showBannerAd() {
        activity.runOnUiThread(() -> bannerView.setVisibility(View.VISIBLE));
    }
    
    public void hideBannerAd() {
        activity.runOnUiThread(() -> bannerView.setVisibility(View.GONE));
    }
    
    /**
     * Puts the banner's top at pos pixels.
     */
    public void setBannerPosition(final float pos) {
        // Visibility changes never touch the y offset, so a position set while the banner is
        // hidden still holds when it is shown.
        activity.runOnUiThread(() -> bannerView.setY(pos));
    }
    
    /**
     * Whole seconds since the last interstitial or rewarded ad was shown, or since the start.
     */
    public int impressionInterval() {
        // Integer division truncates. For example, 125,999 ms since the last show gives 125.
        return (int) ((System.currentTimeMillis() - lastShowTime) / 1000);
    }
}
