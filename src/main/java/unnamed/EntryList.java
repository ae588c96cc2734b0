/*
 * Holds one mutable ArrayList, created empty per instance and exposed directly.
 */
package unnamed;

import java.util.ArrayList;

public final class EntryList
{
    public final ArrayList items;
    
    public EntryList() {
        this.items = new ArrayList();
    }
}
