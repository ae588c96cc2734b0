package unnamed;

public abstract class SwitchMapHolder {
   public static final int[] $SwitchMap$unnamed$ItemKind;

   static {
      // Entries that are never mapped stay 0, so unmapped constants fall to the switch default.
      int[] map = new int[ItemKind.values().length];
      try {
         // The constant with ordinal 2 maps to case 1.
         map[2] = 1;
      } catch (NoSuchFieldError e) {
         // Constant missing at runtime; leave it unmapped.
      }
      $SwitchMap$unnamed$ItemKind = map;
   }
}
