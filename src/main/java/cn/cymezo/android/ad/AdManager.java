package cn.cymezo.android.ad;

import android.app.Activity;

/** Made by the game for its Activity: the adapter shows its ads there. */
public class AdManager {

    private final Activity activity;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Runs the task on the Activity's UI thread. */
    public void runInMainThread(Runnable runnable) {
        // Runs at once if called on the UI thread, otherwise queues the task there.
        activity.runOnUiThread(runnable);
    }
}
