/*
 * Keeps one interstitial ad loading and shows it on request. The constructor creates the ad,
 * registers this object as its listener and starts the first load. displayInterstitial posts a
 * show attempt to the main looper. Closing an ad starts the next load.
 */
package com.gardevik.ultimateTorchApp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FullScreenAdHelper extends AdListener {

    private InterstitialAd interstitialAd;
    private Runnable displayAd;
    private Handler mHandler;

    public FullScreenAdHelper(final Activity activity, String unitId) {
        interstitialAd = new InterstitialAd(activity.getApplicationContext());
        interstitialAd.setAdUnitId(unitId);
        interstitialAd.setAdListener(this);
        mHandler = new Handler(Looper.getMainLooper());
        // The runnable is posted through mHandler on the main looper, so runOnUiThread runs the
        // inner block at once on that thread.
        displayAd = new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // A show request made before a load has finished does nothing and is not
                        // retried.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });
            }
        };
        loadAd();
    }

    @Override
    public void onAdClosed() {
        // Starts the next load once an ad is dismissed, so a later displayInterstitial has one to
        // show.
        loadAd();
    }
    @Override
    public void onAdLoaded() {
    }

    void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    public void displayInterstitial() {
        mHandler.postDelayed(displayAd, 1);
    }
}
