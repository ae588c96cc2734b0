package unnamed;

/**
 * Values are fixed once, when the class is first initialized.
 */
public abstract class AppDefaults {
   public static final TextStyle defaultStyle;

   static {
      // Loads AppConstants before the default style is read.
      ConstantValue preloaded = AppConstants.value;
      defaultStyle = DefaultTextStyles.defaultStyle;
   }
}
