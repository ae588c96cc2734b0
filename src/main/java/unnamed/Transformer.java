/*
 * Single-method contract that maps one Stage to another Stage.
 */
package unnamed;

public interface Transformer {
   Stage transform(Stage stage);
}
