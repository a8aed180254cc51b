/*
 * Creates ViewModels from the initializers that ViewModelFactoryBuilder.build passes in. Matching
 * uses exact Class equality, so a subclass or superclass of a registered class does not match. A
 * class with no registered initializer makes create throw IllegalArgumentException.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelFactory(
    private vararg val initializers: Initializer<*>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // The last initializer registered for the class wins
        @Suppress("UNCHECKED_CAST")
        val viewModel = initializers.fold(null as? T?) { found, it ->
            if (it.viewModelClass == modelClass) it.initializer(extras) as? T
            else found
        } ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
        return viewModel
    }
}
