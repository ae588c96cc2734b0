/*
 * Contract for binding item data into a holder and resetting that binding.
 */
package unnamed;

public interface ItemBinder extends BindableItem {
    void bind(ItemHolder holder, ItemData item);

    void reset();
}
