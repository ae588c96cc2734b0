/*
 * Comparator whose ordering rule is chosen by a kind byte. The rules cover flagged items, byte
 * arrays, indexed slots, span lengths, z-ordered callbacks and indexed items. Any other kind
 * delegates to Comparators.fallback and converts its Number result to int.
 */
package unnamed;

import java.util.Comparator;

public final class SortComparator implements Comparator {
   public final byte kind;

   public SortComparator(byte kind) {
      super();
      this.kind = kind;
   }

   @Override
   public final int compare(Object left, Object right) {
      switch (this.kind) {
         case 0: {
            // Flagged items sort first.
            FlaggedItem first = (FlaggedItem)left;
            // The arguments are deliberately swapped, so the right item's flag is compared against
            // the left item's flag.
            return ObjectsUtils.compare(((FlaggedItem)right).flag ? 1 : 0, first.flag ? 1 : 0);
         }
         case 1: {
            byte[] first = (byte[])left;
            byte[] second = (byte[])right;
            // A shorter array always sorts first. Arrays of equal length compare by the first
            // differing signed byte; for example, {1} against {-1} returns 2.
            if (first.length == second.length) {
               for(int index = 0; index < first.length; ++index) {
                  byte leftByte = first[index];
                  byte rightByte = second[index];
                  if (leftByte != rightByte) {
                     return leftByte - rightByte;
                  }
               }

               return 0;
            }

            return first.length - second.length;
         }
         case 2:
            return ObjectsUtils.compare(((IndexedSlot)left).index, ((IndexedSlot)right).index);
         case 3: {
            Span first = (SpanItem)left;
            Span second = (SpanItem)right;
            // Orders spans by length, end minus start, shortest first; for example, spans 2–5 and
            // 0–10 give 3 - 10 = -7.
            return first.end - first.start - (second.end - second.start);
         }
         case 4: {
            Callback first = (Callback)left;
            Callback second = (Callback)right;
            float firstZ = first.host.params.zIndex;
            float secondZ = second.host.params.zIndex;
            // A lower zIndex sorts first; equal zIndex values fall back to comparing the
            // callbacks' order() values.
            if (firstZ == secondZ) {
               return ObjectsUtils.compare(first.order(), second.order());
            }

            return Float.compare(firstZ, secondZ);
         }
         case 5:
            return ObjectsUtils.compare(((IndexedItem)left).getIndex(), ((IndexedItem)right).getIndex());
         default:
            return ((Number)Comparators.fallback.apply(left, right)).intValue();
      }
   }
}
