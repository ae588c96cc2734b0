/*
 * Modifier element that carries nine configuration values for a ConfiguredNode. createNode builds
 * a fresh node from them, and updateNode copies all nine onto an existing node in place. equals
 * and hashCode both cover all nine values, comparing mode, alignment and scope by reference and
 * the rest by value.
 */
package unnamed;

final class ConfiguredNodeElement extends ModifierElement {
   /**
    * Compared by reference in equals, so two elements holding distinct but equivalent callbacks
    * are unequal.
    */
   public final Callback scope;
   public final ExtrasSpec extras;
   public final NodeMode mode;
   /**
    * The three offsets may be null; hashCode counts a null offset as 0.
    */
   public final OffsetSpec startOffset;
   public final OffsetSpec endOffset;
   public final OffsetSpec centerOffset;
   /**
    * stroke and fill must be non-null: equals calls stroke.equals, and hashCode reads stroke.data
    * and fill.data.
    */
   public final StrokeSpec stroke;
   public final FillSpec fill;
   public final AlignmentMode alignment;

   public ConfiguredNodeElement(NodeMode mode, OffsetSpec startOffset, OffsetSpec endOffset, OffsetSpec centerOffset, StrokeSpec stroke, FillSpec fill, AlignmentMode alignment, Callback scope, ExtrasSpec extras) {
      this.mode = mode;
      this.startOffset = startOffset;
      this.endOffset = endOffset;
      this.centerOffset = centerOffset;
      this.stroke = stroke;
      this.fill = fill;
      this.alignment = alignment;
      this.scope = scope;
      this.extras = extras;
   }

   /**
    * Each call returns a new ConfiguredNode built from the current field values, passed in the
    * order mode, offsets, stroke, fill, alignment, scope, extras.
    */
   @Override
   public final NodeBase createNode() {
      Callback scope = this.scope;
      ExtrasSpec extras = this.extras;
      NodeMode mode = this.mode;
      OffsetSpec startOffset = this.startOffset;
      OffsetSpec endOffset = this.endOffset;
      OffsetSpec centerOffset = this.centerOffset;
      StrokeSpec stroke = this.stroke;
      FillSpec fill = this.fill;
      AlignmentMode alignment = this.alignment;
      return new ConfiguredNode(mode, startOffset, endOffset, centerOffset, stroke, fill, alignment, scope, extras);
   }

   /**
    * Checks each field in constructor order and returns false at the first mismatch; an object of
    * any other type, including null, gives false.
    */
   @Override
   public boolean equals(Object other) {
      boolean b = false;
      if (other instanceof ConfiguredNodeElement) {
         ConfiguredNodeElement element2 = (ConfiguredNodeElement)other;
         if (element2.mode != this.mode) {
            return false;
         }

         if (!ObjectsUtils.areEqual(element2.startOffset, this.startOffset)) {
            return false;
         }

         if (!ObjectsUtils.areEqual(element2.endOffset, this.endOffset)) {
            return false;
         }

         if (!ObjectsUtils.areEqual(element2.centerOffset, this.centerOffset)) {
            return false;
         }

         if (!element2.stroke.equals(this.stroke)) {
            return false;
         }

         if (!ObjectsUtils.areEqual(element2.fill, this.fill)) {
            return false;
         }

         if (element2.alignment != this.alignment) {
            return false;
         }

         if (element2.scope != this.scope) {
            return false;
         }

         if (!ObjectsUtils.areEqual(element2.extras, this.extras)) {
            return false;
         }

         b = true;
      }

      return b;
   }

   /**
    * Folds values with the multiply-by-31 scheme in the order mode, start, end, centre, stroke
    * data, fill data, scope, extras, alignment. With mode hash m and all offsets null, n before
    * stroke is m·31⁴. Mode, scope, extras and alignment must be non-null.
    */
   @Override
   public int hashCode() {
      int n = this.mode.hashCode() * 31;
      OffsetSpec offset = this.startOffset;
      int part;
      if (offset == null) {
         part = 0;
      } else {
         part = offset.hashCode();
      }

      n = (n + part) * 31;
      offset = this.endOffset;
      if (offset == null) {
         part = 0;
      } else {
         part = offset.hashCode();
      }

      n = (n + part) * 31;
      offset = this.centerOffset;
      if (offset == null) {
         part = 0;
      } else {
         part = offset.hashCode();
      }

      n = (n + part) * 31;
      part = n + this.stroke.data.hashCode();
      n = (part * 31 + this.fill.data.hashCode()) * 31;
      part = n + this.scope.hashCode();
      n = part * 31;
      part = this.extras.hashCode() * 31 + n;
      return part + this.alignment.hashCode();
   }

   /**
    * Overwrites all nine node fields in place; the cast throws if node is not a ConfiguredNode.
    */
   @Override
   public final void updateNode(NodeBase node) {
      ConfiguredNode configured = (ConfiguredNode)node;
      configured.mode = this.mode;
      configured.startOffset = this.startOffset;
      configured.endOffset = this.endOffset;
      configured.centerOffset = this.centerOffset;
      configured.stroke = this.stroke;
      configured.fill = this.fill;
      configured.alignment = this.alignment;
      configured.scope = this.scope;
      configured.extras = this.extras;
   }
}
