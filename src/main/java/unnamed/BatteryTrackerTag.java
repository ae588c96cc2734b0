/*
 * Holds one log tag, built once at class load by LogTags.create.
 */
package unnamed;

public abstract class BatteryTrackerTag {
    public static final String TAG;

    static {
        String tag = LogTags.create("BatteryChrgTracker");
        TAG = tag;
    }
}
