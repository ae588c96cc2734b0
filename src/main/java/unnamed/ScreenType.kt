package unnamed

/** The screens a wallpaper goes to. The order matters: settings map targets by ordinal. */
enum class ScreenType {
    /**
     * New screens go at the end, because reordering or removing one shifts the ordinals already
     * stored.
     */
    HOME, LOCK, BOTH, LIVE;

    /**
     * In parse, a null or unknown name gives BOTH and never throws, so a bad stored value falls
     * back to both screens.
     */
    companion object {
        /** The screen a name gives, whatever its case; BOTH when it names none. */
        @JvmStatic
        fun parse(name: String?) = entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: BOTH
    }
}


/** Static: the app sets home and lock wallpapers; live: the app is the live wallpaper. */
enum class ScreenMode { STATIC, LIVE }

/** How an image is fitted to the screen. */
enum class ScaleMode { FILL, FIT, STRETCH, NONE }

/** The effects drawn over a wallpaper, each on or off with its strength in percent. */
data class EffectSettings(
    @JvmField val darkenEnabled: Boolean = false,
    @JvmField val darkenPercent: Int = 0,
    @JvmField val blurEnabled: Boolean = false,
    @JvmField val blurPercent: Int = 0,
    @JvmField val vignetteEnabled: Boolean = false,
    @JvmField val vignettePercent: Int = 0,
    @JvmField val grayscaleEnabled: Boolean = false,
    @JvmField val grayscalePercent: Int = 0,
    /** Live only: the image moves with the home screen's scroll, by [parallaxStrength] percent of its overflow. */
    @JvmField val parallaxEnabled: Boolean = false,
    @JvmField val parallaxStrength: Int = 0,
    /** Live only: a double tap on the wallpaper, or the screen turning off, changes to the next image. */
    @JvmField val doubleTapEnabled: Boolean = false,
    @JvmField val screenOffEnabled: Boolean = false,
)


/** A copy of the settings with the changer switched on or off. */
fun ScheduleSettings.copy(enableChanger: Boolean): ScheduleSettings = ScheduleSettings.copy(
    this, enableChanger, false, false, false, false, null, null, 0, 0, 0, null, null, false, null, null, null, null,
    null, false, 0x7fffe
)
