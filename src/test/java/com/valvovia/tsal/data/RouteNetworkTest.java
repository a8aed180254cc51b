/*
 * Fetches the ODData route network from the local server, saves it with saveFlightPairs and checks
 * what the picker queries return. Both tests fetch and save afresh, then compare each query either
 * with the decoded Book or with another query.
 */
package com.valvovia.tsal.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.database.schema.VistaraDbHelper;
import com.valvovia.tsal.dto.Airport;
import com.valvovia.tsal.dto.flightAirportPairs2.Book;
import com.valvovia.tsal.dto.flightAirportPairs2.ODpairs;
import com.valvovia.tsal.net.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.valvovia.tsal.AppTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The route network from ODData, saved by saveFlightPairs and read back by the pickers' queries. */
@RunWith(AppTestRunner.class)
public class RouteNetworkTest extends ServerTest {

    @Test
    public void routeNetworkIsSavedAndReadBackByThePickers() throws Exception {
        // The cast fails if get returned an ApiError or null instead of a decoded Book.
        Book book = (Book) get(ApiUrls.odDataUrl(), Book.class);
        VistaraDbHelper db = VistaraDbHelper.getInstance(context);
        db.saveFlightPairs(book);

        // findFirst().get() throws if no pair has DEL as its origin, so the fetched network must
        // contain DEL.
        ODpairs delhi = (ODpairs) book.getOriginDestination().getODpairs().stream()
                .filter(p -> "DEL".equals(((ODpairs) p).getOriginCode())).findFirst().get();
        ODpairs stored = db.getOriginDestinationPair(delhi.getOriginName(), "DEL");
        assertEquals(delhi.getDestCodes(), stored.getDestCodes());
        assertEquals(delhi.getCountryNames(), stored.getCountryNames());
        assertEquals(delhi.getDestCodes(), db.getDestinationAirportCodes("", "DEL"));

        List<Airport> origins = db.getAirportList(true);
        // The origin list holds one airport per OD pair, so the two counts must match.
        assertEquals(book.getOriginDestination().getODpairs().size(), origins.size());
        assertTrue(origins.stream().anyMatch(a -> "DEL".equals(a.getAirportCode()) && "IN".equals(a.getCountryCode())));
    }

    @Test
    public void destinationPickerAndPairListShowTheRightEnds() throws Exception {
        VistaraDbHelper db = VistaraDbHelper.getInstance(context);
        db.saveFlightPairs((Book) get(ApiUrls.odDataUrl(), Book.class));

        // destination picker: each destination code with its own country (e.g. DXB in the UAE)
        Map<String, String> countryOf = new HashMap<>();
        db.getAirportList(true).forEach(a -> countryOf.put(a.getAirportCode(), a.getCountryName()));
        List<Airport> destinations = db.getAirportList(false);
        assertTrue(destinations.stream().anyMatch(a -> "DXB".equals(a.getAirportCode())));
        for (Airport to : destinations) {
            // A destination code that never appears as an origin has no entry in countryOf, so
            // this assertion then expects its country name to be null; the code itself is the
            // failure message.
            assertEquals(to.getAirportCode(), countryOf.get(to.getAirportCode()), to.getCountryName());
        }

        // one pair per row: its origin's code and its own destination
        for (ODpairs pair : db.getOriginDestinationPairList()) {
            // Each row of the pair list carries exactly one destination, and that destination must
            // be among its origin's destination codes.
            assertEquals(1, pair.getDestCodes().size());
            assertTrue(db.getDestinationAirportCodes("", pair.getOriginCode()).contains(pair.getDestCodes().get(0)));
        }
    }
}
