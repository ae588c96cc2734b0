/*
 * Text annotation that carries a verbatim string, with value equality and hashing based on that
 * string.
 */
package unnamed;

public final class VerbatimTtsAnnotation implements TextAnnotation {
    public final String verbatim;

    public VerbatimTtsAnnotation(String str) {
        this.verbatim = str;
    }

    /**
     * Two annotations are equal when their verbatim strings are equal; a null verbatim would throw
     * NullPointerException here and in hashCode.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof VerbatimTtsAnnotation) && this.verbatim.equals(((VerbatimTtsAnnotation) obj).verbatim);
        }
        return true;
    }

    public final int hashCode() {
        return this.verbatim.hashCode();
    }

    public final String toString() {
        return StringFormatter.concat("VerbatimTtsAnnotation(verbatim=", this.verbatim, ")");
    }
}
