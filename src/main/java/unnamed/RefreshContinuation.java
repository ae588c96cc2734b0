/*
 * Resume frame for WallpaperRepository.refresh. On resume it stores the result and sets the top
 * bit of flags, then calls refresh again with false and itself as the frame.
 */
package unnamed;

public final class RefreshContinuation extends TaskMonitor {
    public Object result;
    public int flags;

    public final WallpaperRepository owner;

    public RefreshContinuation(WallpaperRepository wallpaperRepository, TaskMonitor taskMonitor) {
        super(taskMonitor);
        owner = wallpaperRepository;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        result = o;
        flags |= 0x80000000;
        return owner.refresh(false, this);
    }
}
