/*
 * Collects ViewModel creation lambdas keyed by class and turns them into a ViewModelFactory.
 * Registering one class twice keeps both entries, and the factory returns the later one.
 */
package viewmodel

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.java
import kotlin.reflect.KClass

class ViewModelFactoryBuilder {
    private val initializers: MutableList<Initializer<*>> = mutableListOf()

    /**
     * The receiver lambda is stored as a (CreationExtras) -> T, because Kotlin treats the two
     * function types as interchangeable.
     */
    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: CreationExtras.() -> T) {
        val modelInitializer = Initializer(clazz.java, initializer)
        initializers.add(modelInitializer)
    }

    internal fun build(): ViewModelProvider.Factory {
        // toTypedArray copies the list, so addInitializer calls made after build do not change an
        // existing factory.
        return ViewModelFactory(*initializers.toTypedArray())
    }
}
