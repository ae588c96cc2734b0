/*
 * Base for property references that compare and print through a reflective l21 resolved on demand.
 * g returns this when notReflective is set; otherwise it caches d()'s result in the inherited
 * field e on first use. equals, hashCode and toString all rely on h, i, e() and g().
 */
package unnamed;

public abstract class PropertyReference extends xp implements s21
{
    public final boolean notReflective;
    
    public PropertyReference(final Object receiver, final Class owner, final String name, final String signature, final int flags) {
        // Only bit 0 of flags reaches the superclass, as a boolean: flags 3 passes true, flags 2
        // passes false.
        super(receiver, owner, name, signature, (flags & 1) == 1);
        this.notReflective = false;
    }
    
    @Override
    public final boolean equals(final Object o) {
        Block_4: {
            if (o == this) {
                break Block_4;
            }
            if (o instanceof PropertyReference) {
                final PropertyReference other = (PropertyReference)o;
                // Two references are equal when e(), h and i are equal and f matches under
                // ObjectsUtils.g.
                if (this.e().equals(other.e()) && this.h.equals(other.h) && this.i.equals(other.i) && ObjectsUtils.g(this.f, other.f)) {
                    break Block_4;
                }
            }
            else if (o instanceof s21) {
                // For any other s21, equality is decided by that object compared against this
                // reference's resolved g().
                return o.equals(this.g());
            }
            return false;
        }
        return true;
    }

    public final l21 g() {
        if (this.notReflective) {
            return this;
        }
        l21 e;
        // d() is called only while e is null; later calls return the cached value.
        if ((e = this.e) == null) {
            e = this.d();
            this.e = e;
        }
        return e;
    }
    
    @Override
    public final int hashCode() {
        return this.i.hashCode() + sw2.b(this.e().hashCode() * 31, 31, this.h);
    }
    
    @Override
    public final String toString() {
        final l21 reflected = this.g();
        // If g() resolves to another object, that object's text is used; only a reference that
        // resolves to itself prints the fallback message built from h.
        if (reflected != this) {
            return reflected.toString();
        }
        return ir1.n(new StringBuilder("property "), this.h, " (Kotlin reflection is not available)");
    }
}
