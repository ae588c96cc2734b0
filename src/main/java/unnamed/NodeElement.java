/*
 * Element factory for ButtonNode that carries a button state and a pressed flag. create builds a
 * node from both fields, and update overwrites the same two fields on an existing node. Equality
 * and hash cover both fields, so an unchanged pair compares equal to its predecessor.
 */
package unnamed;

final class NodeElement extends NodeFactory {
    public final ButtonState value;
    public final boolean enabled;

    public NodeElement(ButtonState buttonState, boolean isDown) {
        this.value = buttonState;
        this.enabled = isDown;
    }

    @Override
    public final ElementNode create() {
        ButtonNode node = new ButtonNode();
        // create and update must set the same fields, or a reused node would differ from a freshly
        // created one.
        node.state = this.value;
        node.pressed = this.enabled;
        return node;
    }

    @Override
    public final void update(ElementNode element) {
        ButtonNode node = (ButtonNode) element;
        node.state = this.value;
        node.pressed = this.enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        NodeElement other = obj instanceof NodeElement ? (NodeElement) obj : null;
        // The state is compared with equals, and a null state throws here.
        if (other != null && this.value.equals(other.value) && this.enabled == other.enabled) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the 31 * stateHash + flagHash combination, consistent with equals.
        return (Boolean.hashCode(this.enabled) + (this.value.hashCode() * 31));
    }
}
