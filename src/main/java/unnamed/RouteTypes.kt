@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.graphics.PathMeasure
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.cancel
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

// The app's routes, and what LocalDefaultFactory's other cases make: the defaults of the
// composition locals they stand behind and the view-model factory.

/** The albums home, where the app starts. */
object StartRoute {
    /**
     * With PUBLICATION, several threads may build the serializer at once, but every caller gets
     * the first one stored. The serial name is what routeName returns, so changing it renames the
     * route.
     */
    private val cachedSerializer by lazy(LazyThreadSafetyMode.PUBLICATION) {
        ObjectSerializer("com.jalletec.paperize.presentation.common.navigation.StartRoute", StartRoute, arrayOf())
    }

    fun serializer(): KSerializer<StartRoute> = cachedSerializer
}

/** The privacy notice (its serializer LocalDefaultFactory kind 28). */
object PrivacyRoute {
    private val cachedSerializer by lazy(LazyThreadSafetyMode.PUBLICATION, LocalDefaultFactory(28.toByte()))

    /**
     * The cast is unchecked, so a factory kind that makes anything else fails later, where the
     * serializer is used, not here.
     */
    @Suppress("UNCHECKED_CAST")
    fun serializer(): KSerializer<PrivacyRoute> = cachedSerializer as KSerializer<PrivacyRoute>
}

/** The notifications' request (its serializer LocalDefaultFactory kind 22). */
object NotificationRoute {
    private val cachedSerializer by lazy(LazyThreadSafetyMode.PUBLICATION, LocalDefaultFactory(22.toByte()))

    @Suppress("UNCHECKED_CAST")
    fun serializer(): KSerializer<NotificationRoute> = cachedSerializer as KSerializer<NotificationRoute>
}

/** A route's name: its serializer's serial name. */
fun routeName(route: Any): String = when (route) {
    // Only these three singletons are routes; any other value throws an IllegalStateException.
    StartRoute -> StartRoute.serializer()
    PrivacyRoute -> PrivacyRoute.serializer()
    NotificationRoute -> NotificationRoute.serializer()
    else -> error("not a route: $route")
}.descriptor.serialName

/** kind 15: the options of going to the start route: the back stack before it is left, so back leaves the app. */
class NavOptionsBlock(@JvmField val kind: Byte) {
    /**
     * Every other kind leaves the back stack as it is.
     */
    val clearsBackStack get() = kind.toInt() == 15
}

/** The screens' back stack of routes; the last is shown. */
class RouteNavigator(start: Any) {
    /**
     * This is a snapshot state list, so composition sees pushes and pops. It starts with start,
     * every clear is followed by an add, and a pop always keeps one entry, so these methods never
     * leave it empty for last().
     */
    val backStack = mutableStateListOf(start)
    val current: Any get() = backStack.last()

    fun navigate(route: Any, options: NavOptionsBlock?) {
        // Clearing before the add leaves the new route as the only entry, so back then has nothing
        // to pop.
        if (options?.clearsBackStack == true) backStack.clear()
        backStack.add(route)
    }

    /** Back: the route before; false at the first. */
    fun popBackStack(): Boolean = (backStack.size > 1).also { if (it) backStack.removeAt(backStack.lastIndex) }
}

// The composition locals' defaults.

/** A size in pixels; a position in pixels. */
class IntExtent(@JvmField val width: Int, @JvmField val height: Int)
class IntPoint(@JvmField val x: Int, @JvmField val y: Int)

/** Holds a model until one is provided. */
class ModelHolder {
    @JvmField var model: Any? = null
}

/** The primary and secondary defaults of two locals. */
object PrimaryDefault
object SecondaryDefault

/** A theme's token set, and the default one. */
class TokenSet
object TokenHolder {
    @JvmField val tokens = TokenSet()
}
object Tokens {
    @JvmField val DEFAULT = TokenHolder.tokens
}

/** The providers a local holds, and the default (none). */
class ProviderSet(@JvmField val providers: List<Any?>)
object ProviderHolder {
    @JvmField val providers = ProviderSet(emptyList())
}
object Providers {
    @JvmField val DEFAULT = ProviderHolder.providers
}

object ScopeUtils {
    @JvmStatic fun createScope(context: CoroutineContext): CoroutineScope = kotlinx.coroutines.CoroutineScope(context)
    @JvmStatic fun cancel(scope: CoroutineScope, cause: Any?) = scope.cancel(cause as? kotlinx.coroutines.CancellationException)
}

/** A path's measure. */
class PathMeasureWrapper(@JvmField val measure: PathMeasure)

/** A theme: its colours (packed, with their count and mask), type styles, shapes and extras. */
class ColorSchemeConfig(@JvmField val colors: LongArray, @JvmField val count: Int, @JvmField val mask: Int)
object SchemeFactory {
    /**
     * The last two values are the count and the mask, and the rest must be Longs, so 5 values give
     * 3 colours. Fewer than 2 values throws.
     */
    @JvmStatic fun create(vararg values: Any): ColorSchemeConfig =
        ColorSchemeConfig(LongArray(values.size - 2) { values[it] as Long }, values[values.size - 2] as Int, values[values.size - 1] as Int)
}
class TypographyConfig(vararg values: Any?) {
    @JvmField val styles = values.toList()
}
class ShapeConfig
object ThemeExtras
class ThemeConfig(@JvmField val colors: ColorSchemeConfig, @JvmField val typography: TypographyConfig, @JvmField val shapes: ShapeConfig, @JvmField val extras: ThemeExtras)

// The view-model factory of kind 20.

class TargetModel : ViewModel()

/** kind 29: makes the [TargetModel]. */
class ModelInitializer(private val kind: Byte) {
    /**
     * kind and extras are ignored, and every call makes a new TargetModel.
     */
    fun create(extras: CreationExtras): ViewModel = TargetModel()
}

object ClassRefs {
    @JvmStatic fun of(cls: Class<*>): KClass<*> = cls.kotlin
}

class FactoryBuilder(private val kind: Byte) {
    private val builder = InitializerViewModelFactoryBuilder()

    @Suppress("UNCHECKED_CAST")
    fun add(cls: KClass<*>, initializer: ModelInitializer) = builder.addInitializer(cls as KClass<ViewModel>) { initializer.create(this) }

    fun build() = builder.build()
}

// The default case: the registered items, sorted.

object ItemRegistry {
    @JvmField val entries = ValueFlow(emptyList<Any?>())
}

/** kind 9: items by their string form. */
class ItemComparator(private val kind: Byte) : Comparator<Any?> {
    /**
     * Items are ordered by toString, so null sorts as "null" and items with the same string
     * compare equal.
     */
    override fun compare(a: Any?, b: Any?) = a.toString().compareTo(b.toString())
}

object ListUtils {
    /**
     * sortedWith is stable and returns a new list, leaving the input as it was.
     */
    @JvmStatic fun sorted(list: List<Any?>, comparator: Comparator<Any?>) = list.sortedWith(comparator)
}
