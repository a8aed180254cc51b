package fares

/**
 * One fare family offered on a flight row; fareStatus holds the fare's recommendation ids.
 */
data class FareItem(
    val fareFamilyName: String,
    val fareFamilyCode: String,
    val fareId: Int,
    val price: Double,
    val discountedPrice: Double,
    val fareStatus: List<Int>
)
