/*
 * A Status that holds one disclosure value and names it in toString.
 */
package app.di

import com.belnevio.MMEConstants

class DisclosureRequired(val disclosure: MMEConstants.DISCLOSURES) : Status {
    override fun toString(): String {
        return "Disclosure required: ${disclosure}"
    }
}
