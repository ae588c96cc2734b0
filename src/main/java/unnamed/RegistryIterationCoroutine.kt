/*
 * Applies the new image to each screen that screensFor returns for the root, passing both shuffle
 * flags through.
 */
package unnamed

internal suspend fun WallpaperApplier.iterateTargets(
    root: ScreenType,
    newImageName: String,
    category: String,
    schedule: ScheduleSettings,
    shuffle: Boolean
) {
    for (target in screensFor(root)) {
        homeSource.apply(newImageName, target, category, schedule.shuffleEnabled, shuffle)
    }
}
