/*
 * RecyclerView adapter in which each RecyclerItem chooses its own layout and data-binding
 * variable. getItemViewType returns the item's layoutId, and onCreateViewHolder inflates that
 * layout as a binding, giving it the lifecycle owner of the binding that contains the
 * RecyclerView. onBindViewHolder sets the item's variable and flushes the bindings at once. In
 * loop mode every position is taken modulo the list size.
 */
package app.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class ItemAdapter(
    private val items: List<RecyclerItem>,
    private val loop: Boolean = false
) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    class ItemViewHolder(private val binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: RecyclerItem) {
            // Null data sets nothing, so a recycled holder keeps the values from its previous
            // item.
            if (item.data != null) {
                bindItem(item)
                binding.executePendingBindings()
            }
        }

        private fun bindItem(item: RecyclerItem) {
            // variableId -1 marks an item that binds no variable.
            if (item.variableId == -1) {
                return
            }

            binding.setVariable(item.variableId, item.data)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 items, position 7 maps to index 1; with an empty list the count is 0, so this is
        // never reached.
        val pos = position % items.size
        val data: RecyclerItem = items[pos]
        return data.layoutId
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(
                layoutInflater,
                viewType,
                parent,
                false
            )
        // findBinding returns the binding that contains the RecyclerView, if any; its lifecycle
        // owner lets LiveData in item layouts update.
        val lifecycle = DataBindingUtil.findBinding<ViewDataBinding>(parent)?.lifecycleOwner
        if (lifecycle != null) {
            binding.setLifecycleOwner(lifecycle)
        }
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int
    ) {
        val pos = position % items.size
        holder.bind(items[pos])
    }

    /**
     * For example, with 3 items and loop on, positions 0 to 499 are shown and position 499 binds
     * item 499 % 3 = 1.
     */
    override fun getItemCount(): Int {
        // A looping list reports a fixed large count so positions wrap around the items
        return if (items.isNotEmpty() && loop) 500 else items.size
    }
}
