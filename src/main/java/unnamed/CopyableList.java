/*
 * List that can also produce a copy of itself through copyList.
 */
package unnamed;

import java.util.List;

public interface CopyableList extends List {
   List copyList();
}
