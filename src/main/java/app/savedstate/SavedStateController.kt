package app.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Controller for a [SavedStateRegistry] owner. Instances of this class must be instantiated
 * via the [SavedStateController.create] constructor.
 */
class SavedStateController private constructor(
    private val owner: SavedStateRegistryOwner
) {
    private var restored = false

    private val _savedStateRegistry: SavedStateRegistry = SavedStateRegistry()

    /**
     * The [SavedStateRegistry] managed by this controller.
     */
    val savedStateRegistry: SavedStateRegistry
        get() = _savedStateRegistry

    /**
     * Call this method from the constructor of the lifecycle owner to perform attachment to
     * the underlying lifecycle. To restore state call [performRestore] after this method.
     */
    fun performAttach() {
        val lifecycle = owner.lifecycle
        // Attaching is only allowed while the owner is still INITIALIZED. At any later state this
        // throws.
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw IllegalStateException(
                "Restarter must be created only during owner's initialization stage"
            )
        }
        lifecycle.addObserver(Recreator(owner))
        savedStateRegistry.performAttach(lifecycle)
        // This flag records that attach has happened, not that state was restored. It lets
        // performRestore skip attaching again.
        restored = true
    }

    /**
     * Sets up restore of the state managed by this controller.
     *
     * It must be called before the [owner]'s Lifecycle is started.
     *
     * It calls [performAttach] first if that has not been done yet.
     *
     * @param savedState The bundle with the saved state previously saved to.
     */
    fun performRestore(savedState: Bundle?) {
        if (!restored) {
            performAttach()
        }
        val lifecycle = owner.lifecycle
        // Restoring after the lifecycle reaches STARTED makes check throw IllegalStateException.
        check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            "performRestore cannot be called when owner is ${lifecycle.currentState}"
        }
        savedStateRegistry.performRestore(savedState)
    }

    /**
     * Saves the state managed by this controller to a given Bundle.
     *
     * @param outBundle The bundle to be used to save the state to.
     */
    fun performSave(outBundle: Bundle) {
        // Writes every registered provider's state into outBundle.
        savedStateRegistry.performSave(outBundle)
    }

    companion object {
        /**
         * Instantiates a new controller for the [owner].
         */
        @JvmStatic
        fun create(owner: SavedStateRegistryOwner): SavedStateController {
            // The constructor is private, so this is the only way to create a controller.
            return SavedStateController(owner)
        }
    }
}
