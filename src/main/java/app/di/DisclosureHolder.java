/*
 * Holds a disclosure-to-flag map with a getter and setter that route through dispatch; the field
 * is public, so callers can also read or assign it directly.
 */
package app.di;

import com.belnevio.MMEConstants;

import java.util.Map;

public final class DisclosureHolder {
    public Map<MMEConstants.DISCLOSURES, Boolean> disclosures;

    private Object dispatch(int selector, Object... args) {
        // Only remainder 1 reads and remainder 2 writes the field; any other remainder returns
        // null and changes nothing.
        switch (selector % (0x8EE9EF5C ^ Arithmetic.nextInt2())) {
            case 1:
                return disclosures;
            case 2:
                this.disclosures = (Map<MMEConstants.DISCLOSURES, Boolean>) args[0];
                return null;
            default:
                return null;
        }
    }

    public final Map<MMEConstants.DISCLOSURES, Boolean> getDisclosures() {
        return (Map<MMEConstants.DISCLOSURES, Boolean>) dispatch(204709);
    }

    public final void setDisclosures(Map<MMEConstants.DISCLOSURES, Boolean> disclosures) {
        dispatch(153533, disclosures);
    }
}
