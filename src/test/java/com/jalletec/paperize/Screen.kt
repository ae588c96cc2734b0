package com.jalletec.paperize

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import kotlinx.coroutines.awaitCancellation
import kotlin.coroutines.ContinuationInterceptor
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf

/**
 * What the app's Compose screens show, found and clicked through their semantics (the Compose
 * views of the activity and of its dialogs), after idling the main looper.
 */
@OptIn(InternalComposeUiApi::class)
object Screen {
    private val roots = ArrayList<ViewRootForTest>()

    /** Call before the activity starts: collects each Compose view as it is created. */
    fun watch() {
        // Robolectric drops the main looper's messages between tests: Compose's main dispatcher,
        // whose scheduled dispatch an earlier test left there, would wait for it forever.
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (name in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
            AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.setBoolean(main, false)
        }
        roots.clear()
        ViewRootForTest.onViewCreatedCallback = { roots.add(it) }
        // Robolectric shows each frame at once: an endless frame loop (a popup following its
        // anchor) would keep the looper busy forever. As in Compose's own tests, endless
        // animations wait instead.
        WindowRecomposerPolicy.setFactory { it.createLifecycleAwareWindowRecomposer(NoEndlessAnimations) }
    }

    private object NoEndlessAnimations : InfiniteAnimationPolicy {
        override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()
    }

    fun idle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun nodes(): List<SemanticsNode> {
        idle()
        val all = ArrayList<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            all.add(node)
            node.children.forEach(::walk)
        }
        roots.filter { it.view.isAttachedToWindow }.forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return all
    }

    private fun labels(node: SemanticsNode) =
        (node.config.getOrNull(SemanticsProperties.Text) ?: emptyList<AnnotatedString>()).map { it.text } +
            (node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())

    /** The texts and content descriptions shown, in order. */
    fun texts() = nodes().flatMap(::labels)

    private fun find(label: String) = nodes().firstOrNull { label in labels(it) } ?: error("no \"$label\" in ${texts()}")

    private fun <T> withAction(label: String, pick: (SemanticsNode) -> T?): T {
        var node: SemanticsNode? = find(label)
        while (node != null) {
            pick(node)?.let { return it }
            node = node.parent
        }
        error("\"$label\" can't be acted on")
    }

    fun click(label: String) {
        withAction(label) { it.config.getOrNull(SemanticsActions.OnClick) }.action!!.invoke()
        idle()
    }

    /** Opens the albums home's More options menu and picks [item] in it. */
    fun menu(item: String) {
        click("More options")
        click(item)
    }

    fun longClick(label: String) {
        withAction(label) { it.config.getOrNull(SemanticsActions.OnLongClick) }.action!!.invoke()
        idle()
    }

    /** Types [text] into the field labelled [label]. */
    fun type(label: String, text: String) {
        withAction(label) { it.config.getOrNull(SemanticsActions.SetText) }.action!!.invoke(AnnotatedString(text))
        idle()
    }

    /** Picks [choice] from the album's add button; the picker Android opens returns [result]. Returns the picker's intent. */
    fun pick(activity: Activity, choice: String, result: Intent): Intent {
        click("Add wallpapers")
        click(choice)
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result)
        idle()
        return started.intent
    }

    /** Moves the first slider shown to [value]. */
    fun slide(value: Float) {
        nodes().first { it.config.getOrNull(SemanticsActions.SetProgress) != null }.config[SemanticsActions.SetProgress].action!!.invoke(value)
        idle()
    }

    /** The value of the first slider shown. */
    fun sliderValue() = nodes().first { it.config.getOrNull(SemanticsActions.SetProgress) != null }.config[SemanticsProperties.ProgressBarRangeInfo].current

    /** Idles until [condition] holds (the app's reads run on other threads), for up to 15 s. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) idle()
        check(condition()) { "timed out; screen: ${texts()}" }
    }
}
