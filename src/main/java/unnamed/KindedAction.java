/*
 * A single KeySelector that performs one of five actions chosen by its kind byte, using the
 * subject, flag and payload captured at construction plus the argument given to invoke. Kind 0
 * registers a change listener on a host. Kinds 1 and 3 and the default kind write keyed entries
 * through an SqlWriter argument. Kind 2 places an item through a LayoutPlacer. Field types are
 * checked only by the casts in invoke, so a kind paired with fields of the wrong types fails with
 * ClassCastException when invoked.
 */
package unnamed;

public final class KindedAction implements KeySelector {
   public final byte kind;
   public final Object subject;
   public final boolean flag;
   public final Object payload;

   public KindedAction(Object subject, boolean flag, Object payload, byte kind) {
      super();
      this.kind = kind;
      this.subject = subject;
      this.flag = flag;
      this.payload = payload;
   }

   /**
    * Sets the same fields as the first constructor; only the argument positions of subject and
    * flag differ.
    */
   public KindedAction(boolean flag, Object subject, Object payload, byte kind) {
      super();
      this.kind = kind;
      this.flag = flag;
      this.subject = subject;
      this.payload = payload;
   }

   @Override
   public final Object invoke(Object arg) {
      byte kind = this.kind;
      UnitValue unit = UnitValue.INSTANCE;
      Object payload = this.payload;
      Object subject = this.subject;
      boolean flag = this.flag;
      switch (kind) {
         case 0: {
            ListenerHost host = (ListenerHost)subject;
            Handler handler = (Handler)payload;
            ChangeListener listener = new ChangeListener(flag, handler, host);
            // The listener is added to host.listeners before the Registration is built, and the
            // Registration refers to both host and listener.
            host.listeners.add(listener);
            return new Registration(host, listener, (byte)1);
         }
         case 1: {
            ScrollTarget target = (ScrollTarget)subject;
            TaskScope scope = (TaskScope)payload;
            SqlWriter writer = (SqlWriter)arg;
            // The flag selects which pair of action keys is written. Each key gets a ScrollAction
            // whose kind, 0 to 3, matches its slot.
            if (flag) {
               ScrollAction first = new ScrollAction(target, scope, (byte)0);
               writer.accept(Actions.enabledStart, new ActionEntry(null, first));
               ScrollAction second = new ScrollAction(target, scope, (byte)1);
               writer.accept(Actions.enabledEnd, new ActionEntry(null, second));
            } else {
               ScrollAction first = new ScrollAction(target, scope, (byte)2);
               writer.accept(Actions.disabledStart, new ActionEntry(null, first));
               ScrollAction second = new ScrollAction(target, scope, (byte)3);
               writer.accept(Actions.disabledEnd, new ActionEntry(null, second));
            }

            return unit;
         }
         case 2: {
            FloatState state = (FloatState)subject;
            PlacedItem item = (PlacedItem)payload;
            ((LayoutPlacer)arg).place(item, 0, 0, ((Number)state.getValue()).floatValue() + (flag ? 5.0F : 0.0F));
            return unit;
         }
         case 3: {
            SliderState slider = (SliderState)subject;
            KeySelector onChange = (KeySelector)payload;
            SqlWriter writer = (SqlWriter)arg;
            // A disabled entry is written only when the flag is false; the value text and the
            // value action are written in both cases.
            if (!flag) {
               writer.accept(Properties.disabled, unit);
            }

            // Value rounded to two decimal places.
            String text = String.valueOf(FloatMath.round(slider.fraction.floatValue() * 100.0F) / 100.0F);
            PropertyKey key = Properties.valueText;
            writer.accept(key, text);
            // The SliderAction gets the same slider and onChange callback, so running the written
            // action goes through the captured callback.
            SliderAction action = new SliderAction(slider, onChange, (byte)1);
            writer.accept(Actions.valueAction, new ActionEntry(null, action));
            return unit;
         }
         default: {
            String text = (String)subject;
            ClickTarget target = (ClickTarget)payload;
            SqlWriter writer = (SqlWriter)arg;
            // When the flag is set, an int 0 entry is written before the click action; the text
            // entry is always written last.
            if (flag) {
               SqlHelper.putInt(writer, 0);
            }

            ClickAction action = new ClickAction(target, (byte)27);
            writer.accept(Actions.clickAction, new ActionEntry(null, action));
            SqlHelper.putString(writer, text);
            return unit;
         }
      }
   }
}
