/*
 * Three length forms whose ordinals 0, 1 and 2 follow the declaration order.
 */
package unnamed;

public enum LengthForm {
    Short,
    Long,
    Indefinite
}
