/*
 * Supplies the shared EntitySerializer instance as the serializer.
 */
package unnamed;

public final class SerializerProvider {
   public final TypeSerializer serializer() {
      return EntitySerializer.INSTANCE;
   }
}
