/*
 * Turns a flight search response into one price row per flight for a flight-selection screen, and
 * keeps the selection state between the outbound and return steps. getInstance keeps one shared
 * instance, stores the new response and direction, then calls refreshPriceRows. refreshPriceRows
 * takes itinerary 0 when outbound or itinerary 1 for the return leg and passes its flights to
 * buildPriceRows. For each flight, buildPriceRows fills route, times, stops and flight numbers,
 * collects mixed-cabin fares, fills the fare-family slots through assignFareFamilies, then sets
 * the lowest prices through computeLeastPrices. An outbound refresh clears selectedIds, and a
 * return refresh prices only fares whose IDs are in it, so callers must call setSelectedIds
 * between the two loads.
 */
package com.valvovia.tsal.activitymbe;

import com.valvovia.tsal.dto.FlightPriceRow;
import com.valvovia.tsal.dto.mbe.screen1request.response.ListFareFamily;
import com.valvovia.tsal.dto.mbe.screen1request.response.ListFlight;
import com.valvovia.tsal.dto.mbe.screen1request.response.ListFlightSegment;
import com.valvovia.tsal.dto.mbe.screen1request.response.ListItinerary;
import com.valvovia.tsal.dto.mbe.screen1request.response.Screen1ResDTO;
import com.valvovia.tsal.ui.flighselection.viewstates.MixCabinKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Only one instance exists and it is reused, so selection fields set while one leg is shown are
 * still there at the next refresh; the outbound flag decides both which itinerary is read and how
 * assignFareFamilies fills each row.
 */
public class FlightPriceLoader {

    /**
     * Created on the first getInstance call and reused afterwards; the response passed to the
     * constructor is overwritten on every getInstance call.
     */
    private static FlightPriceLoader instance;
    /**
     * Rows from the last load: itinerary 0 when outbound, itinerary 1 for the return leg; it stays
     * null if no load with a non-null response has run yet.
     */
    private List<FlightPriceRow> priceRows;
    private Screen1ResDTO searchResponse;
    /**
     * -1 means no outbound row is selected; each outbound refresh resets it to -1.
     */
    private int selectedIndex = -1;
    /**
     * Kept for callers only; refreshPriceRows resets the index and ID lists but leaves this value
     * as it is.
     */
    private Integer selectedFlightId = -1;
    /**
     * Recommendation IDs that isSelectedId checks while return rows are built; in return mode only
     * fares whose ID is in this list get prices on the row.
     */
    private List<Integer> selectedIds;
    /**
     * -1 means no return row is selected; it is reset by each outbound refresh and otherwise
     * changes only through setReturnIndex.
     */
    private int returnIndex = -1;
    private Integer selectedReturnFlightId = -1;
    /**
     * Replaced with an empty list on each outbound refresh; row building reads selectedIds, not
     * this list.
     */
    private List<Integer> selectedReturnIds;
    /**
     * Set to true by refreshPriceRows when the response has exactly two itineraries.
     */
    private boolean roundTrip = false;
    /**
     * true loads itinerary 0 and keeps the cheapest fare per family; false loads itinerary 1 and
     * prices only fares listed in selectedIds.
     */
    private boolean outbound = true;
    /**
     * Parses segment departure and arrival strings; text in another layout throws ParseException,
     * which the catch in buildPriceRows absorbs.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Private, so instances come only from getInstance; both selection lists start empty, so
     * isSelectedId has a list to search before any setter runs.
     */
    private FlightPriceLoader(Screen1ResDTO searchResponse) {
        this.searchResponse = searchResponse;
        selectedIds = new ArrayList<>();
        selectedReturnIds = new ArrayList<>();
    }
    /**
     * Matches by Integer equality; a null list, which setSelectedIds can store, returns false, so
     * no return fare gets a price.
     */
    private boolean isSelectedId(Integer flightId) {
        return selectedIds != null && selectedIds.contains(flightId);
    }
    /**
     * Builds one row per flight, in the order of the input list; it does not sort, and callers can
     * order the result with LeastPriceComparator or NoOfStopsComparator.
     */
    private List<FlightPriceRow> buildPriceRows(List<ListFlight> listFlights) {
        List<FlightPriceRow> rows = new ArrayList<>();
        for(ListFlight listFlight : listFlights) {
            FlightPriceRow row = new FlightPriceRow();
            // Departure data comes from the first segment and arrival data from the last, so a
            // multi-leg row spans the whole journey; if a parse or lookup throws, the fields after
            // it in this block stay unset but the row is still built and added.
            try {
                // For a single-segment flight this index is 0, so first and last refer to the same
                // leg.
                int lastSegIndex = listFlight.getListFlightSegment().size() - 1;
                Date departDate = dateTimeFormat.parse(listFlight.getListFlightSegment().get(0).getDepartureDateTime());
                row.setFromDate(departDate);
                Date toDate = dateTimeFormat.parse(listFlight.getListFlightSegment().get(lastSegIndex).getArrivalDateTime());
                row.setToDate(toDate);
                // Origin comes from the first leg and destination from the last; with legs A to B
                // and B to C, the row shows A to C.
                row.setOriginLocationCode(listFlight.getListFlightSegment().get(0).getOriginLocationCode());
                row.setDestinationLocationCode(listFlight.getListFlightSegment().get(lastSegIndex).getDestinationLocationCode());
            } catch (Exception e){}
            // Flight duration...
            row.setFlightId(listFlight.getFlightId());
            row.setFlightDuration(listFlight.getTripDuration());
            // Elapsed flying time is copied only when the response has it; otherwise the row keeps
            // whatever value it started with.
            if(listFlight.getElapsedFlyingtime() != null) {
                row.setElapsedTime(listFlight.getElapsedFlyingtime());
            }

            // Both branches store the first segment's own stop count; that value stays for a
            // one-segment flight, because the block below replaces it only when there are several
            // segments.
            if(listFlight.getListFlightSegment().get(0).getNoOfStops() == 0) {
                // Direct flight...
                row.setNoOfStops(0);
            } else {
                row.setNoOfStops(listFlight.getListFlightSegment().get(0).getNoOfStops());
            }

            // Starts the list with the first leg's flight number; for multi-leg flights the whole
            // list is replaced below.
            row.addFlightNumbers(listFlight.getListFlightSegment().get(0).getFlightNo());
            row.setFlightStopDetails(listFlight.getListFlightSegment());
            // Check for multiple flight segments(legs)...
            if(listFlight.getListFlightSegment().size() > 1) {
                // Each connection counts as a stop: three segments give 2 stops and three flight
                // numbers, in place of the first segment's own stop count.
                row.setNoOfStops(listFlight.getListFlightSegment().size() - 1);
                row.setFlightNumbers(collectFlightNumbers(listFlight.getListFlightSegment()));
                row.setFlightStopDetails(listFlight.getListFlightSegment());
            }

            // Populate mix cabin fares...
            List<ListFareFamily> fareFamilyList = listFlight.getListFareFamily();
            // Mixed-cabin families are collected here and are also passed to assignFareFamilies
            // below, so a mixed-cabin family whose name matches a case fills a slot as well.
            for (ListFareFamily fareFamily : fareFamilyList) {
                if (MixCabinKt.isMixCabinFare(fareFamily)){
                    row.mixedCabinFares.add(fareFamily);
                }
            }


            //Populate cabin fares...
            assignFareFamilies(listFlight, row);

            // Must run after assignFareFamilies, since it reads the slot prices that call has just
            // filled.
            computeLeastPrices(row);
            rows.add(row);
        }
        return rows;
    }

    /**
     * Returns the flight numbers in the same order as the segment list, one per segment.
     */
    private List<String> collectFlightNumbers(List<ListFlightSegment> legs) {
        List<String> numbers = new ArrayList<>();
        for(ListFlightSegment leg : legs) {
            numbers.add(leg.getFlightNo());
        }
        return numbers;
    }

    /**
     * Uses a family only when its strike-out price is not -1, then sorts the strike-out and total
     * lists apart from each other, so the two minimums can come from different families. For
     * example, strike-outs 500 and 400 with totals 350 and 380 give leastPrice 400 and DleastPrice
     * 350. When no family qualifies, neither value is set.
     */
    private void computeLeastPrices(FlightPriceRow row) {
        List<Double> prices = new ArrayList<>();
        List<Double> dPrices = new ArrayList<>();
        // The total is added on the strength of the strike-out check alone. In return mode only
        // selected IDs fill slots, so the minimum covers just those fares.
        if(row.getArmySuperSaver() != -1) {
                prices.add(row.getArmySuperSaver());
                dPrices.add(row.getDarmySuperSaver());
        }
        if(row.getArmySaver() != -1) {
                prices.add(row.getArmySaver());
                dPrices.add(row.getDarmySaver());
        }
        if(row.getArmyFlexi() != -1) {
                prices.add(row.getArmyFlexi());
                dPrices.add(row.getDarmyFlexi());
        }
        if(row.getElPrice() != -1) {
            prices.add(row.getElPrice());
            dPrices.add(row.getEldPrice());
        }
        if(row.getEvPrice() != -1) {
            prices.add(row.getEvPrice());
            dPrices.add(row.getEvdPrice());
        }
        if(row.getEstdPrice() != -1) {
            prices.add(row.getEstdPrice());
            dPrices.add(row.getEstddPrice());
        }
        if(row.getEfPrice() != -1) {
            prices.add(row.getEfPrice());
            dPrices.add(row.getEfdPrice());
        }
        if(row.getPestdPrice() != -1) {
            prices.add(row.getPestdPrice());
            dPrices.add(row.getPestddPrice());
        }
        if(row.getPefPrice() != -1) {
            prices.add(row.getPefPrice());
            dPrices.add(row.getPefdPrice());
        }
        if(row.getPevPrice() != -1) {
            prices.add(row.getPevPrice());
            dPrices.add(row.getPevdPrice());
        }
        if(row.getBsPrice() != -1) {
            prices.add(row.getBsPrice());
            dPrices.add(row.getBsdPrice());
        }
        if(row.getBfPrice() != -1) {
            prices.add(row.getBfPrice());
            dPrices.add(row.getBfdPrice());
        }
        if(row.getBvPrice() != -1) {
            prices.add(row.getBvPrice());
            dPrices.add(row.getBvdPrice());
        }
        if(row.getGMBPrice() != -1) {
            prices.add(row.getGMBPrice());
            dPrices.add(row.getGMBdPrice());
        }
        if(row.getGMEPrice() != -1) {
            prices.add(row.getGMEPrice());
            dPrices.add(row.getGMEdPrice());
        }
        // Ascending sort, so index 0 holds the smallest value in each list.
        Collections.sort(prices);
        Collections.sort(dPrices);
        if(prices.size() > 0) {
            row.setLeastPrice(prices.get(0));
        }
        if(dPrices.size() > 0) {
            row.setDleastPrice(dPrices.get(0));
        }
    }

    /**
     * Fills the row's slot for each known family name with the strike-out fare, total fare,
     * recommendation ID and fare family code, and adds every recommendation ID to that family's ID
     * list. Outbound, each slot keeps the lowest total fare. In return mode a slot gets values
     * only for IDs in selectedIds, and a later selected family with the same name overwrites an
     * earlier one.
     */
    private void assignFareFamilies(ListFlight listFlight, FlightPriceRow row) {
        List<ListFareFamily> fareFamilyList = listFlight.getListFareFamily();
        //Populate each fare family (if has fare family)
        for(ListFareFamily fareFamily : fareFamilyList) {
            String famiClass = fareFamily.getFareFamily();
            // Names must match exactly; a name with no case is ignored, and a null name makes the
            // string switch throw NullPointerException.
            switch (famiClass) {
                case "Business Flexi":
                    // Return mode: the ID is listed, and if it is in selectedIds its prices, ID
                    // and code become the row's values for this family.
                    if(!outbound) {
                        row.addBfIdList(fareFamily.getRecommendationId());
                        if(isSelectedId(fareFamily.getRecommendationId())) {
                            row.setBfPrice(fareFamily.getStrikeOutFare());
                            row.setBfdPrice(fareFamily.getTotalFare());
                            row.setBfId(fareFamily.getRecommendationId());
                            row.setBfFfCode(fareFamily.getFareFamilyCode());
                        }
                    }
                    // Outbound, -1 means no fare is stored yet, so the first family fills the slot
                    // and a later one replaces it only with a strictly lower total; totals 300,
                    // 250 and 280 leave 250. In return mode every clause needs outbound, so the
                    // else branch runs and lists the ID again.
                    if((row.getBfdPrice() == -1 && outbound || (row.getBfdPrice() != -1 && fareFamily.getTotalFare() < row.getBfdPrice()) && outbound)) {
                        row.setBfPrice(fareFamily.getStrikeOutFare());
                        row.setBfdPrice(fareFamily.getTotalFare());
                        row.addBfIdList(fareFamily.getRecommendationId());
                        row.setBfId(fareFamily.getRecommendationId());
                        row.setBfFfCode(fareFamily.getFareFamilyCode());
                    } else {
                        // A fare that does not win still has its recommendation ID recorded for
                        // this family.
                        row.addBfIdList(fareFamily.getRecommendationId());
                    }
                    break;
                case "Business Value":
                    if(!outbound) {
                        row.addBvIdList(fareFamily.getRecommendationId());
                        if(isSelectedId(fareFamily.getRecommendationId())) {
                            row.setBvPrice(fareFamily.getStrikeOutFare());
                            row.setBvdPrice(fareFamily.getTotalFare());
                            row.setBvId(fareFamily.getRecommendationId());
                            row.setBvFfCode(fareFamily.getFareFamilyCode());
                        }
                    }
                    if((row.getBvdPrice() == -1 && outbound || (row.getBvdPrice() != -1 && fareFamily.getTotalFare() < row.getBvdPrice()) && outbound)) {
                        row.setBvPrice(fareFamily.getStrikeOutFare());
                        row.setBvdPrice(fareFamily.getTotalFare());
                        row.addBvIdList(fareFamily.getRecommendationId());
                        row.setBvId(fareFamily.getRecommendationId());
                        row.setBvFfCode(fareFamily.getFareFamilyCode());
                    } else {
                        row.addBvIdList(fareFamily.getRecommendationId());
                    }
                    break;
                case "Business Standard":
                    if(!outbound) {
                        row.addBsIdList(fareFamily.getRecommendationId());
                        if(isSelectedId(fareFamily.getRecommendationId())) {
                            row.setBsPrice(fareFamily.getStrikeOutFare());
                            row.setBsdPrice(fareFamily.getTotalFare());
                            row.setBsId(fareFamily.getRecommendationId());
                            row.setBsFfCode(fareFamily.getFareFamilyCode());
                        }
                    }
                    if((row.getBsdPrice() == -1 && outbound || (row.getBsdPrice() != -1 && fareFamily.getTotalFare() < row.getBsdPrice()) && outbound)) {
                        row.setBsPrice(fareFamily.getStrikeOutFare());
                        row.setBsdPrice(fareFamily.getTotalFare());
                        row.addBsIdList(fareFamily.getRecommendationId());
                        row.setBsId(fareFamily.getRecommendationId());
                        row.setBsFfCode(fareFamily.getFareFamilyCode());
                    } else {
                        row.addBsIdList(fareFamily.getRecommendationId());
                    }
                    break;
                case "Economy Flexi":
                    if(!outbound) {
                        row.addEfIdList(fareFamily.getRecommendationId());
                        if(isSelectedId(fareFamily.getRecommendationId())) {
                            row.setEfPrice(fareFamily.getStrikeOutFare());
                            row.setEfdPrice(fareFamily.getTotalFare());
                            row.setEfId(fareFamily.getRecommendationId());
                            row.setEfFfCode(fareFamily.getFareFamilyCode());
                        }
                    }
                    // Same cheapest-total rule as the other families: the first fare fills the
                    // empty slot, and later ones replace it only when lower.
                    if((row.getEfdPrice() == -1 && outbound || row.getEfdPrice() != null && fareFamily.getTotalFare() < row.getEfdPrice() && outbound)) {
                        row.setEfPrice(fareFamily.getStrikeOutFare());
                        row.setEfdPrice(fareFamily.getTotalFare());
                        row.addEfIdList(fareFamily.getRecommendationId());
                        row.setEfId(fareFamily.getRecommendationId());
                        row.setEfFfCode(fareFamily.getFareFamilyCode());
                    } else {
                        row.addEfIdList(fareFamily.getRecommendationId());
                    }
                    break;
                case "Economy Value":
                    if(!outbound) {
                        row.addEvIdList(fareFamily.getRecommendationId());
                        if(isSelectedId(fareFamily.getRecommendationId())) {
                            row.setEvPrice(fareFamily.getStrikeOutFare());
                            row.setEvdPrice(fareFamily.getTotalFare());
                            row.setEvId(fareFamily.getRecommendationId());
                            row.setEvFfCode(fareFamily.getFareFamilyCode());
                        }
                    }
                    if((row.getEvdPrice() == -1 && outbound || row.getEvdPrice() != -1 && fareFamily.getTotalFare() < row.getEvdPrice() && outbound)) {
                        row.setEvPrice(fareFamily.getStrikeOutFare());
                        row.setEvdPrice(fareFamily.getTotalFare());
                        row.addEvIdList(fareFamily.getRecommendationId());
                        row.setEvId(fareFamily.getRecommendationId());
                        row.setEvFfCode(fareFamily.getFareFamilyCode());
                    } else {
                        row.addEvIdList(fareFamily.getRecommendationId());
                    }
                    break;
                case "Economy Lite":
                    if(!outbound) {
                        row.addElIdList(fareFamily.getRecommendationId());
                        if(isSelectedId(fareFamily.getRecommendationId())) {
                            row.setElPrice(fareFamily.getStrikeOutFare());
                            row.setEldPrice(fareFamily.getTotalFare());
                            row.setElId(fareFamily.getRecommendationId());
                            row.setElFfCode(fareFamily.getFareFamilyCode());
                        }
                    }
                    if((row.getEldPrice() == -1 && outbound || row.getEldPrice() != -1 && fareFamily.getTotalFare() < row.getEldPrice() && outbound)) {
                        row.setElPrice(fareFamily.getStrikeOutFare());
                        row.setEldPrice(fareFamily.getTotalFare());
                        row.addElIdList(fareFamily.getRecommendationId());
                        row.setElId(fareFamily.getRecommendationId());
                        row.setElFfCode(fareFamily.getFareFamilyCode());
                    } else {
                        row.addElIdList(fareFamily.getRecommendationId());
                    }
                    break;
                case "Economy Standard":
                    if(!outbound) {
                        row.addEstdIdList(fareFamily.getRecommendationId());
                        if(isSelectedId(fareFamily.getRecommendationId())) {
                            row.setEstdPrice(fareFamily.getStrikeOutFare());
                            row.setEstddPrice(fareFamily.getTotalFare());
                            row.setEstdId(fareFamily.getRecommendationId());
                            row.setEstdFfCode(fareFamily.getFareFamilyCode());
                        }
                    }
                    if((row.getEstddPrice() == -1 && outbound || row.getEstddPrice() != -1 && fareFamily.getTotalFare() < row.getEstddPrice() && outbound)) {
                        row.setEstdPrice(fareFamily.getStrikeOutFare());
                        row.setEstddPrice(fareFamily.getTotalFare());
                        row.addEstdIdList(fareFamily.getRecommendationId());
                        row.setEstdId(fareFamily.getRecommendationId());
                        row.setEstdFfCode(fareFamily.getFareFamilyCode());
                    } else {
                        row.addEstdIdList(fareFamily.getRecommendationId());
                    }
                    break;
                case "Premium Eco Flexi":
                    if(!outbound) {
                        row.addPefIdList(fareFamily.getRecommendationId());
                        if(isSelectedId(fareFamily.getRecommendationId())) {
                            row.setPefPrice(fareFamily.getStrikeOutFare());
                            row.setPefdPrice(fareFamily.getTotalFare());
                            row.setPefId(fareFamily.getRecommendationId());
                            row.setPefFfCode(fareFamily.getFareFamilyCode());
                        }
                    }
                    if((row.getPefdPrice() == -1 && outbound || row.getPefdPrice() != -1 && fareFamily.getTotalFare() < row.getPefdPrice() && outbound)) {
                        row.setPefPrice(fareFamily.getStrikeOutFare());
                        row.setPefdPrice(fareFamily.getTotalFare());
                        row.addPefIdList(fareFamily.getRecommendationId());
                        row.setPefId(fareFamily.getRecommendationId());
                        row.setPefFfCode(fareFamily.getFareFamilyCode());
                    } else {
                        row.addPefIdList(fareFamily.getRecommendationId());
                    }
                    break;
                case "Premium Eco Standard":
                    if(!outbound) {
                        row.addPestdIdList(fareFamily.getRecommendationId());
                        if(isSelectedId(fareFamily.getRecommendationId())) {
                            row.setPestdPrice(fareFamily.getStrikeOutFare());
                            row.setPestddPrice(fareFamily.getTotalFare());
                            row.setPestdId(fareFamily.getRecommendationId());
                            row.setPestdFfCode(fareFamily.getFareFamilyCode());
                        }
                    }
                    if((row.getPestddPrice() == -1 && outbound || row.getPestddPrice() != -1 && fareFamily.getTotalFare() < row.getPestddPrice() && outbound)) {
                        row.setPestdPrice(fareFamily.getStrikeOutFare());
                        row.setPestddPrice(fareFamily.getTotalFare());
                        row.addPestdIdList(fareFamily.getRecommendationId());
                        row.setPestdId(fareFamily.getRecommendationId());
                        row.setPestdFfCode(fareFamily.getFareFamilyCode());
                    } else {
                        row.addPestdIdList(fareFamily.getRecommendationId());
                    }
                    break;
                case "Premium Eco Value":
                    if(!outbound) {
                        row.addPevIdList(fareFamily.getRecommendationId());
                        if(isSelectedId(fareFamily.getRecommendationId())) {
                            row.setPevPrice(fareFamily.getStrikeOutFare());
                            row.setPevdPrice(fareFamily.getTotalFare());
                            row.setPevId(fareFamily.getRecommendationId());
                            row.setPevFfCode(fareFamily.getFareFamilyCode());
                        }
                    }
                    if((row.getPevdPrice() == -1 && outbound || row.getPevdPrice() != null && fareFamily.getTotalFare() < row.getPevdPrice() && outbound)) {
                        row.setPevPrice(fareFamily.getStrikeOutFare());
                        row.setPevdPrice(fareFamily.getTotalFare());
                        row.addPevIdList(fareFamily.getRecommendationId());
                        row.setPevId(fareFamily.getRecommendationId());
                        row.setPevFfCode(fareFamily.getFareFamilyCode());
                    } else {
                        row.addPevIdList(fareFamily.getRecommendationId());
                    }
                    break;
                // The names Standard Economy and Business fill the GM slots and codes, which are
                // separate from the Economy and Business sub-family slots above.
                case "Standard Economy":
                    if(!outbound) {
                        row.addGMEIdList(fareFamily.getRecommendationId());
                        if(isSelectedId(fareFamily.getRecommendationId())) {
                            row.setGMEPrice(fareFamily.getStrikeOutFare());
                            row.setGMEdPrice(fareFamily.getTotalFare());
                            row.setGMEId(fareFamily.getRecommendationId());
                            row.setGmEcoFfCode(fareFamily.getFareFamilyCode());
                        }
                    }
                    if((row.getGMEdPrice() == -1 && outbound || row.getGMEdPrice() != -1 && fareFamily.getTotalFare() < row.getGMEdPrice()) && outbound) {
                        row.setGMEPrice(fareFamily.getStrikeOutFare());
                        row.setGMEdPrice(fareFamily.getTotalFare());
                        row.addGMEIdList(fareFamily.getRecommendationId());
                        row.setGMEId(fareFamily.getRecommendationId());
                        row.setGmEcoFfCode(fareFamily.getFareFamilyCode());
                    } else {
                        row.addGMEIdList(fareFamily.getRecommendationId());
                    }

                    break;
                case "Business":
                    if(!outbound) {
                        row.addGMBIdList(fareFamily.getRecommendationId());
                        if(isSelectedId(fareFamily.getRecommendationId())) {
                            row.setGMBPrice(fareFamily.getStrikeOutFare());
                            row.setGMBdPrice(fareFamily.getTotalFare());
                            row.setGMBId(fareFamily.getRecommendationId());
                            row.setGmBusFfCode(fareFamily.getFareFamilyCode());
                        }
                    }
                    // Same cheapest-total rule, but the ID is added once after the if rather than
                    // in both branches, with the same result.
                    if((row.getGMBdPrice() == -1 && outbound || row.getGMBdPrice() != -1 && fareFamily.getTotalFare() < row.getGMBdPrice()) && outbound) {
                        row.setGMBPrice(fareFamily.getStrikeOutFare());
                        row.setGMBdPrice(fareFamily.getTotalFare());
                        row.setGMBId(fareFamily.getRecommendationId());
                        row.setGmBusFfCode(fareFamily.getFareFamilyCode());
                    }
                    // Runs for every Business fare in both modes, so in return mode the ID is
                    // listed here and again in the block above.
                    row.addGMBIdList(fareFamily.getRecommendationId());
                    break;
                // Super Saver, Saver and Flexi fill the army-named slots, with strike-out and
                // total fares stored as in the cases above.
                case "Super Saver":
                    if(!outbound) {
                        row.addSsIdList(fareFamily.getRecommendationId());
                        if(isSelectedId(fareFamily.getRecommendationId())) {
                            row.setArmySuperSaver(fareFamily.getStrikeOutFare());
                            row.setDarmySuperSaver(fareFamily.getTotalFare());
                            row.setSsId(fareFamily.getRecommendationId());
                            row.setSsFfCode(fareFamily.getFareFamilyCode());
                        }
                    }
                    if((row.getDarmySuperSaver() == -1 && outbound || row.getDarmySuperSaver() != -1 && fareFamily.getTotalFare() < row.getDarmySuperSaver() && outbound)) {
                        row.setArmySuperSaver(fareFamily.getStrikeOutFare());
                        row.setDarmySuperSaver(fareFamily.getTotalFare());
                        row.addSsIdList(fareFamily.getRecommendationId());
                        row.setSsId(fareFamily.getRecommendationId());
                        row.setSsFfCode(fareFamily.getFareFamilyCode());
                    } else {
                        row.addSsIdList(fareFamily.getRecommendationId());
                    }
                    break;
                case "Saver":
                    if(!outbound) {
                        row.addsIdList(fareFamily.getRecommendationId());
                        if(isSelectedId(fareFamily.getRecommendationId())) {
                            row.setArmySaver(fareFamily.getStrikeOutFare());
                            row.setDarmySaver(fareFamily.getTotalFare());
                            row.setsId(fareFamily.getRecommendationId());
                            row.setsFfCode(fareFamily.getFareFamilyCode());
                        }
                    }
                    if((row.getDarmySaver() == -1 && outbound || (row.getDarmySaver() != -1 && fareFamily.getTotalFare() < row.getDarmySaver()) && outbound)) {
                        row.setArmySaver(fareFamily.getStrikeOutFare());
                        row.setDarmySaver(fareFamily.getTotalFare());
                        row.addsIdList(fareFamily.getRecommendationId());
                        row.setsId(fareFamily.getRecommendationId());
                        row.setsFfCode(fareFamily.getFareFamilyCode());
                    } else {
                        row.addsIdList(fareFamily.getRecommendationId());
                    }
                    break;
                case "Flexi":
                    if(!outbound) {
                        row.addfIdList(fareFamily.getRecommendationId());
                        if(isSelectedId(fareFamily.getRecommendationId())) {
                            row.setArmyFlexi(fareFamily.getStrikeOutFare());
                            row.setDarmyFlexi(fareFamily.getTotalFare());
                            row.setfId(fareFamily.getRecommendationId());
                            row.setfFfCode(fareFamily.getFareFamilyCode());
                        }
                    }
                    if((row.getDarmyFlexi() == -1 && outbound || (row.getDarmyFlexi() != -1 && fareFamily.getTotalFare() < row.getDarmyFlexi()) && outbound)) {
                        row.setArmyFlexi(fareFamily.getStrikeOutFare());
                        row.setDarmyFlexi(fareFamily.getTotalFare());
                        row.addfIdList(fareFamily.getRecommendationId());
                        row.setfId(fareFamily.getRecommendationId());
                        row.setfFfCode(fareFamily.getFareFamilyCode());
                    } else {
                        row.addfIdList(fareFamily.getRecommendationId());
                    }
                    break;
            }
        }
    }

    //Apply singleton pattern...
    public static FlightPriceLoader getInstance(Screen1ResDTO searchResponse, boolean forOutbound) {
        // Only the first call builds the instance; later calls reuse it, so the selection fields
        // and lists last longer than a single call.
        if(instance == null) {
            instance = new FlightPriceLoader(searchResponse);
        }
        // Response and direction are stored before the refresh because refreshPriceRows reads
        // both; each call rebuilds the rows.
        instance.searchResponse = searchResponse;
        instance.outbound = forOutbound;
        instance.refreshPriceRows();
        return instance;
    }

    /**
     * Returns the list itself; a refresh assigns a new list instead of clearing this one, so a
     * reference held by a caller keeps the old rows.
     */
    public List<FlightPriceRow> getPriceRows() {
        return priceRows;
    }

    public Integer getSelectedFlightId() {
        return selectedFlightId;
    }

    /**
     * Returns the live list, so IDs a caller adds to it change what the next return refresh
     * prices.
     */
    public List<Integer> getSelectedIds() {
        return selectedIds;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public Integer getSelectedReturnFlightId() {
        return selectedReturnFlightId;
    }

    public List<Integer> getSelectedReturnIds() {
        return selectedReturnIds;
    }

    /**
     * Needs searchResponse and outbound set first; with a null response it returns at once and
     * leaves every field unchanged.
     */
    public void refreshPriceRows() {
        // If data was not set, return...
        if(searchResponse == null) {
            return;
        }
        // If size of list itinerary is 2, then this is a round trip...
        if(searchResponse.getFlightSearchRes() != null &&
                searchResponse.getFlightSearchRes().getListItinerary() != null &&
                searchResponse.getFlightSearchRes().getListItinerary().size() == 2) {
            roundTrip = true;
        }
        // If this screen is refreshed for outbound...
        if(outbound) {
            // A new outbound load drops the previous selection, including the IDs a return load
            // would price; selectedFlightId and selectedReturnFlightId keep their values.
            selectedIndex = -1;
            returnIndex = -1;
            selectedIds = new ArrayList<>();
            selectedReturnIds = new ArrayList<>();
            // Check if there are outbound flights in the response...
            if(searchResponse.getFlightSearchRes() == null ||
                    searchResponse.getFlightSearchRes().getListItinerary() == null ||
                    searchResponse.getFlightSearchRes().getListItinerary().isEmpty() ||
                    searchResponse.getFlightSearchRes().getListItinerary().get(0).getListFlight().size() == 0) {
                // No outbound flights: priceRows is emptied before this early return.
                priceRows = new ArrayList<>();
                return;
            }
            // Itinerary 0 holds the outbound flights; rows are built in outbound mode, so each
            // keeps the cheapest fare per family.
            priceRows = buildPriceRows(searchResponse.getFlightSearchRes().getListItinerary().get(0).getListFlight());
        } else {
            // If this screen is refreshed for an inbound flight selection...
            // Check if there are inbound flights in the response...
            if(searchResponse.getFlightSearchRes() == null ||
                    searchResponse.getFlightSearchRes().getListItinerary() == null ||
                    searchResponse.getFlightSearchRes().getListItinerary().size() <= 1) {
                // With fewer than two itineraries the return load stops here, and priceRows still
                // holds whatever the last load built.
                return;
            }
            // Itinerary 1 holds the return flights; selectedIds must already hold the chosen
            // recommendation IDs, or no family on these rows gets a price.
            priceRows = buildPriceRows(searchResponse.getFlightSearchRes().getListItinerary().get(1).getListFlight());
        }
    }

    // Setters...

    public void setSelectedFlightId(Integer selectedFlightId) {
        this.selectedFlightId = selectedFlightId;
    }

    /**
     * Stores the caller's list itself, so later changes to it affect isSelectedId; passing null
     * makes every isSelectedId check false.
     */
    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedReturnFlightId(Integer selectedReturnFlightId) {
        this.selectedReturnFlightId = selectedReturnFlightId;
    }

    /**
     * The only way returnIndex changes besides the reset to -1 in an outbound refresh.
     */
    public void setReturnIndex(int returnIndex) {
        this.returnIndex = returnIndex;
    }

    /**
     * Stored only; the next outbound refresh replaces it with an empty list.
     */
    public void setSelectedReturnIds(List<Integer> selectedReturnIds) {
        this.selectedReturnIds = selectedReturnIds;
    }


}
