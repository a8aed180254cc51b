package com.valvovia.tsal.activitymbe;

import com.valvovia.tsal.dto.FlightPriceRow;
import com.valvovia.tsal.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

//This class compares two FlightPriceRow Objects by their from date.
public class FlightDateComparator implements Comparator<FlightPriceRow> {


    /**
     * Orders rows earliest first by from date. Both rows must have a non-null from date, or
     * compareTo throws.
     */
    private SimpleDateFormat fmt = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * This method compares the from dates of two FlightPriceRow Objects.
     *
     * @param detailsObj, detailsObj2
     * @return int
     */
    @Override
    public int compare(FlightPriceRow detailsObj,
                       FlightPriceRow detailsObj2) {
        Date date = null;
        Date date2 = null;

        try {
            date = detailsObj.getFromDate();
            date2 = detailsObj2.getFromDate();

        } catch (Exception parseException) {
            ToastUtils.logWarning("MBEDateComaparator",
                    "ParseException Occured-->"
                            + parseException.getMessage());
            throw parseException;
        }

        return date.compareTo(date2);

    }
}
