/*
 * Holds one remembered search: origin and destination airports, cabin string, onward and return
 * dates as strings, and a round-trip flag. Unlike the request DTOs, it does not implement
 * Serializable.
 */
package com.valvovia.tsal.dto.mbe.screen1request;

import com.valvovia.tsal.dto.Airport;

public class RecentSearchDTA {

    private Airport fromAirportDTOCC;

    private Airport toAirportDTOCC;

    private String classCabinetCC;

    private String onwardsDateCC;

    private String returnDateCC;

    /**
     * A Boolean rather than a boolean, so it has three states and reads as null until set;
     * unboxing it directly in a condition would then throw NullPointerException.
     */
    private Boolean roundTripCC;

    /**
     * Accessor names do not match the fields: this one returns toAirportDTOCC. Tools that map by
     * accessor see a property named airtortDestination, while field-based mappers such as Gson use
     * toAirportDTOCC.
     */
    public Airport getAirtortDestination() {
        return toAirportDTOCC;
    }

    public Airport getAirtortOrigin() {
        return fromAirportDTOCC;
    }

    public String getClassCabinet() {
        return classCabinetCC;
    }

    public String getOnwardsDate() {
        return onwardsDateCC;
    }

    public String getReturnDate() {
        return returnDateCC;
    }

    public Boolean getRoundTrip() {
        return roundTripCC;
    }

    public void setAirtortDestination(Airport toAirportDTOCC) {
        this.toAirportDTOCC = toAirportDTOCC;
    }

    public void setAirtortOrigin(Airport fromAirportDTOCC) {
        this.fromAirportDTOCC = fromAirportDTOCC;
    }

    public void setClassCabinet(String classCabinetCC) {
        this.classCabinetCC = classCabinetCC;
    }

    public void setOnwardsDate(String onwardsDateCC) {
        this.onwardsDateCC = onwardsDateCC;
    }

    public void setReturnDate(String returnDateCC) {
        this.returnDateCC = returnDateCC;
    }

    public void setRoundTrip(Boolean roundTripCC) {
        this.roundTripCC = roundTripCC;
    }

    @Override
    public String toString()
    {
        return "RecentSearchDTA{" +
                "fromAirportDTOCC=" + fromAirportDTOCC +
                ", toAirportDTOCC=" + toAirportDTOCC +
                ", classCabinetCC='" + classCabinetCC + '\'' +
                ", onwardsDateCC='" + onwardsDateCC + '\'' +
                ", returnDateCC='" + returnDateCC + '\'' +
                ", roundTripCC=" + roundTripCC +
                '}';
    }

}
