/*
 * Drives TuokeAdAdapter through its IAdAdapter calls on a Robolectric activity, and checks the
 * calls made to the game's listener and the views added to the activity's content frame. Before
 * each test, setUp builds a fresh activity, a config with every ad kind enabled, and an
 * initialised adapter. Recorder turns each listener call into a string in the shared calls list,
 * and tests compare that whole list in order. Ad loads answer through posts to the main looper, so
 * tests call idle() before checking a load's result. Some tests read the adapter's package-visible
 * fields, or private ones by reflection through field(), to call SDK listener methods directly.
 */
package cn.cymezo.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.ad.recycler.RecyclerAdListener;
import com.meishu.sdk.core.ad.reward.RewardVideoAdListener;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.tk.tetris.and.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Robolectric gives real Android views, a main looper and recorded activity starts on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class TuokeAdAdapterTest {

    /**
     * Recorder, an inner class, appends here; JUnit makes a new test instance for each test, so
     * every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private final Recorder gameListener = new Recorder();
    private Activity activity;
    private AdManager adManager;
    private AdConfig config;
    private TuokeAdAdapter adapter;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume to visible; the native ad's
        // exposure only fires while its view is shown.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adManager = new AdManager(activity);
        config = new AdConfig();
        config.appID = "app-1";
        config.nativeID = "native-1";
        config.enableBanner = true;
        config.enableInterstitial = true;
        config.enableReward = true;
        // The adapter keeps this config object by reference (checked below), so tests that change
        // its fields after init affect later calls.
        adapter = new TuokeAdAdapter();
        adapter.init(adManager, gameListener, config);
    }

    @Test
    public void initKeepsItsPartsAndStartsFrescoAndTheSdk() {
        assertSame(adManager, adapter.adManager);
        assertSame(gameListener, adapter.leqiAdListener);
        assertSame(config, adapter.adConfig);
        // Native ad images are SimpleDraweeViews, which need Fresco to be initialised.
        assertTrue(Fresco.hasBeenInitialized());
        // getAppId returns whatever AdSdk.init was given, so this shows that the config's appID
        // was passed on.
        assertEquals("app-1", AdSdk.getAppId());
    }

    @Test
    public void bannerSitsAtTheBottomCentreAndIsHiddenAndShownAgain() {
        // The banner load answers through a main-looper post, so no banner view exists until
        // idle() runs.
        adapter.showBannerAd("banner-1", "menu");
        idle();

        ViewGroup content = content();
        // The content frame holds only the banner frame, and that frame holds only the SDK's
        // banner view.
        assertEquals(1, content.getChildCount());
        FrameLayout banner = (FrameLayout) content.getChildAt(0);
        assertEquals(1, banner.getChildCount());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, params.gravity);
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        // The width is 70% of the display width, cut to an int, and the height is a quarter of
        // that; for example, a 1000 px display gives 700 by 175.
        assertEquals((int) (screen.x * 0.7), params.width);
        assertEquals(params.width / 4, params.height);

        // Hiding takes effect at once, with no idle(), and leaves the frame attached.
        adapter.hideBannerAd();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        // A second show, even with another ad id, must reuse the same frame and keep exactly one
        // banner view in it.
        adapter.showBannerAd("banner-2", "menu");
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, content.getChildCount());
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void interstitialIsLoadedShownAndClosed() {
        adapter.preloadInterstitialAd("inter-1", "level");
        // Right after a preload the load is still pending, so canShow stays false until the posted
        // answer runs.
        assertFalse(adapter.canShowInterstitialAd("level"));
        idle();
        assertTrue(adapter.canShowInterstitialAd("level"));

        adapter.showInterstitialAd("level");
        // showAd reports shown, then closed with rewarded false, both during the call itself.
        assertEquals(Arrays.asList("onInterstitialAdShow", "onInterstitialAdClosed false"), calls);
        // A shown interstitial is used up, so canShow stays false until another preload completes.
        assertFalse(adapter.canShowInterstitialAd("level"));

        adapter.preloadInterstitialAd("inter-1", "level");
        idle();
        assertTrue(adapter.canShowInterstitialAd("level"));
    }

    @Test
    public void secondPreloadIsSkippedWhileLoadingOrLoaded() {
        adapter.preloadInterstitialAd("inter-1", "level");
        Object loader = adapter.interstitialAdLoader;
        // A second preload while the first is pending must keep the same loader rather than start
        // another load.
        adapter.preloadInterstitialAd("inter-1", "level");
        assertSame(loader, adapter.interstitialAdLoader);
        idle();
        Object ad = adapter.interstitialAd;
        // Once an ad is loaded, a further preload must keep both the loader and the loaded ad.
        adapter.preloadInterstitialAd("inter-1", "level");
        idle();
        assertSame(loader, adapter.interstitialAdLoader);
        assertSame(ad, adapter.interstitialAd);
    }

    @Test
    public void emptyAdIdGivesNotLoadedErrorsAndAllowsRetry() {
        // An empty id and a null id both fail the load; each failure reaches the game as that ad
        // kind's error with code ERROR_NOT_LOADED.
        adapter.preloadInterstitialAd("", "level");
        adapter.preloadRewardVideoAd(null, "level");
        idle();
        assertEquals(Arrays.asList("onInterstitialAdError " + AdConst.ERROR_NOT_LOADED,
                "onRewardAdError " + AdConst.ERROR_NOT_LOADED), calls);
        assertFalse(adapter.canShowInterstitialAd("level"));
        assertFalse(adapter.canShowRewardAd("level"));

        // A failed load must not block retrying: these valid ids then load normally.
        adapter.preloadInterstitialAd("inter-1", "level");
        adapter.preloadRewardVideoAd("reward-1", "level");
        idle();
        assertTrue(adapter.canShowInterstitialAd("level"));
        assertTrue(adapter.canShowRewardAd("level"));
    }

    @Test
    public void disabledConfigShowsNothing() {
        // The flags change after init, so the test relies on the adapter reading them at each
        // call.
        config.enableBanner = false;
        config.enableInterstitial = false;
        config.enableReward = false;
        adapter.showBannerAd("banner-1", "menu");
        adapter.preloadInterstitialAd("inter-1", "level");
        adapter.preloadRewardVideoAd("reward-1", "level");
        idle();

        // A disabled banner adds no frame at all.
        assertEquals(0, content().getChildCount());
        assertFalse(adapter.canShowInterstitialAd("level"));
        assertFalse(adapter.canShowRewardAd("level"));
        // Showing with nothing loaded makes no listener call, not even an error.
        adapter.showInterstitialAd("level");
        adapter.showRewardAd("level");
        assertEquals(Collections.emptyList(), calls);
    }

    @Test
    public void rewardVideoWatchedToItsEndIsRewardedOnce() {
        adapter.preloadRewardVideoAd("reward-1", "shop");
        idle();
        assertTrue(adapter.canShowRewardAd("shop"));

        adapter.showRewardAd("shop");
        // A full play reports shown, rewarded, then closed with true, each exactly once and during
        // showAd.
        assertEquals(Arrays.asList("onRewardAdShow", "onRewarded", "onRewardAdClosed true"), calls);
        assertFalse(adapter.canShowRewardAd("shop"));
    }

    @Test
    public void rewardVideoClosedEarlyAfterARewardedOneGivesOneUnrewardedClose() throws Exception {
        adapter.preloadRewardVideoAd("reward-1", "shop");
        idle();
        adapter.showRewardAd("shop");
        // The first show earned a reward; the new preload starts the next view, and calls is
        // cleared so only that view's events are compared.
        adapter.preloadRewardVideoAd("reward-1", "shop");
        idle();
        calls.clear();

        // The stand-in always plays to the end, so the early close comes as the SDK sends it.
        RewardVideoAdListener listener = (RewardVideoAdListener) field(adapter.rewardVideoLoader, "listener");
        // No onVideoPlayFinish comes between these two, so the close must report rewarded false
        // even though the previous view was rewarded.
        listener.onAdExposure();
        listener.onAdClosed();
        assertEquals(Arrays.asList("onRewardAdShow", "onRewardAdClosed false"), calls);
        assertFalse(adapter.canShowRewardAd("shop"));
    }

    @Test
    public void rewardVideoPlayErrorIsReported() throws Exception {
        adapter.preloadRewardVideoAd("reward-1", "shop");
        idle();
        RewardVideoAdListener listener = (RewardVideoAdListener) field(adapter.rewardVideoLoader, "listener");
        // The game gets the constant ERROR_VIDEO_PLAY_FAILED as its code, not the SDK's code 3.
        listener.onVideoPlayError(3, "decoder");
        assertEquals(Collections.singletonList("onRewardAdError " + AdConst.ERROR_VIDEO_PLAY_FAILED), calls);
    }

    @Test
    public void nativeAdIsFilledPlacedClickedAndShown() {
        // Position and size pass through unchanged as margins and layout size: left 10, top 20,
        // 300 by 150.
        adapter.showNative(10, 20, 300, 150);
        idle();

        ViewGroup content = content();
        assertEquals(1, content.getChildCount());
        RelativeLayout nativeView = (RelativeLayout) content.getChildAt(0);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) nativeView.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(300, params.width);
        assertEquals(150, params.height);
        // The loaded title is "Ad " plus the ad id, so this shows that the config's nativeID
        // chooses the native ad.
        assertEquals("Ad native-1", text(nativeView, R.id.native_ad_title));
        assertEquals("Open", text(nativeView, R.id.native_ad_install_btn2));
        // The main image and the icon each go as a SimpleDraweeView into their own area.
        assertTrue(((ViewGroup) nativeView.findViewById(R.id.native_ad_content_image_area)).getChildAt(0) instanceof SimpleDraweeView);
        assertTrue(((ViewGroup) nativeView.findViewById(R.id.native_ad_image)).getChildAt(0) instanceof SimpleDraweeView);
        // The background view takes the full height of 150.
        assertEquals(150, nativeView.findViewById(R.id.native_self_adBG).getLayoutParams().height);
        // Exposure is posted and only counts while the view is shown, so it appears after idle().
        assertEquals(Collections.singletonList("onNativeAdShow"), calls);

        // A click on the ad view itself must reach the game, so that view is among the bound click
        // views.
        nativeView.performClick();
        assertEquals(Arrays.asList("onNativeAdShow", "onNativeAdClicked"), calls);
    }

    @Test
    public void secondNativeReplacesTheFirstAndHideRemovesIt() {
        adapter.showNative(0, 0, 300, 150);
        idle();
        View first = content().getChildAt(0);
        // The second show removes the first view and adds a new one, leaving one child.
        adapter.showNative(0, 0, 300, 150);
        idle();

        assertEquals(1, content().getChildCount());
        assertNotSame(first, content().getChildAt(0));
        // Two shows before either load answers must still leave just one view once both answers
        // have run.
        adapter.showNative(0, 0, 300, 150);
        adapter.showNative(0, 0, 300, 150);
        idle();
        assertEquals(1, content().getChildCount());
        // hideNative removes the view at once, with no idle().
        adapter.hideNative();
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void nativeWithoutActionTextOrIconFallsBackAndErrorsAreReported() throws Exception {
        adapter.showNative(0, 0, 300, 150);
        // recyclerAdLoader is private, so two field() reads reach its listener, and the hand-built
        // ad below is delivered during the call, with no idle().
        RecyclerAdListener listener = (RecyclerAdListener) field(field(adapter, "recyclerAdLoader"), "listener");
        // Empty action text, a single image and a null icon trigger the fallbacks checked below.
        listener.onAdLoaded(Collections.singletonList(
                new RecyclerAdData("title", "desc", "", new String[]{"file:///main.png"}, null, listener)));

        View nativeView = content().getChildAt(0);
        assertEquals("desc", text(nativeView, R.id.native_ad_desc));
        // Empty action text falls back to the fixed label "查看详情".
        assertEquals("查看详情", text(nativeView, R.id.native_ad_install_btn2));
        // A null icon leaves the icon area empty.
        assertEquals(0, ((ViewGroup) nativeView.findViewById(R.id.native_ad_image)).getChildCount());

        adapter.hideNative();
        // An empty nativeID fails the load; the error comes with an empty code and an empty
        // message, and no view is left.
        config.nativeID = "";
        adapter.showNative(0, 0, 300, 150);
        idle();
        assertEquals(Collections.singletonList("onNativeAdError  "), calls);
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void splashShowsFullScreenAndFinishesWhenClosedOrFailed() {
        // Robolectric records the start instead of launching it, so the test builds SplashActivity
        // itself from the same intent.
        adapter.showSplash("splash-1");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("splash-1", intent.getStringExtra("splashID"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle();
        // SplashActivity's window must carry the full-screen flag.
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup container = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // The container holds only the ad view, which is added once the posted load answer runs.
        assertEquals(1, container.getChildCount());
        assertFalse(splash.isFinishing());
        // Advancing the clock by COUNTDOWN_MILLIS runs the delayed close, and onAdClosed finishes
        // the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashAdLoader.COUNTDOWN_MILLIS));
        assertTrue(splash.isFinishing());

        // An empty splash id fails the load, and onAdError finishes the activity after one idle().
        intent.putExtra("splashID", "");
        SplashActivity failed = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle();
        assertTrue(failed.isFinishing());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dpAndPixelsConvertAtTheScreenDensity() {
        // xxhdpi is density 3, so 10 dp is 30 px and 300 px is 100 dp.
        assertEquals(30f, TuokeAdAdapter.convertDpToPixel(10f, activity), 0f);
        assertEquals(100f, TuokeAdAdapter.convertPixelsToDp(300f, activity), 0f);
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Runs the tasks already due on the main looper but not delayed ones, which is why the splash
     * countdown needs idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * getDeclaredField only finds fields declared on the object's own class, not ones inherited
     * from a superclass; setAccessible lets it read private ones.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The game's listener, recording each call with its arguments. */
    private class Recorder implements LeqiAdListener {
        @Override public void onInterstitialAdShow() { calls.add("onInterstitialAdShow"); }
        /**
         * Most error callbacks record only the code, so their messages are never compared.
         */
        @Override public void onInterstitialAdError(String code, String message) { calls.add("onInterstitialAdError " + code); }
        @Override public void onInterstitialAdClosed(boolean rewarded) { calls.add("onInterstitialAdClosed " + rewarded); }
        @Override public void onRewardAdShow() { calls.add("onRewardAdShow"); }
        @Override public void onRewarded() { calls.add("onRewarded"); }
        @Override public void onRewardAdClosed(boolean rewarded) { calls.add("onRewardAdClosed " + rewarded); }
        @Override public void onRewardAdError(String code, String message) { calls.add("onRewardAdError " + code); }
        @Override public void onNativeAdShow() { calls.add("onNativeAdShow"); }
        @Override public void onNativeAdClicked() { calls.add("onNativeAdClicked"); }
        /**
         * The code and message are joined by a space, so an empty code and message leave two
         * trailing spaces after the name.
         */
        @Override public void onNativeAdError(String code, String message) { calls.add("onNativeAdError " + code + " " + message); }
    }
}
