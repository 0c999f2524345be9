package cn.cymezo.android.ad;

/** Error codes handed to the game's listener. */
public class AdConst {

    /**
     * Given to the error callbacks when a preload fails, as with an empty or null ad ID.
     */
    public static final String ERROR_NOT_LOADED = "not_loaded";
    /**
     * Given when a loaded reward video fails to play.
     */
    public static final String ERROR_VIDEO_PLAY_FAILED = "video_play_failed";
}
