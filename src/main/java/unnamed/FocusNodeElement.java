/*
 * Creates an f11 node bound to a b11 target, and later pushes that same target back into an
 * existing node. Both paths set u to true. Equality depends only on which target object is held.
 */
package unnamed;

final class FocusNodeElement extends ah1
{
    public final b11 target;
    
    public FocusNodeElement(final b11 target) {
        this.target = target;
    }
    
    @Override
    public final ug1 d() {
        // Each call builds a fresh node and sets it up the same way f does, so new and updated
        // nodes end in the same state.
        final f11 node = new f11((byte)0);
        node.t = this.target;
        node.u = true;
        return node;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        FocusNodeElement nodeElement3;
        if (o instanceof FocusNodeElement) {
            nodeElement3 = (FocusNodeElement)o;
        }
        else {
            nodeElement3 = null;
        }
        // Targets are compared by reference, so two elements holding equal but distinct b11
        // objects are unequal.
        return nodeElement3 != null && this.target == nodeElement3.target;
    }
    
    @Override
    public final void f(final ug1 node) {
        // The cast requires the node to be an f11; any other ug1 throws ClassCastException.
        final f11 focusNode = (f11)node;
        focusNode.t = this.target;
        focusNode.u = true;
    }
    
    @Override
    public final int hashCode() {
        // Uses target.hashCode(), so a null target throws NullPointerException here.
        return this.target.hashCode() * 31 + 1231;
    }
}
