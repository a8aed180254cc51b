package app.flightfilter

/**
 * Sort option entry whose [toString] gives its display text.
 *
 * @property sortType the sort option this item represents.
 **/
class SortOptionItem(
    val sortType: SortKey
) {
    /**
     * ArrayAdapter displays toString, so this text is what the list shows.
     */
    override fun toString(): String {
        return sortType.label
    }
}
