package unnamed

/** The one value a call that returns nothing hands back. */
object UnitValue {
    /** The same value under the other names callers use. */
    @JvmField val UNIT = UnitValue
    /**
     * All three names are the same object, so identity checks against any of them agree.
     */
    @JvmField val instance = UnitValue

    override fun toString() = "Unit"
}
