/*
 * Runs one of three coroutine bodies for the live wallpaper service, chosen by variant. The first
 * checks the settings once and resets and reloads the render host when the schedule is active for
 * live mode. The second combines two settings flows and hands them to a collector, and the third
 * collects reload events. invoke builds a fresh copy through create and runs its invokeSuspend,
 * and the started flag separates each body's first run from its resumption after suspending.
 */
package unnamed

import com.jalletec.paperize.service.livewallpaper.PaperizeLiveWallpaperService
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Suspend lambda shared by three coroutines of the live wallpaper service; [variant] selects which body runs.
 */
class WallpaperReloadContinuation(
    val service: PaperizeLiveWallpaperService,
    val renderHost: WallpaperRenderHost,
    completion: Continuation<*>?,
    val variant: Byte,
) : SuspendLambdaBase(2, completion), ContextOperation {
    // True once the body has run up to its suspension point; a later call resumes after it.
    var started: Boolean = false

    /**
     * Every branch runs a new instance with the same variant, so this object's own started flag is
     * left as it is; variant 2 reports COROUTINE_SUSPENDED to the caller whatever its body
     * returned.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = UnitValue
        val scope = p1 as CoroutineScope
        val cont = p2 as Continuation<*>
        if (variant.toInt() == 0) {
            return (create(cont, scope) as WallpaperReloadContinuation)
                .invokeSuspend(unit)
        }
        if (variant.toInt() != 1) {
            (create(cont, scope) as WallpaperReloadContinuation)
                .invokeSuspend(unit)
            return COROUTINE_SUSPENDED
        }
        return (create(cont, scope) as WallpaperReloadContinuation)
            .invokeSuspend(unit)
    }

    /**
     * The value argument is ignored; the copy keeps service, renderHost and variant, and its
     * started flag begins false.
     */
    override fun create(completion: Continuation<*>, value: Any?): Continuation<*> = when (variant.toInt()) {
        0 -> WallpaperReloadContinuation(service, renderHost, completion, 0)
        1 -> WallpaperReloadContinuation(service, renderHost, completion, 1)
        else -> WallpaperReloadContinuation(service, renderHost, completion, 2)
    }

    override fun invokeSuspend(value: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (variant.toInt()) {
            0 -> {
                // On resumption, value carries the settings produced by the suspended call, so it
                // is checked for failure and then read below.
                if (this.started) {
                    ChangedBits.throwOnFailure(value)
                } else {
                    ChangedBits.throwOnFailure(value)
                    val repository = service.repository()
                    // Set before the call so that a resumed run takes the other branch instead of
                    // requesting the settings again.
                    started = true
                    val settings = repository.getSettingsFlowValue(this)
                    if (settings === suspended) {
                        return suspended
                    }
                    val loadedSettings = settings as ScheduleSettings
                    // In both paths the render controller is reset before reload is called.
                    if (loadedSettings.isActiveFor(ScreenMode.LIVE)) {
                        this.renderHost.renderController.reset()
                        this.renderHost.reload()
                    }
                    return UnitValue
                }
                val loadedSettings = value as ScheduleSettings
                if (loadedSettings.isActiveFor(ScreenMode.LIVE)) {
                    renderHost.renderController.reset()
                    renderHost.reload()
                }
                return UnitValue
            }
            1 -> {
                if (this.started) {
                    ChangedBits.throwOnFailure(value)
                } else {
                    ChangedBits.throwOnFailure(value)
                    val flow = service.repository().getSettingsFlow()
                    val flow2 = service.repository().getSettingsFlowSource()
                    val transform = SettingsPairTransform(3, null, 1)
                    val collector = SuspendAction(renderHost, service, 5)
                    started = true
                    val combined = FlowCombine.combineFlows(
                        this,
                        collector,
                        FlowLambdas.emptyArrayFactory,
                        CombineTransform(transform, null, 1),
                        arrayOf(flow, flow2),
                    )
                    // Suspended means the combination is still running; any other result lets the
                    // body finish with Unit.
                    if (combined === suspended) return suspended
                }
                return UnitValue
            }
            else -> {
                // A resume after collection has started calls Assertions.unreachable and returns
                // null.
                if (this.started) {
                    ChangedBits.throwOnFailure(value)
                    Assertions.unreachable()
                    return null
                } else {
                    ChangedBits.throwOnFailure(value)
                    val state = service.liveWallpaperReload
                    val reloadFlow = state.reloadEvents
                    val action = RenderHostAction(renderHost, 6)
                    this.started = true
                    // The result of collect is not used, and this path returns suspended either
                    // way.
                    reloadFlow.flow.collect(action, this)
                }
                return suspended
            }
        }
    }
}
