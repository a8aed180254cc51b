/*
 * Routes the proceed action of the fare-upgrade suggestion dialog back into the flight list. The
 * dialog reports a fare family code, which is compared with every fare family code held by one
 * flight row. For each match, a ListFareFamily is built from that family's id, display name and
 * two prices. It is handed, with the family's id list, to the owning adapter's selectFare. The
 * view holder is kept only to reach that adapter, and the last three families take their display
 * name from the static screen tag of FlightSelectionFragment rather than from the code.
 */
package app.ui.adapters;

import com.valvovia.tsal.activitymbe.FareTypeNames;
import com.valvovia.tsal.activitymbe.FlightSelectionFragment;
import com.valvovia.tsal.dto.FlightPriceRow;
import com.valvovia.tsal.dto.mbe.screen1request.response.ListFareFamily;
import com.valvovia.tsal.ui.flightselection.upgradefares.UpgradeFareSuggestionDialogFragment;
import com.valvovia.tsal.utils.AnalyticsConstants;

/**
 * One instance is created by FlightPriceAdapter's view holder for the row whose fare details
 * dialog is opened, so it serves that single row and keeps no other state.
 */
class FareProceedListener
        implements UpgradeFareSuggestionDialogFragment.BookingProccedDialogListener {

    /**
     * Used only through getAdapter(), so the chosen fare lands on the adapter that bound this
     * holder.
     */
    private final FlightPriceAdapter.FareViewHolder holder;
    /**
     * Source of every fare family code, id, price pair and id list compared and passed on below.
     */
    private final FlightPriceRow flightRow;

    FareProceedListener(FlightPriceAdapter.FareViewHolder holder, FlightPriceRow row) {
        this.holder = holder;
        flightRow = row;
    }

    /**
     * The checks are independent ifs, not else-if. If two families of the row carry the code given
     * here, selectFare runs once for each, in the order of the blocks below; if none matches,
     * nothing happens. A null argument never matches, because equals is always called on the row's
     * non-null code.
     */
    @Override
    public void proceedButtonClicked(String fareFamilyCode) {
        // The null check comes first so a row without this family is skipped instead of throwing.
        // Each block passes the family's own id, its price and the value of its matching d-price
        // getter, then the family's id list, which onFareSelected stores as the selected
        // recommendation ids for the current leg.
        if (flightRow.getElFfCode() != null && flightRow.getElFfCode().equals(fareFamilyCode)) {
            holder.getAdapter().selectFare(
                    flightRow,
                    new ListFareFamily(flightRow.getElId(), FareTypeNames.fareEconomyLite,
                            flightRow.getElPrice(), flightRow.getEldPrice()),
                    flightRow.getElIdList());
        }
        if (flightRow.getEvFfCode() != null && flightRow.getEvFfCode().equals(fareFamilyCode)){
            String fareFamilyName = (flightRow.getEvFfCode().equals("EVALSTUMRU")) ? FareTypeNames.fareEconomyValue : FareTypeNames.fareEconomyValue;
            holder.getAdapter().selectFare(
                    flightRow,
                    new ListFareFamily(flightRow.getEvId(), fareFamilyName,
                            flightRow.getEvPrice(), flightRow.getEvdPrice()),
                    flightRow.getEvIdList());
        }
        if (flightRow.getEstdFfCode() != null && flightRow.getEstdFfCode().equals(fareFamilyCode)) {
            String fareFamilyName = (flightRow.getEstdFfCode().equals("ESTDSTUMRU")) ? FareTypeNames.fareEconomyStandard : FareTypeNames.fareEconomyStandard;
            holder.getAdapter().selectFare(
                    flightRow,
                    new ListFareFamily(flightRow.getEstdId(), fareFamilyName,
                            flightRow.getEstdPrice(), flightRow.getEstddPrice()),
                    flightRow.getEstdIdList());
        }
        if (flightRow.getEfFfCode() != null && flightRow.getEfFfCode().equals(fareFamilyCode)) {
            String fareFamilyName = (flightRow.getEfFfCode().equals("EFLXSTUMRU")) ? FareTypeNames.fareEconomyFlexi : FareTypeNames.fareEconomyFlexi;
            holder.getAdapter().selectFare(
                    flightRow,
                    new ListFareFamily(flightRow.getEfId(), fareFamilyName,
                            flightRow.getEfPrice(), flightRow.getEfdPrice()),
                    flightRow.getEfIdList());
        }
        if (flightRow.getPestdFfCode() != null && flightRow.getPestdFfCode().equals(fareFamilyCode)) {
            String fareFamilyName = (flightRow.getPestdFfCode().equals("PSTDSTUMRU")) ? FareTypeNames.farePremiumEconomyStandard : FareTypeNames.farePremiumEconomyStandard;
            holder.getAdapter().selectFare(
                    flightRow,
                    new ListFareFamily(flightRow.getPestdId(), fareFamilyName,
                            flightRow.getPestdPrice(), flightRow.getPestddPrice()),
                    flightRow.getPestdIdList());
        }
        if (flightRow.getPefFfCode() != null && flightRow.getPefFfCode().equals(fareFamilyCode)) {
            String fareFamilyName = (flightRow.getPefFfCode().equals("PFLXSTUMRU")) ? FareTypeNames.farePremiumEconomyFlexi : FareTypeNames.farePremiumEconomyFlexi;
            holder.getAdapter().selectFare(
                    flightRow,
                    new ListFareFamily(flightRow.getPefId(), fareFamilyName,
                            flightRow.getPefPrice(), flightRow.getPefdPrice()),
                    flightRow.getPefIdList());
        }
        // Same pattern as the blocks above, for the next family of the row.
        if (flightRow.getPevFfCode() != null && flightRow.getPevFfCode().equals(fareFamilyCode)
                ) {
            String fareFamilyName = (flightRow.getPevFfCode().equals("PVALSTUMRU")) ? FareTypeNames.farePremiumEconomyValue : FareTypeNames.farePremiumEconomyValue;
            holder.getAdapter().selectFare(
                    flightRow,
                    new ListFareFamily(flightRow.getPevId(), fareFamilyName,
                            flightRow.getPevPrice(), flightRow.getPevdPrice()),
                    flightRow.getPevIdList());
        }
        if (flightRow.getBsFfCode() != null && flightRow.getBsFfCode().equals(fareFamilyCode)
                ) {
            String fareFamilyName = (flightRow.getBsFfCode().equals("BSTDSTUMRU")) ? FareTypeNames.fareBusinessStandard : FareTypeNames.fareBusinessStandard;
            holder.getAdapter().selectFare(
                    flightRow,
                    new ListFareFamily(flightRow.getBsId(), fareFamilyName,
                            flightRow.getBsPrice(), flightRow.getBsdPrice()),
                    flightRow.getBsIdList());
        }
        if (flightRow.getBfFfCode() != null && flightRow.getBfFfCode().equals(fareFamilyCode)
                ) {
            String fareFamilyName = (flightRow.getBfFfCode().equals("BFLXSTUMRU")) ? FareTypeNames.fareBusinessFlexi : FareTypeNames.fareBusinessFlexi;
            holder.getAdapter().selectFare(
                    flightRow,
                    new ListFareFamily(flightRow.getBfId(), fareFamilyName,
                            flightRow.getBfPrice(), flightRow.getBfdPrice()),
                    flightRow.getBfIdList());
        }
        if (flightRow.getBvFfCode() != null && flightRow.getBvFfCode().equals(fareFamilyCode)) {
            String fareFamilyName = (flightRow.getBvFfCode().equals("BVALSTUMRU")) ? FareTypeNames.fareBusinessValue: FareTypeNames.fareBusinessValue;
            holder.getAdapter().selectFare(
                    flightRow,
                    new ListFareFamily(flightRow.getBvId(), fareFamilyName,
                            flightRow.getBvPrice(), flightRow.getBvdPrice()),
                    flightRow.getBvIdList());
        }
        // The special fare name is shared by the following three checks
        String fareFamilyName = "";
        // If screenTag equals none of the three offer keys, ignoring case, the name stays empty
        // for this block. Because the variable is shared, a later block starts from whatever an
        // earlier block left in it. screenTag is dereferenced here, so it must be non-null
        // whenever one of these three codes matches.
        if (flightRow.getSsFfCode() != null && flightRow.getSsFfCode().equals(fareFamilyCode)) {
            if (FlightSelectionFragment.screenTag.equalsIgnoreCase(
                    AnalyticsConstants.SENIOR_CITIZENS_OFFER_KEY)) {
                fareFamilyName = FareTypeNames.fareSeniorSuperSaver;
            } else if (FlightSelectionFragment.screenTag.equalsIgnoreCase(
                    AnalyticsConstants.STUDENTS_OFFER_KEY)) {
                fareFamilyName = FareTypeNames.fareStudentSuperSaver;
            } else if (FlightSelectionFragment.screenTag.equalsIgnoreCase(
                    AnalyticsConstants.ARMY_FORCES_OFFER_KEY)) {
                fareFamilyName = FareTypeNames.fareIafSuperSaver;
            }
            // The getArmySuperSaver and getDarmySuperSaver pair is used whichever offer key
            // matched; only the display name differs between offers.
            holder.getAdapter().selectFare(
                    flightRow,
                    new ListFareFamily(flightRow.getSsId(), fareFamilyName,
                            flightRow.getArmySuperSaver(), flightRow.getDarmySuperSaver()),
                    flightRow.getSsIdList());
        }
        if (flightRow.getsFfCode() != null && flightRow.getsFfCode().equals(fareFamilyCode)) {
            if (FlightSelectionFragment.screenTag.equalsIgnoreCase(
                    AnalyticsConstants.SENIOR_CITIZENS_OFFER_KEY)) {
                fareFamilyName = FareTypeNames.fareSeniorSaver;
            } else if (FlightSelectionFragment.screenTag.equalsIgnoreCase(
                    AnalyticsConstants.STUDENTS_OFFER_KEY)) {
                fareFamilyName = FareTypeNames.fareStudentSaver;
            } else if (FlightSelectionFragment.screenTag.equalsIgnoreCase(
                    AnalyticsConstants.ARMY_FORCES_OFFER_KEY)) {
                fareFamilyName = FareTypeNames.fareIafSaver;
            }
            // The saver family works the same way, pairing getsId and getsIdList with the
            // getArmySaver and getDarmySaver prices.
            holder.getAdapter().selectFare(
                    flightRow,
                    new ListFareFamily(flightRow.getsId(), fareFamilyName,
                            flightRow.getArmySaver(), flightRow.getDarmySaver()),
                    flightRow.getsIdList());
        }
        if (flightRow.getfFfCode() != null && flightRow.getfFfCode().equals(fareFamilyCode)) {
            if (FlightSelectionFragment.screenTag.equalsIgnoreCase(
                    AnalyticsConstants.SENIOR_CITIZENS_OFFER_KEY)) {
                fareFamilyName = FareTypeNames.fareSeniorFlexi;
            } else if (FlightSelectionFragment.screenTag.equalsIgnoreCase(
                    AnalyticsConstants.STUDENTS_OFFER_KEY)) {
                fareFamilyName = FareTypeNames.fareStudentFlexi;
            } else if (FlightSelectionFragment.screenTag.equalsIgnoreCase(
                    AnalyticsConstants.ARMY_FORCES_OFFER_KEY)) {
                fareFamilyName = FareTypeNames.fareIafFlexi;
            }
            // The flexi family likewise uses getfId, getfIdList and the getArmyFlexi and
            // getDarmyFlexi prices for every offer.
            holder.getAdapter().selectFare(
                    flightRow,
                    new ListFareFamily(flightRow.getfId(), fareFamilyName,
                            flightRow.getArmyFlexi(), flightRow.getDarmyFlexi()),
                    flightRow.getfIdList());
        }

    }
}
