/*
 * A PropertyReceiver collects a node's semantic properties in an insertion-ordered map under
 * PropertyDescriptor keys. Each SqlHelper setter writes one value under its fixed key from
 * PropertyKeys. Setting the same key again replaces the value but keeps the key's first place in
 * the order.
 */
package unnamed

/** Receives a node's semantic properties (its text, description, role, ...), each under a key. */
open class PropertyReceiver {
    @JvmField
    val properties = LinkedHashMap<PropertyDescriptor, Any?>()

    open fun set(key: PropertyDescriptor, value: Any?) {
        properties[key] = value
    }
}

/**
 * Keys compare by identity, since equals is not overridden: two descriptors with the same name are
 * different keys, so the shared ones in PropertyKeys are the ones to use.
 */
class PropertyDescriptor(@JvmField val name: String) {
    override fun toString() = name
}

object PropertyKeys {
    @JvmField val STRING_KEY = PropertyDescriptor("String")
    @JvmField val TEXT = PropertyDescriptor("Text")
    @JvmField val MODE = PropertyDescriptor("Mode")
    @JvmField val DESCRIPTION = PropertyDescriptor("ContentDescription")
    @JvmField val FLOAT_VALUE = PropertyDescriptor("Value")
    @JvmField val ROLE = PropertyDescriptor("Role")
}

/** Writes the semantic properties the query cases set. */
object SqlHelper {
    /**
     * Five of the six PropertyKeys, in this order; STRING_KEY is not among them.
     */
    @JvmField
    val propertyDescriptors = arrayOf(
        PropertyKeys.TEXT, PropertyKeys.MODE, PropertyKeys.DESCRIPTION, PropertyKeys.FLOAT_VALUE, PropertyKeys.ROLE
    )

    @JvmStatic fun setText(receiver: PropertyReceiver, text: String) = receiver.set(PropertyKeys.TEXT, text)
    @JvmStatic fun setMode(receiver: PropertyReceiver, mode: Int) = receiver.set(PropertyKeys.MODE, mode)
    @JvmStatic fun setDescription(receiver: PropertyReceiver, text: String) = receiver.set(PropertyKeys.DESCRIPTION, text)
    @JvmStatic fun setFloatValue(receiver: PropertyReceiver, value: Float) = receiver.set(PropertyKeys.FLOAT_VALUE, value)
    @JvmStatic fun setRole(receiver: PropertyReceiver, role: Int) = receiver.set(PropertyKeys.ROLE, role)
}
