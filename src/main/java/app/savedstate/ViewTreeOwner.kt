package app.savedstate

import android.view.View
import androidx.savedstate.R
import androidx.savedstate.SavedStateRegistryOwner
import kotlin.jvm.JvmName

/**
 * Sets the ViewTree [owner][SavedStateRegistryOwner] on the given [View].
 */
@JvmName("set")
fun View.setViewTreeSavedStateRegistryOwner(owner: SavedStateRegistryOwner?) {
    // A null owner clears the tag. Using the library's view-tree id lets its lookups find this
    // owner.
    setTag(R.id.view_tree_saved_state_registry_owner, owner)
}
