// Stand-in for the airline's server (used by tests and the start command): manage booking over the stored bookings -
// a member's upcoming trips, retrieve by PNR + last name, seat maps, saving seats/meals/passenger details, meal rule.
package stubs.server;

import static stubs.server.AirlineStubServer.*;
import static stubs.server.Network.*;
import com.google.gson.*;
import java.time.LocalDateTime;
import java.util.*;
import stubs.server.Booking.*;

final class Manage {
	static final String M = "/int/BookingEngineApi/manage/";
	final Network net; final Booking bk;

	Manage(AirlineStubServer s) {
		net = s.net; bk = s.booking;
		s.on("/int/api/loyalty/upcomingTrips", q -> {
			JsonObject m = s.members.auth(q); String id = s(m, "userId"), mail = Members.mail(m); JsonArray l = new JsonArray();
			synchronized (bk) {
				for (Bkg b : bk.bookings.values()) {
					List<Leg> j = b.journeys.get(0);
					if ((mail.equalsIgnoreCase(b.email) || b.pax.stream().anyMatch(p -> id.equals(s(p, "ffpNo.ffNo")) || mail.equalsIgnoreCase(s(p, "contactDetails.emailId", ""))))
							&& b.segments().get(b.segments().size() - 1).dep().isAfter(LocalDateTime.now()))
						l.add(o("pnrNo", b.pnr, "lastName", s(b.pax.get(0), "lastName"), "origin", j.get(0).o().code(), "destination", j.get(j.size() - 1).d().code(), "departureDate", DT.format(j.get(0).dep()),
								"passengerCount", "" + b.pax.size(), "tripType", b.journeys.size() > 1 ? "R" : "O", "noOfItinerary", "" + b.journeys.size()));
				}
			}
			return o("activePnrRes", l);
		});
		s.on(M + "retrievePNR", q -> {
			Bkg b = bk.booking(s(q.body(), "retrievePNRReq.pnrNo")); String ln = s(q.body(), "retrievePNRReq.lastName", "");
			if (b == null || b.pax.stream().noneMatch(p -> ln.equalsIgnoreCase(s(p, "lastName")))) throw fail(404, "PNR404", "No booking matches this PNR and last name");
			Sess x = bk.open(); x.booking = b;
			return o("retrievePNRRes", view(b, x));
		});
		s.on(M + "getSeatmap", q -> seatMap(q.body()));
		s.on(M + "saveChanges", q -> save(q.body()));
		s.on("/int/api/tsalApp/enableMealCriteria", q -> {
			JsonObject c = obj(q.body(), "mealCriteria"); Leg l = null; // the leg as booked: in the booking made at bookingTime, this flight from origin
			synchronized (bk) {
				for (Bkg b : bk.bookings.values()) for (Leg g : b.segments())
					if (l == null && b.created.equals(s(c, "bookingTime")) && g.no().replaceAll("\\D", "").equals(s(c, "flightNo", "").replaceAll("\\D", "")) && g.o().code().equals(s(c, "origin"))) l = g;
			}
			if (l == null) throw fail(404, "404", "Unknown flight");
			return o("statusCode", "200", "processStatus", "" + (l.min() < 90), "messageList", l.min() < 90 ? a(o("message", "Meals cannot be chosen on flights under 90 minutes")) : null); // the app shows messageList[0] whenever the list is there
		});
	}

	JsonObject view(Bkg b, Sess x) {
		JsonArray its = new JsonArray(), pax = new JsonArray(), pnr = new JsonArray(); int n = 0;
		for (List<Leg> j : b.journeys) {
			JsonArray segs = new JsonArray();
			for (Leg l : j) {
				JsonObject g = Booking.segment(l, ++n); JsonArray prefs = new JsonArray(); int sid = n;
				b.pax.stream().filter(p -> !"INF".equals(s(p, "travellerCode"))).forEach(p -> prefs.add(o("travellerId", i(p, "travellerId", 0), "segmentId", sid,
						"seatNo", b.seats.getOrDefault(s(p, "travellerId") + "/" + sid, ""), "mealCode", b.meals.getOrDefault(s(p, "travellerId") + "/" + sid, ""))));
				for (String[] kv : new String[][]{{"airlineCode", "UK"}, {"bookingClass", b.fam.rbd()}, {"fareFamily", b.fam.name()}, {"fareType", b.fam.cabinName()}}) g.addProperty(kv[0], kv[1]);
				g.add("listPaxPreference", prefs); segs.add(g);
			}
			its.add(o("travelDuration", dur(minutes(j)), "listFlightSegment", segs));
		}
		for (JsonObject p : b.pax) {
			pnr.add(o("travellerId", s(p, "travellerId"), "travellerCode", s(p, "travellerCode"), "title", s(p, "title"), "firstName", s(p, "firstName"), "lastName", s(p, "lastName"),
					"eTicketNumber", s(p, "eTicketNumber"), "associateAdultId", s(p, "associateAdultId")));
			if ("INF".equals(s(p, "travellerCode"))) continue;
			JsonObject v = p.deepCopy(); // an adult's infant is shown inside the adult; the app reads the pax type as travellerCode
			v.addProperty("paxType", b(p, "isPrimary") ? "PR" : s(p, "paxType")); // PR: the primary pax, whose contact is edited
			if (obj(p, "passportDetails") != null) v.add("passportDetails", iso(obj(p, "passportDetails")));
			b.pax.stream().filter(f -> s(p, "travellerId").equals(s(f, "associateAdultId"))).forEach(f -> v.add("infant", o("firstName", s(f, "firstName"), "middleName", s(f, "middleName", ""),
					"lastName", s(f, "lastName"), "DOB", isoDate(s(f, "DOB")), "travellerCode", s(f, "travellerCode"), "passportDetails", iso(obj(f, "passportDetails")), "wasPassportDetailsAvailable", obj(f, "passportDetails") != null)));
			pax.add(v);
		}
		return o("headers", Booking.headers(x), "pnrNo", b.pnr, "pnrCreationDate", b.created, "listItinerary", its, "listPax", pax, "paxPNR", pnr);
	}

	/** Stored dates (yyyy-MM-dd, as booked or saved) in the form the manage-booking answers use, yyyy-MM-dd'T'HH:mm:ss. */
	static String isoDate(String d) { return d != null && d.length() == 10 ? d + "T00:00:00" : d; }
	static JsonObject iso(JsonObject pp) {
		if (pp == null) return null;
		JsonObject c = pp.deepCopy();
		for (String k : new String[]{"expiryDate", "dateOfBirth"}) if (s(c, k) != null) c.addProperty(k, isoDate(s(c, k)));
		return c;
	}

	/** Seat columns and rows of the cabin of a booking class: business 4 abreast in the first rows, else 6. */
	boolean business(String rbd) { Family f = net.family(rbd == null ? "" : rbd.toUpperCase()); return f != null && f.cabin().equals("B"); }
	static String[] cols(boolean bus) { return bus ? new String[]{"A", "C", "D", "F"} : new String[]{"A", "B", "C", "D", "E", "F"}; }
	int[] rows(boolean bus) { JsonArray c = list(net.data, "seats"); return bus ? new int[]{1, c.get(1).getAsInt()} : new int[]{c.get(1).getAsInt() + 1, c.get(0).getAsInt()}; }

	/** Taken by others: a fixed share of seats per flight and day, plus seats held in other stored bookings. */
	boolean taken(Leg l, String seat, Bkg self) {
		if (new Random((l.no() + l.dep() + seat).hashCode()).nextInt(100) < list(net.data, "seats").get(2).getAsDouble() * 100) return true;
		synchronized (bk) {
			for (Bkg b : bk.bookings.values()) if (b != self) for (Map.Entry<String, String> e : b.seats.entrySet()) {
				Leg g = b.segments().get(sid(e.getKey()) - 1);
				if (e.getValue().equals(seat) && g.no().equals(l.no()) && g.dep().equals(l.dep())) return true;
			}
		}
		return false;
	}
	static int sid(String key) { return Integer.parseInt(key.substring(key.indexOf('/') + 1)); }

	Object seatMap(JsonObject body) {
		Sess x = bk.sess(body); JsonObject r = obj(body, "seatMapReq");
		Leg l = net.flight(s(r, "flightNo"), date(s(r, "boardDate", "")));
		if (l == null || !l.o().code().equalsIgnoreCase(s(r, "originCode", l.o().code()))) throw fail(404, "404", "No such flight on this date");
		boolean bus = business(s(r, "bookingClass")); String[] cs = cols(bus); int[] rr = rows(bus); Set<String> own = new HashSet<>();
		if (x.booking != null) x.booking.seats.forEach((k, v) -> { Leg g = x.booking.segments().get(sid(k) - 1); if (g.no().equals(l.no()) && g.dep().equals(l.dep())) own.add(v); });
		JsonArray columns = new JsonArray(), rows = new JsonArray();
		for (int c = 0; c < cs.length; c++) columns.add(o("index", cs[c], "characteristic", c == 0 || c == cs.length - 1 ? "W" : c == cs.length / 2 - 1 || c == cs.length / 2 ? "A" : "9"));
		for (int row = rr[0]; row <= rr[1]; row++) {
			JsonArray seats = new JsonArray();
			for (String c : cs) { boolean t = own.contains(row + c) || taken(l, row + c, x.booking); seats.add(o("index", c, "seatOccupation", t ? "O" : "F", "seatStatus", t ? "OCCUPIED" : "AVAILABLE", "listCharacteristic", a())); }
			rows.add(o("rowIndex", "" + row, "isExitRow", row == 12 || row == 13, "listColumnIndex", seats));
		}
		return o("seatMapRes", o("headers", Booking.headers(x), "aircraftType", l.min() > 200 ? "737" : "320", "airlineCode", "UK", "boardDate", s(r, "boardDate"), "cabinClass", bus ? "B" : "Y",
				"flightNo", l.no(), "originCode", l.o().code(), "destinationCode", l.d().code(), "listCabin", a(o("cabinNo", "1", "listColumn", columns, "listRow", rows)), "listRow", rows,
				"listColumn", columns, "seatMapDictionary", o("listFacility", a(), "listSeatCharacteristics", a(), "listSeatOccupation", a())));
	}

	/** Applies seat/meal/contact/passport/frequent-flyer edits all together, or none with messages saying why. */
	Object save(JsonObject body) {
		Sess x = bk.sess(body); Bkg b = x.booking;
		if (b == null) throw fail(400, "400", "Retrieve the booking first");
		List<Leg> segs = b.segments(); List<String> errs = new ArrayList<>(); List<Runnable> apply = new ArrayList<>(); Map<String, String> seats = new HashMap<>(b.seats), meals = new HashMap<>(b.meals);
		boolean bus = business(b.fam.rbd()); int[] rr = rows(bus);
		for (JsonObject u : objs(body, "updatePNRReq.paxUpdateList")) {
			String tid = s(u, "travellerId", ""); JsonObject p = b.pax.stream().filter(z -> tid.equals(s(z, "travellerId"))).findFirst().orElse(null);
			if (p == null) { errs.add("Unknown traveller " + tid); continue; }
			for (JsonObject pr : objs(u, "seatAndMealPrefList")) {
				int sg = i(pr, "segmentId", 0); String seat = s(pr, "SeatNo", "").trim().toUpperCase(), meal = s(pr, "mealCode", "").trim().toUpperCase(), key = tid + "/" + sg;
				if (sg < 1 || sg > segs.size()) { errs.add("Unknown segment " + sg); continue; }
				Leg l = segs.get(sg - 1); int row = seat.matches("\\d{1,2}[A-F]") ? Integer.parseInt(seat.replaceAll("\\D", "")) : -1;
				if (!seat.isEmpty() && !seat.equals(b.seats.get(key))) {
					if (row < rr[0] || row > rr[1] || !Arrays.asList(cols(bus)).contains(seat.substring(seat.length() - 1))) errs.add("Seat " + seat + " is not in your cabin");
					else if (taken(l, seat, b) || seats.entrySet().stream().anyMatch(e -> !e.getKey().equals(key) && sid(e.getKey()) == sg && e.getValue().equals(seat))) errs.add("Seat " + seat + " on " + l.no() + " is taken");
					else seats.put(key, seat);
				}
				if (s(pr, "mealCode") == null) continue;
				if (meal.isEmpty() || meal.equals("--")) meals.remove(key);
				else if (!meal.matches("[A-Z]{4}") || l.min() < 90 && !meal.equals(b.meals.get(key))) errs.add("Meal " + meal + " cannot be chosen on " + l.no());
				else meals.put(key, meal);
			}
			JsonObject cd = obj(u, "contactDetails"), pp = obj(u, "passportDetails"), ff = obj(u, "ffpNo"); String dob = s(u, "infant.DOB");
			if (cd != null && !s(cd, "emailId", "a@b.cc").matches(Members.MAIL)) errs.add("Enter a valid e-mail");
			apply.add(() -> {
				if (cd != null) p.add("contactDetails", cd);
				if (ff != null) p.add("ffpNo", ff);
				if (pp != null) { if (s(pp, "passportNumber") != null) pp.addProperty("passportNumber", reveal(s(pp, "passportNumber"))); p.add("passportDetails", pp); p.addProperty("wasPassportDetailsAvailable", true); }
				if (dob != null) b.pax.stream().filter(z -> tid.equals(s(z, "associateAdultId"))).forEach(z -> z.addProperty("DOB", dob));
			});
		}
		JsonArray msgs = new JsonArray();
		synchronized (bk) {
			if (errs.isEmpty()) { apply.forEach(Runnable::run); b.seats.clear(); b.seats.putAll(seats); b.meals.clear(); b.meals.putAll(meals); }
			else errs.forEach(e -> msgs.add(o("type", "e", "message", e)));
		}
		JsonObject v = view(b, x);
		return o("updatePNRRes", o("headers", v.get("headers"), "pnrNo", b.pnr, "listItinerary", v.get("listItinerary"), "listPax", v.get("listPax"), "messages", msgs));
	}
}
