package unnamed

/** The one value a call that returns nothing hands back. */
object UnitValue {
    override fun toString() = "Unit"
}
