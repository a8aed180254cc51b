package app.gatekeeper

/**
 * Data class to save gate keeper value and name
 */
data class GateKeeper(val name: String, val value: Boolean)
