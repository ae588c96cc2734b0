package unnamed

object ObjectsUtils {
    @JvmStatic fun areEqual(a: Any?, b: Any?) = a == b

    /** The modifier inside the scaffold's padding. */
    @JvmStatic fun rememberFolder(modifier: androidx.compose.ui.Modifier, padding: androidx.compose.foundation.layout.PaddingValues) =
        PaddingModifiers.padding(modifier, padding)
}

object InternalDispatcher {
    /** For a case that can't happen: an enum ordinal without a branch. */
    @JvmStatic fun unreachable(): Nothing = throw NoWhenBranchMatchedException()
}

object HashHelper {
    @JvmStatic fun addBoolean(hash: Int, multiplier: Int, value: Boolean) = (hash + value.hashCode()) * multiplier
    @JvmStatic fun addInt(value: Int, hash: Int, multiplier: Int) = (hash + value) * multiplier
}
