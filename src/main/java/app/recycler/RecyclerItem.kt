package app.recycler

/**
 * One list entry for ItemAdapter: the object bound (data), the layout inflated for it (layoutId)
 * and the binding variable it is set to (variableId; -1 sets none).
 */
class RecyclerItem(value: Any?, layout: Int, brId: Int) {
    val data: Any? = value
    val layoutId: Int = layout
    val variableId: Int = brId
}
