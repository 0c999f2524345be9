/*
 * Connects an ad SDK to the IAdAdapter interface so the game can show banner, interstitial,
 * reward-video, native and splash ads. init must run first, because every other method reads the
 * stored manager, listener and config and relies on Fresco and the SDK being initialized. Every
 * method except showSplash posts its work through adManager.runInMainThread, so the shared fields
 * are read and written from that thread. For interstitials and reward videos, a non-null loader
 * means a load is in progress and a non-null ad means one is ready. The SDK callbacks clear these
 * fields on close or error and pass events on to leqiAdListener, which frees the slot for the next
 * preload.
 */
package cn.cymezo.android.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.ad.banner.BannerAd;
import com.meishu.sdk.core.ad.banner.BannerAdListener;
import com.meishu.sdk.core.ad.banner.BannerAdLoader;
import com.meishu.sdk.core.ad.interstitial.InterstitialAd;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdListener;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdLoader;
import com.meishu.sdk.core.ad.prerender.PreRenderAdLoader;
import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.ad.recycler.RecyclerAdListener;
import com.meishu.sdk.core.ad.recycler.RecyclerAdLoader;
import com.meishu.sdk.core.ad.reward.RewardVideoAd;
import com.meishu.sdk.core.ad.reward.RewardVideoAdListener;
import com.meishu.sdk.core.ad.reward.RewardVideoLoader;
import com.tk.tetris.and.R;

import java.util.ArrayList;
import java.util.List;

public class TuokeAdAdapter implements IAdAdapter {

    AdManager adManager;
    LeqiAdListener leqiAdListener;
    AdConfig adConfig;
    /**
     * Set only by the SDK's onAdLoaded callback and cleared on close, so while it is non-null an
     * interstitial is ready to show.
     */
    InterstitialAd interstitialAd;
    InterstitialAdLoader interstitialAdLoader;
    RewardVideoAd rewardVideoAd;
    /**
     * Container created on the first showBannerAd and kept afterwards; later calls only toggle its
     * visibility.
     */
    ViewGroup bannerAdView;
    View nativeView;
    RewardVideoLoader rewardVideoLoader;
    /**
     * Set on finish and reset on error and close, but no branch in this class reads it.
     */
    private boolean videoPlayCompleted = false;
    /**
     * Records that onVideoPlayFinish already reported a rewarded close, so onAdClosed does not
     * report an unrewarded one as well.
     */
    private boolean rewardedCalled = false;
    String TAG = "Leqi.TuokeAdAdapter";
    private RecyclerAdLoader recyclerAdLoader;

    @Override
    public void init(AdManager adManager, LeqiAdListener leqiAdListener, AdConfig adConfig) {
        this.adManager = adManager;
        this.leqiAdListener = leqiAdListener;
        this.adConfig = adConfig;
        Fresco.initialize(adManager.getActivity());
        AdSdk.init(adManager.getActivity(), adConfig.appID, false, true);
        AdSdk.setDownloadMode(2);
        AdSdk.setDebug(true);
    }

    @Override
    public void showBannerAd(String adId, String from) {

        adManager.runInMainThread(() -> {
            // The config flag is checked inside the posted task, so a disabled banner never
            // creates views or a loader.
            if (!adConfig.enableBanner) {
                return;
            }
            // When a container exists, it is shown again together with whatever banner it already
            // holds, and nothing is loaded.
            if (bannerAdView != null) {
                bannerAdView.setVisibility(View.VISIBLE);
            } else {
                BannerAdLoader bannerAdLoader = new BannerAdLoader(adManager.getActivity(), adId, new BannerAdListener() {
                    @Override
                    public void onAdLoaded(BannerAd banner) {
                        adManager.getActivity().runOnUiThread(() -> {
                            // The SDK's banner view goes into bannerAdView, which must already be
                            // assigned; that holds because the assignment comes before loadAd is
                            // called.
                            bannerAdView.addView(banner.getBannerView());
                        });
                    }

                    @Override
                    public void onAdError() {

                    }

                    @Override
                    public void onAdExposure() {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                // Gravity.CENTER's vertical bit is contained in BOTTOM, so the combined value
                // gives horizontal centering with the container pinned to the bottom edge.
                layoutParams.gravity |= Gravity.BOTTOM;
                Display defaultDisplay = adManager.getActivity().getWindowManager().getDefaultDisplay();
                Point screenSize = new Point();
                defaultDisplay.getSize(screenSize);
                // The banner takes 70% of the screen width at a 600:150 aspect ratio. For example,
                // a 1080-pixel-wide screen gives a width of 756 and a height of 756*150/600 = 189.
                int width = (int) (screenSize.x * 0.7);
                int height = width * 150 / 600;
                layoutParams.width = width;
                layoutParams.height = height;
                bannerAdView = new FrameLayout(adManager.getActivity());
                ((ViewGroup) adManager.getActivity().findViewById(android.R.id.content)).addView(bannerAdView, layoutParams);
                // Loading starts only after the container is attached, so the onAdLoaded callback
                // always finds bannerAdView set.
                bannerAdLoader.loadAd();
            }
        });
    }

    @Override
    public void hideBannerAd() {
        adManager.runInMainThread(() -> {
            if (bannerAdView != null) {
                // INVISIBLE keeps the container, its loaded banner and its layout space, so a
                // later showBannerAd can make it visible again without a reload.
                bannerAdView.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void preloadInterstitialAd(String adId, String from) {

        adManager.runInMainThread(() -> {
            // Both fields are null only when no ad is loading or loaded, so repeated preload calls
            // cannot start overlapping requests.
            if (interstitialAd == null && interstitialAdLoader == null) {
                interstitialAdLoader = new InterstitialAdLoader(
                        adManager.getActivity(),
                        adId,
                        new InterstitialAdListener() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                Log.d(TAG, "onAdLoaded: 穿山甲 预加载插屏成功");
                                // The outer-class qualifier is needed because the callback
                                // parameter has the same name as the field.
                                TuokeAdAdapter.this.interstitialAd = interstitialAd;
                            }

                            @Override
                            public void onAdShow() {
                                leqiAdListener.onInterstitialAdShow();
                            }

                            @Override
                            public void onAdError() {
                                // Only the loader is cleared, leaving the slot free so that the
                                // next preload call retries.
                                interstitialAdLoader = null;
                                leqiAdListener.onInterstitialAdError(AdConst.ERROR_NOT_LOADED, "穿山甲 预加载插屏失败");
                            }

                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAdClosed() {
                                // Clearing both fields after the ad is dismissed makes
                                // canShowInterstitialAd return false until a new preload succeeds.
                                // The close is always reported with false.
                                interstitialAd = null;
                                interstitialAdLoader = null;
                                leqiAdListener.onInterstitialAdClosed(false);
                            }
                        });
                interstitialAdLoader.loadAd();
            } else {
                Log.d(TAG, "interstitial ad is busy or loaded, skip!");
            }
        });

    }

    @Override
    public void preloadRewardVideoAd(String adId, String from) {

        adManager.runInMainThread(() -> {
            // The same busy-or-loaded guard as for interstitials, applied to the reward-video
            // loader and ad.
            if (rewardVideoAd == null && rewardVideoLoader == null) {
                rewardVideoLoader = new RewardVideoLoader(adManager.getActivity(), adId, new RewardVideoAdListener() {
                    @Override
                    public void onAdLoaded(RewardVideoAd rewardVideoAd) {
                        Log.d(TAG, "onAdLoaded: 加载了");
                        TuokeAdAdapter.this.rewardVideoAd = rewardVideoAd;
                    }

                    @Override
                    public void onAdExposure() {
                        leqiAdListener.onRewardAdShow();
                    }

                    @Override
                    public void onVideoPlayFinish() {
                        // The reward and the closed-with-reward event fire here, once the video
                        // has played to its end. rewardedCalled then stops onAdClosed from
                        // reporting a second, unrewarded close.
                        videoPlayCompleted = true;
                        rewardedCalled = true;
                        leqiAdListener.onRewarded();
                        leqiAdListener.onRewardAdClosed(true);
                    }


                    @Override
                    public void onVideoPlayError(int errcode, String errmsg) {
                        // A playback error is reported as an error and not as a close, and the
                        // loaded ad and loader stay set.
                        videoPlayCompleted = false;
                        leqiAdListener.onRewardAdError(AdConst.ERROR_VIDEO_PLAY_FAILED, errmsg);
                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdClosed() {
                        // A close after an uninterrupted play was already reported as rewarded in
                        // onVideoPlayFinish, so only closes without a finished play are reported
                        // here.
                        if (!rewardedCalled) {
                            leqiAdListener.onRewardAdClosed(false);
                        }
                        // Clearing both fields marks the slot free, so preloadRewardVideoAd will
                        // load again, and clearing the flags lets the next ad start afresh.
                        rewardVideoAd = null;
                        rewardVideoLoader = null;
                        videoPlayCompleted = false;
                        rewardedCalled = false;

                    }

                    @Override
                    public void onAdError() {
                        Log.d(TAG, "onAdError: 加载失败");
                        // Only the loader is cleared on a load failure, so the next
                        // preloadRewardVideoAd starts a fresh request.
                        rewardVideoLoader = null;
                        leqiAdListener.onRewardAdError(AdConst.ERROR_NOT_LOADED, "穿山甲激励视频加载失败");

                    }
                });
                rewardVideoLoader.loadAd();
            } else {
                Log.d(TAG, "rewardVideo ad is busy or loaded, skip!");
            }
        });

    }

    @Override
    public void showInterstitialAd(String from) {
        adManager.runInMainThread(() -> {
            // The check guards against a null interstitialAd as well as a disabled config. When it
            // fails, nothing is shown and no callback fires.
            if (canShowInterstitialAd(from)) {
                interstitialAd.showAd();
            }
        });
    }

    @Override
    public void showRewardAd(String from) {
        adManager.runInMainThread(() -> {
            // As with interstitials, when no ad is loaded or rewards are disabled, the call does
            // nothing and reports nothing.
            if (canShowRewardAd(from)) {
                rewardVideoAd.showAd();
            }
        });
    }

    @Override
    public boolean canShowInterstitialAd(String from) {
        // The from argument is ignored; the result depends only on the config flag and whether an
        // ad has been loaded.
        return (adConfig.enableInterstitial && interstitialAd != null);
    }

    @Override
    public boolean canShowRewardAd(String from) {
        return (adConfig.enableReward && rewardVideoAd != null);
    }

    /** 单位转换 */
    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels equal dp times densityDpi/160. For example, at 480 dpi 10 dp becomes 10 * 3 = 30
        // pixels.
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float convertPixelsToDp(float px, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The inverse of convertDpToPixel: at 480 dpi, 300 pixels become 300 / 3 = 100 dp.
        return px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    @Override
    public void showNative(final float x, final float y, final float width, final float height) {
        adManager.runInMainThread(() -> {
            // Any native ad already on screen is removed, and any earlier loader (shown, pending
            // or failed) is destroyed before a new one is requested.
            if (nativeView != null) {
                ViewGroup parent = (ViewGroup) nativeView.getParent();
                parent.removeView(nativeView);
                nativeView = null;
            }
            if (recyclerAdLoader != null) {
                recyclerAdLoader.destroy();
                recyclerAdLoader = null;
            }
            // A new loader is built on every call from the config's native ID. The pixel width and
            // height are converted to dp before being passed to the SDK.
            recyclerAdLoader = new PreRenderAdLoader(adManager.getActivity(), adConfig.nativeID, 1, new RecyclerAdListener() {
                @Override
                public void onAdLoaded(List<RecyclerAdData> ads) {
                    // A null or empty list is ignored, and only the first ad is displayed.
                    if (ads != null && ads.size() > 0) {
                        RecyclerAdData ad = ads.get(0);
                        ViewGroup contentViewGroup = adManager.getActivity().findViewById(android.R.id.content);
                        // The position and size arrive in pixels: the margins place the view's
                        // top-left corner at (x, y), and the float values are truncated to int.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) width, (int) height);
                        layoutParams.leftMargin = (int) x;
                        layoutParams.topMargin = (int) y;
                        // A pre-rendered view from the SDK is used as it is on a white background.
                        // Otherwise a local layout is inflated and filled with the ad's fields.
                        if (ad.getAdView() != null) {
                            nativeView = ad.getAdView();
                            nativeView.setBackgroundColor(Color.WHITE);
                            contentViewGroup.addView(nativeView, layoutParams);
                        } else {
                            nativeView = LayoutInflater.from(adManager.getActivity()).inflate(R.layout.native_ad_item, null);
                            contentViewGroup.addView(nativeView, layoutParams);
                            TextView nativeDescTextView = nativeView.findViewById(R.id.native_ad_desc);
                            TextView nativeTitleTextView = nativeView.findViewById(R.id.native_ad_title);
                            FrameLayout nativeIconArea = nativeView.findViewById(R.id.native_ad_image);
                            FrameLayout nativeContentImageArea = nativeView.findViewById(R.id.native_ad_content_image_area);
                            TextView nativeAdInstall = nativeView.findViewById(R.id.native_ad_install_btn2);
                            nativeDescTextView.setText(ad.getDesc());
                            nativeTitleTextView.setText(ad.getTitle());
                            String actionText = ad.getActionText();
                            // A null or empty action text falls back to a fixed label, so the
                            // button is never blank.
                            if (actionText == null || "".equals(actionText)) {
                                actionText = "查看详情";
                            }
                            nativeAdInstall.setText(actionText);
                            SimpleDraweeView contentImage = new SimpleDraweeView(adManager.getActivity());
                            nativeContentImageArea.addView(contentImage);
                            Log.d("aaaaaa", ad.getImgUrls()[0]);
                            // Only the first image URL is shown, loaded by Fresco into a newly
                            // created view.
                            contentImage.setImageURI(Uri.parse(ad.getImgUrls()[0]));
                            // The icon view is created only when the ad supplies an icon URL, so
                            // the icon area stays empty otherwise.
                            if (ad.getIconUrl() != null) {
                                SimpleDraweeView icon = new SimpleDraweeView(adManager.getActivity());
                                nativeIconArea.addView(icon);
                                icon.setImageURI(Uri.parse(ad.getIconUrl()));
                            }

                            // The background spans the parent's width and matches the requested ad
                            // height.
                            RelativeLayout.LayoutParams imgLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) height);
                            FrameLayout nativeBackground = nativeView.findViewById(R.id.native_self_adBG);
                            nativeBackground.setLayoutParams(imgLP);
                            // 注册点击事件
                            List<View> clickViews = new ArrayList<>();
                            clickViews.add(nativeView);
                            // The whole inflated view is registered as the click target, and
                            // clicks reach leqiAdListener through the supplied callback.
                            ad.bindAdToView(adManager.getActivity(), (ViewGroup) nativeView, clickViews, () -> {
                                Log.d(TAG, "onAdClicked: 广告被点击");
                                leqiAdListener.onNativeAdClicked();
                            });
                        }
                    }
                }

                @Override
                public void onAdExposure() {
                    leqiAdListener.onNativeAdShow();
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdError() {
                    // Load failures are forwarded with an empty code and an empty message.
                    leqiAdListener.onNativeAdError("", "");
                }

            },
                    convertPixelsToDp(width, adManager.getActivity()),
                    convertPixelsToDp(height, adManager.getActivity()));
            recyclerAdLoader.loadAd();
        });
    }

    @Override
    public void hideNative() {
        adManager.runInMainThread(() -> {
            // The same teardown as at the start of showNative: the view is detached and the loader
            // destroyed, so a later showNative starts with nothing on screen.
            if (nativeView != null) {
                ViewGroup parent = (ViewGroup) nativeView.getParent();
                parent.removeView(nativeView);
                nativeView = null;
            }
            if (recyclerAdLoader != null) {
                recyclerAdLoader.destroy();
                recyclerAdLoader = null;
            }
        });
    }

    @Override
    public void showSplash(String openScreenID) {
        // Unlike the other methods, this starts the activity directly on the calling thread and
        // passes the splash ID under the extra key splashID.
        Intent intent = new Intent(adManager.getActivity(), SplashActivity.class);
        intent.putExtra("splashID", openScreenID);
        adManager.getActivity().startActivity(intent);
    }
}
