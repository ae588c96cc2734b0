@file:JvmName("MenuViews")

package unnamed

import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Top level: the ten parameters keep one word of changed bits, as the compiled caller passes.

/** A menu row: the headline, with content before and after it. */
@Composable
fun menuItem(modifier: Modifier, enabled: Boolean, headline: Any, leading: Any?, p4: Any?, p5: Any?, p6: Any?, p7: Any?, p8: Any?, trailing: Any?) {
    // Only headline, leading and trailing reach the ListItem. A null leading or trailing leaves
    // that slot empty.
    ListItem({ invokeBlock(headline, currentComposer()) }, modifier,
        leadingContent = leading?.let { { invokeBlock(it, currentComposer()) } },
        trailingContent = trailing?.let { { invokeBlock(it, currentComposer()) } })
}
