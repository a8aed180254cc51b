// Stand-in for the airline's server (used by tests and the start command): booking engine - fare calendar, flight
// search, fare choice, passengers, promo codes, booking sessions (jsessionId + numeric pageTicket; idle expiry A0001,
// unknown A0003) and a billing stand-in that declines unless acceptPayments(true), then stores the booking (a card in an
// enrolled range first passes the issuer's 3-D Secure page, which authenticates only while payments are accepted); the
// upgrade offer after booking, from the booked fare family and route.
package stubs.server;

import static stubs.server.AirlineStubServer.*;
import static stubs.server.Network.*;
import com.google.gson.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

final class Booking {
	static final String B = "/int/BookingEngineApi/booking/";
	final AirlineStubServer srv; final Network net;
	long idle = Long.getLong("stub.sessionIdleSeconds", 900) * 1000, ticketNo = 2281000000000L;
	final Map<String, Sess> sessions = new HashMap<>();
	final Map<String, Bkg> bookings = new LinkedHashMap<>();
	final List<JsonObject> records = new ArrayList<>(); // promo mappings and guest PNRs as received
	final Random rnd = new Random();

	static final class Sess {
		String id, cur = "INR", sym = "\u20b9"; int ticket = 1, ad, ch, inf, fee; long last = System.currentTimeMillis(); boolean expired, round; double rate = 1, pct;
		final Map<Integer, List<Leg>> flights = new HashMap<>(); final Map<Integer, Integer> legOf = new HashMap<>();
		final Map<String, Integer> recIds = new HashMap<>(); final Map<Integer, Object[]> recs = new HashMap<>(); // id -> {family, outbound price, return price}
		List<List<Leg>> chosen; Family fam; int[] price; List<JsonObject> pax; String pnr, md; Bkg booking; // md: the pending 3-D Secure check
	}
	/** A stored booking; pax keep the manage-booking ListPax fields (travellerCode ADT/CHD/INF, paxType PR/AC as the app sends them) plus eTicketNumber, associateAdultId, DOB. */
	static final class Bkg {
		String pnr, email, created; List<List<Leg>> journeys; Family fam; List<JsonObject> pax = new ArrayList<>(); JsonArray fares;
		final Map<String, String> seats = new HashMap<>(), meals = new HashMap<>(); // "travellerId/segmentId" -> seat, meal code
		List<Leg> segments() { List<Leg> l = new ArrayList<>(); journeys.forEach(l::addAll); return l; }
	}

	Booking(AirlineStubServer s) {
		srv = s; net = s.net;
		s.on("/int/api/Androidminimumfare", this::calendar);
		s.on(B + "flightSearch", this::search);
		s.on(B + "getfare", this::fare);
		s.on(B + "passengerDetails", this::passengers);
		s.on(B + "extendSession", q -> {
			Sess x; synchronized (this) { x = sessions.get(s(hdr(q.body()), "jsessionId", "-")); }
			boolean ok = x != null && !x.expired && System.currentTimeMillis() - x.last <= idle;
			return o("headers", ok ? headers(sess(q.body())) : hdr(q.body()), "status", ok);
		});
		s.on(B + "getObFee", q -> {
			Sess x = sess(q.body()); String type = s(q.body(), "obFeeReq.cardType", "VI").toUpperCase();
			if (x.pax == null) throw fail(400, "400", "Passenger details are missing");
			if (!type.matches("VI|CA|MC|AX|DC")) throw fail(400, "A000G", "This card type is not accepted");
			x.fee = (type.equals("AX") ? 300 : 250) * x.chosen.size();
			JsonArray f = paxFares(x, x.fee);
			return o("obFeeRes", o("headers", headers(x), "listPaxFare", f, "paymentEncryptedToken", UUID.randomUUID().toString(), "threeDSProvider", "AMADEUS",
					"totalConvienenceCost", sum(f, "totalConvenienceFee"), "totalCost", sum(f, "totalAmount")));
		});
		s.on(B + "tdsAuthentication", q -> o("tdsAuthRes", pay(q.body(), "tdsAuthReq")));
		s.on(B + "confirmPayment", q -> o("confirmBookingRes", pay(q.body(), "confirmBookingReq")));
		s.on(ACS, this::issuer);
		s.on("/int/3DSAuthenticator/PaymentAuhorization", q -> "<html><body><form><input type=\"hidden\" name=\"MD\" value=\"" + form(q.raw(), "MD")
				+ "\"/><input type=\"hidden\" name=\"PaRes\" value=\"" + form(q.raw(), "PaRes") + "\"/></form></body></html>");
		s.on(B + "plusgradeUpgrade", this::upgrade);
		s.on("/promotion_api/promoCodeRequest", this::promo);
		s.on("/promotion_api/savePNRPromotionMapping", q -> record(obj(q.body(), "pnrPromotionMapping")));
		s.on("/int/api/savePNR", q -> o("pnr", s(record(obj(q.body(), "savePnr")), "pnr")));
		for (JsonElement e : list(net.data, "bookings")) seed(e.getAsJsonArray());
	}

	/** A booking of the data, made at start: PNR, route, days ahead, fare family, contact e-mail and phone, passengers [type, title, first, last, age in years]. */
	void seed(JsonArray a) {
		String[] od = a.get(1).getAsString().split("-"); Sess x = new Sess(); x.pnr = a.get(0).getAsString(); x.pax = new ArrayList<>();
		x.chosen = List.of(net.journeys(od[0], od[1], today().plusDays(a.get(2).getAsInt())).get(0)); x.fam = net.family(a.get(3).getAsString());
		x.price = new int[]{net.price(x.chosen.get(0), x.fam)};
		for (JsonElement e : a.get(6).getAsJsonArray()) {
			JsonArray p = e.getAsJsonArray(); String t = p.get(0).getAsString(); int n = x.pax.size() + 1;
			x.pax.add(o("travellerId", n, "travellerCode", t, "paxType", n == 1 ? "PR" : "AC", "title", p.get(1), "firstName", p.get(2), "lastName", p.get(3),
					"DOB", "" + today().minusDays(Math.round(p.get(4).getAsDouble() * 365.25)), "associateAdultId", t.equals("INF") ? "1" : null, "contactDetails", n > 1 ? null
							: o("emailId", a.get(4), "emailIndex", 0, "phoneDetails", a(o("OverSeasCode", "+91", "phoneNo", a.get(5), "type", "M1")))));
			if (t.equals("ADT")) x.ad++; else if (t.equals("CHD")) x.ch++; else x.inf++;
		}
		confirm(x);
	}

	synchronized JsonObject record(JsonObject p) {
		if (p == null || booking(s(p, "pnr")) == null) throw fail(404, "404", "Unknown PNR");
		records.add(p);
		return p;
	}
	static int sum(JsonArray a, String k) { int t = 0; for (JsonElement e : a) t += i(e, k, 0); return t; }
	/** A field of a posted form (application/x-www-form-urlencoded), "" when absent. */
	static String form(String raw, String k) { return java.net.URLDecoder.decode(raw.replaceAll("^(?:.*&)?" + k + "=([^&]*).*|.*", "$1"), java.nio.charset.StandardCharsets.UTF_8); }

	// ---- sessions ----
	static JsonObject hdr(JsonObject body) {
		if (s(body, "headers.jsessionId") != null) return obj(body, "headers");
		for (String k : body.keySet()) if (obj(body, k + ".headers") != null) return obj(body, k + ".headers");
		return new JsonObject();
	}
	static JsonObject headers(Sess x) { return o("jsessionId", x.id, "pageTicket", x.ticket); }
	synchronized Sess open() { Sess x = new Sess(); x.id = UUID.randomUUID().toString().replace("-", "").toUpperCase(); sessions.put(x.id, x); return x; }
	/** The live session named in the request headers; renews its pageTicket. */
	synchronized Sess sess(JsonObject body) {
		Sess x = sessions.get(s(hdr(body), "jsessionId", "-"));
		if (x == null) throw fail(401, "A0003", "Your booking session is not valid. Please start again.");
		if (x.expired |= System.currentTimeMillis() - x.last > idle) throw fail(401, "A0001", "Your session has timed out. Please start again.");
		x.last = System.currentTimeMillis(); x.ticket++;
		return x;
	}
	synchronized Bkg booking(String pnr) { return pnr == null ? null : bookings.get(pnr.trim().toUpperCase()); }

	// ---- prices (INR in the network; shown in the point-of-sale currency) ----
	static void currency(Sess x, String c) {
		for (JsonObject p : objs(Content.C, "sourceCountries")) if (c.equalsIgnoreCase(s(p, "countryCode")) || c.equalsIgnoreCase(s(p, "currencyCode"))) {
			x.cur = s(p, "currencyCode"); x.sym = s(p, "symbol"); x.rate = p.get("rate").getAsDouble();
		}
	}
	static int conv(Sess x, double inr) { return (int) Math.round(inr * x.rate); }
	/** Totals per pax type: base fare (child 75%, infant 10%), taxes, convenience fee (not for infants), amount. */
	JsonArray paxFares(Sess x, int fee) {
		JsonArray out = new JsonArray(); double adult = Arrays.stream(x.price).sum() * (1 - x.pct);
		Object[][] types = {{"ADT", x.ad, 1.0}, {"CHD", x.ch, 0.75}, {"INF", x.inf, 0.1}};
		for (Object[] t : types) {
			int n = (int) t[1], base = conv(x, adult * (double) t[2]) * n, tax = 0, f = t[0].equals("INF") ? 0 : conv(x, fee) * n;
			List<String> codes = new ArrayList<>(), vals = new ArrayList<>(), desc = new ArrayList<>();
			for (JsonElement e : list(net.data, "taxes")) {
				JsonArray tx = e.getAsJsonArray(); int v = (int) Math.round(base * tx.get(2).getAsDouble());
				codes.add(tx.get(0).getAsString()); desc.add(tx.get(1).getAsString()); vals.add("" + v); tax += v;
			}
			if (n > 0) out.add(o("paxType", t[0], "noOfPax", n, "baseFare", base, "totalTax", tax, "totalConvenienceFee", f, "totalAmount", base + tax + f,
					"totalAmt", "" + (base + tax + f), "taxList", o("taxCode", codes, "taxValue", vals, "taxDescription", desc)));
		}
		return out;
	}

	/** Fare calendar: the cheapest economy fare of each day in the window. */
	Object calendar(Req q) {
		JsonObject b = q.body(); String o = s(b, "origin", ""), d = s(b, "destination", ""); Sess x = new Sess();
		if (!net.serves(o, d)) throw fail(400, "400", "We do not fly from " + o + " to " + d);
		LocalDate from = date(s(b, "departure.start", "")), to = date(s(b, "departure.end", ""));
		from = from == null || from.isBefore(today()) ? today() : from;
		to = to == null ? from.plusDays(30) : to.isAfter(lastDay()) ? lastDay() : to;
		list(b, "currencies").forEach(c -> currency(x, c.getAsString()));
		JsonArray h = new JsonArray();
		for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
			int p = net.cheapest(o, d, day, "E");
			h.add(o("date", "" + day, "fares", a(o("priceSpecification", o("currencyCode", x.cur, "currencySymbol", x.sym, "soldOut", p < 0, "totalPrice", Math.max(0, conv(x, p)),
					"usdTotalPrice", Math.max(0, p * 0.012))))));
		}
		return o("histogram", h);
	}

	/** Search: per journey the day's flights, each with its families; a recommendation = family + outbound price + return price. */
	Object search(Req q) {
		JsonObject f = obj(q.body(), "flightSearchReq"); List<JsonObject> legs = objs(f, "listItinerary");
		boolean round = "R".equalsIgnoreCase(s(f, "tripType", "O")), offer = b(f, "armedForces") || b(f, "student") || b(f, "seniorCitizen");
		int ad = i(f, "adults", 1), ch = i(f, "children", 0), inf = i(f, "infants", 0);
		String err = legs.size() != (round ? 2 : 1) ? "Give one itinerary per journey" : ad < 1 || ad + ch > 9 || inf > ad || ch < 0 || inf < 0 ? "Choose 1-9 adults and children, and no more infants than adults" : null;
		List<List<List<Leg>>> js = new ArrayList<>();
		for (int k = 0; err == null && k < legs.size(); k++) {
			JsonObject l = legs.get(k); LocalDate day = date(s(l, "boardDate", ""));
			if (!net.serves(s(l, "originCode"), s(l, "destinationCode"))) err = "We do not fly from " + s(l, "originCode") + " to " + s(l, "destinationCode");
			else if (day == null || day.isBefore(today()) || day.isAfter(lastDay()) || k == 1 && day.isBefore(date(s(legs.get(0), "boardDate")))) err = "Choose travel dates in order, from today to " + lastDay();
			else if (js.add(net.journeys(s(l, "originCode"), s(l, "destinationCode"), day)) && js.get(k).isEmpty())
				err = "No flights from " + net.airport(s(l, "originCode")).city() + " to " + net.airport(s(l, "destinationCode")).city() + " on " + day + ". Please choose another date.";
		}
		if (err != null) throw fail(400, "400", err);
		Sess x = open(); x.round = round; x.ad = ad; x.ch = ch; x.inf = inf;
		currency(x, s(f, "sourceCountry", "IN"));
		for (JsonElement p : list(net.data, "promos")) if (p.getAsJsonArray().get(2).getAsString().equalsIgnoreCase(s(f, "couponCode"))) x.pct = p.getAsJsonArray().get(3).getAsInt() / 100.0;
		String kind = offer ? "offer" : s(f, "cabinClass", "E").substring(0, 1).toUpperCase(); List<Family> fams = net.families(kind);
		JsonArray its = new JsonArray(), rules = new JsonArray();
		for (int k = 0; k < legs.size(); k++) {
			JsonObject l = legs.get(k); Airport from = net.airport(s(l, "originCode")), to = net.airport(s(l, "destinationCode"));
			JsonArray flights = new JsonArray(), dates = new JsonArray();
			for (List<Leg> j : js.get(k)) {
				int id = x.flights.size() + 1, least = Integer.MAX_VALUE; JsonArray ffs = new JsonArray(), segs = new JsonArray();
				x.flights.put(id, j); x.legOf.put(id, k);
				for (Family fam : fams) {
					int mine = net.price(j, fam); Set<Integer> others = new TreeSet<>();
					for (List<Leg> j2 : round ? js.get(1 - k) : List.of(List.<Leg>of())) others.add(j2.isEmpty() ? 0 : net.price(j2, fam));
					for (int other : others) {
						int po = k == 0 ? mine : other, pi = k == 0 ? other : mine, tot = conv(x, (po + pi) * (1 - x.pct)), rid;
						synchronized (this) { rid = x.recIds.computeIfAbsent(fam.code() + po + "/" + pi, z -> x.recIds.size() + 1); x.recs.put(rid, new Object[]{fam, po, pi}); }
						JsonArray cls = new JsonArray();
						j.forEach(g -> cls.add(o("fareSeqClass", fam.rbd(), "fareSeqClassDesc", fam.cabinName())));
						ffs.add(o("fareFamily", fam.name(), "fareFamilyCode", fam.code(), "recommendationId", rid, "totalFare", tot, "strikeOutFare", conv(x, po + pi), "fareClass", cls));
						least = Math.min(least, tot);
					}
				}
				for (Leg g : j) segs.add(segment(g, segs.size() + 1));
				flights.add(o("flightId", id, "elapsedFlyingtime", "" + j.stream().mapToInt(Leg::min).sum(), "tripDuration", dur(minutes(j)), "leastPrice", least,
						"noOfFlightStops", j.size() - 1, "listFlightSegment", segs, "listFareFamily", ffs));
			}
			for (LocalDate d = date(s(l, "boardDate")).minusDays(3), e = d.plusDays(7); d.isBefore(e); d = d.plusDays(1)) {
				int p = d.isBefore(today()) || d.isAfter(lastDay()) ? -2 : net.cheapest(from.code(), to.code(), d, kind);
				if (p > -2) dates.add(o("boardDate", d + " 00:00:00", "startingFare", Math.max(0, conv(x, p * (1 - x.pct)))));
			}
			its.add(ends(o("currencyCode", x.cur, "listDate", dates, "listFlight", flights), from, to));
		}
		fams.forEach(fam -> rules.add(Content.fareRule(fam)));
		return o("flightSearchRes", o("headers", headers(x), "listItinerary", its, "messages", a(), "fareRulesCountry", rules, "fareRulesCountryReturn", round ? rules : a(), "publicKey", publicKey()));
	}

	/** Both ends' fields under every name the app's DTOs use (originName, orgLocation, orgTermianl, destinationLocationaName, ...). */
	static JsonObject ends(JsonObject g, Airport f, Airport t) {
		for (int k = 0; k < 2; k++) {
			Airport a = k == 0 ? f : t; String p = k == 0 ? "origin" : "destination";
			String[][] kv = {{p + "Code", a.code()}, {p + "LocationCode", a.code()}, {p + "Name", a.city()}, {p + "Terminal", a.terminal()}, {p + "CountryCode", a.country()},
					{p + "CountryName", a.countryName()}, {k == 0 ? "originLocationName" : "destinationLocationaName", a.name()}, {k == 0 ? "orgLocation" : "desLocation", a.name()}, {k == 0 ? "orgTermianl" : "desTerminal", a.terminal()}};
			for (String[] x : kv) g.addProperty(x[0], x[1]);
		}
		return g;
	}
	/** A flight segment; its number is bare (801), as the screens put the airline code before it. */
	static JsonObject segment(Leg l, int id) {
		return ends(o("flightNo", l.no().replaceAll("\\D", ""), "departureDateTime", DT.format(l.dep()), "arrivalDateTime", DT.format(l.arr()), "travelDuration", dur(l.min()), "noOfStops", 0, "segmentId", id), l.o(), l.d());
	}
	/** One line per journey (the ListItinerary of the fare, passenger and payment answers). */
	static JsonArray itineraries(List<List<Leg>> js, Family fam) {
		JsonArray r = new JsonArray();
		for (List<Leg> j : js) {
			StringJoiner no = new StringJoiner(" / "); Leg f = j.get(0), l = j.get(j.size() - 1);
			j.forEach(g -> no.add(g.no()));
			r.add(ends(o("flightNo", "" + no, "departureDateTime", DT.format(f.dep()), "arrivalDateTime", DT.format(l.arr()), "travelDuration", dur(minutes(j)), "noOfStops", j.size() - 1, "fareFamily", fam.name()), f.o(), l.d()));
		}
		return r;
	}

	/** Keeps the chosen flights (one per journey) and recommendation in the session. */
	Object fare(Req q) {
		Sess x = sess(q.body()); Object[] rec = x.recs.get(i(q.body(), "fareReq.recommendationId", -1)); List<JsonObject> fl = objs(q.body(), "fareReq.listFlight");
		if (rec == null || fl.size() != (x.round ? 2 : 1)) throw fail(400, "400", "Choose one flight per journey and a fare");
		List<List<Leg>> chosen = new ArrayList<>(Collections.nCopies(fl.size(), List.<Leg>of()));
		for (JsonObject f : fl) {
			int id = i(f, "flightId", -1); Integer k = x.legOf.get(id);
			if (k == null || k >= fl.size() || !chosen.get(k).isEmpty() || net.price(x.flights.get(id), (Family) rec[0]) != (int) rec[1 + k]) throw fail(400, "400", "The flights do not match the fare");
			chosen.set(k, x.flights.get(id));
		}
		x.chosen = chosen; x.fam = (Family) rec[0]; x.pax = null; x.price = x.round ? new int[]{(int) rec[1], (int) rec[2]} : new int[]{(int) rec[1]};
		return o("fareRes", o("headers", headers(x), "listItinerary", itineraries(chosen, x.fam), "listPaxFare", paxFares(x, 0)));
	}

	static LocalDate day(String s) {
		for (String p : new String[]{"yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy", "dd-MMM-yyyy", "yyyy-MM-dd HH:mm:ss"}) try { return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern(p, Locale.US)); } catch (RuntimeException e) { }
		return null;
	}

	/** Checks and attaches the passengers (counts, names, child/infant ages, infant per adult, contact, passports abroad). */
	Object passengers(Req q) {
		Sess x = sess(q.body());
		if (x.chosen == null) throw fail(400, "400", "Choose your flights first");
		List<JsonObject> px = new ArrayList<>(); List<String> errs = new ArrayList<>(); Set<String> adults = new HashSet<>(); int[] n = new int[4];
		objs(q.body(), "addPaxReq.passengers").forEach(p -> px.add(p.deepCopy()));
		LocalDate first = x.chosen.get(0).get(0).dep().toLocalDate(), last = x.chosen.get(x.chosen.size() - 1).get(0).dep().toLocalDate();
		boolean abroad = x.chosen.stream().flatMap(List::stream).anyMatch(l -> !l.o().country().equals(l.d().country()));
		for (JsonObject p : px) {
			String t = s(p, "travellerCode", "ADT").toUpperCase(), nm = s(p, "firstName", "") + " " + s(p, "lastName", ""), pn = reveal(s(p, "passportDetails.passportNumber", ""));
			LocalDate dob = day(s(p, "DOB", "-")), exp = day(s(p, "passportDetails.expiryDate", "-")); long age = dob == null ? -1 : Period.between(dob, first).toTotalMonths() / 12;
			if (s(p, "travellerId") == null) p.addProperty("travellerId", n[3] + 1);
			n[3] = Math.max(n[3], i(p, "travellerId", 0));
			if (s(p, "travellerCode") == null) p.addProperty("travellerCode", t);
			if (!nm.matches("[A-Za-z][A-Za-z .'-]* [A-Za-z][A-Za-z .'-]*")) errs.add("Enter a valid name for passenger " + s(p, "travellerId"));
			if (t.equals("CHD") && (age < 2 || age > 11) || t.equals("INF") && (age < 0 || age > 1)) errs.add(nm + ": the date of birth does not fit a " + (t.equals("CHD") ? "child (2-11)" : "infant (under 2)"));
			if (t.equals("INF") && !adults.remove(s(p, "associateAdultId", "-"))) errs.add(nm + ": each infant needs a different adult");
			if (!t.matches("CHD|INF")) adults.add(s(p, "travellerId"));
			n[t.equals("INF") ? 2 : t.equals("CHD") ? 1 : 0]++;
			if (abroad && (pn.isBlank() || exp == null || !exp.isAfter(last))) errs.add(nm + ": a passport valid after the trip is required");
			if (!pn.isBlank()) obj(p, "passportDetails").addProperty("passportNumber", pn);
		}
		JsonObject lead = px.stream().filter(p -> !s(p, "travellerCode", "ADT").matches("CHD|INF")).findFirst().orElse(new JsonObject());
		if (!s(lead, "contactDetails.emailId", "").matches(Members.MAIL) || !s(lead, "contactDetails.phoneDetails", "").matches(".*\"phoneNo\":\"\\d{6,15}\".*")) errs.add("A valid contact e-mail and phone number are required");
		if (n[0] != x.ad || n[1] != x.ch || n[2] != x.inf) errs.add("Give " + x.ad + " adult(s), " + x.ch + " child(ren) and " + x.inf + " infant(s) as searched");
		if (!errs.isEmpty()) throw fail(400, "400", String.join("; ", errs));
		x.pax = px;
		synchronized (this) { String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"; while (x.pnr == null || bookings.containsKey(x.pnr)) { x.pnr = ""; for (int k = 0; k < 6; k++) x.pnr += abc.charAt(rnd.nextInt(32)); } }
		return o("addPaxRes", o("headers", headers(x), "listItinerary", itineraries(x.chosen, x.fam), "listPaxFare", paxFares(x, 0), "travellerInfoList", px, "messages", a(), "preBookPNR", x.pnr));
	}

	/**
	 * tdsAuthentication / confirmPayment: declined (402, P0001) unless payments are accepted; then the booking is stored
	 * (non-3DS), or for a card in an enrolled range tdsAuthentication answers the security block of the issuer's page
	 * (acsUrl, pareq, merchantData) and confirmPayment stores the booking once it brings the page's PaRes "Y".
	 */
	JsonObject pay(JsonObject body, String root) {
		Sess x = sess(body);
		if (x.booking == null) {
			String card = reveal(s(body, root + ".paymentDetails.cardNumber", "")).replaceAll("\\s", ""); int sum = 0;
			for (int k = 0; k < card.length(); k++) { int d = card.charAt(card.length() - 1 - k) - '0'; sum += k % 2 == 0 ? d : d * 2 % 10 + d * 2 / 10; }
			if (x.pax == null) throw fail(400, "400", "Passenger details are missing");
			if (card.matches("\\d{12,19}") && sum % 10 != 0) throw fail(400, "P0002", "The card number is not valid");
			if (!srv.accepts()) throw fail(402, "P0001", "The payment was declined. Your booking is not confirmed.");
			if (card.matches("\\d{12,19}") && enrolled(card)) {
				x.md = UUID.randomUUID().toString().replace("-", "");
				// The PaReq built here is Base64 of a small JSON object holding md, amount,
				// currency and the masked card. The issuer page below checks it only by looking
				// for the session's md inside it. In 3-D Secure 1.0, by contrast, the PaReq is a
				// compressed, Base64-encoded XML message.
				String req = GSON.toJson(o("md", x.md, "amount", sum(paxFares(x, x.fee), "totalAmount"), "currency", x.cur, "card", "XXXX" + card.substring(card.length() - 4)));
				return o("headers", headers(x), "isNon3dsPayment", false, "messages", a(), "security", o("acsUrl", srv.baseUrl() + ACS, "merchantData", x.md,
						"pareq", Base64.getEncoder().encodeToString(req.getBytes(java.nio.charset.StandardCharsets.UTF_8))));
			}
			if (x.md != null && !"Y".equals(s(body, root + ".pares"))) throw fail(402, "P0001", "The card's 3-D Secure check failed. Your booking is not confirmed.");
			confirm(x);
		}
		Bkg b = x.booking; JsonArray pas = new JsonArray(), fares = new JsonArray(); StringJoiner route = new StringJoiner(",");
		b.pax.forEach(p -> pas.add(o("title", s(p, "title"), "firstName", s(p, "firstName"), "middleName", s(p, "middleName", ""), "lastName", s(p, "lastName"), "travellerCode", s(p, "travellerCode"),
				"travellerId", s(p, "travellerId"), "paxType", s(p, "paxType"), "eTicketNumber", s(p, "eTicketNumber"))));
		b.journeys.forEach(j -> route.add(j.get(0).o().code() + "-" + j.get(j.size() - 1).d().code()));
		b.fares.forEach(f -> fares.add(o("paxType", s(f, "paxType"), "baseFare", s(f, "baseFare"), "totalTax", s(f, "totalTax"), "serviceFee", s(f, "totalConvenienceFee"), "totalAmount", s(f, "totalAmount"), "tripItin", "" + route)));
		return o("headers", headers(x), "pnrNumber", b.pnr, "isNon3dsPayment", true, "listItinerary", itineraries(b.journeys, b.fam), "passengers", pas, "listPaxFare", fares, "messages", a(), "security", new JsonObject());
	}

	synchronized void confirm(Sess x) {
		Bkg b = new Bkg(); b.pnr = x.pnr; b.journeys = x.chosen; b.fam = x.fam; b.fares = paxFares(x, x.fee); b.created = DT.format(LocalDateTime.now());
		for (JsonObject p : x.pax) {
			String ff = s(p, "ffpNo", ""); JsonObject pp = obj(p, "passportDetails");
			for (JsonObject ph : objs(p, "contactDetails.phoneDetails")) // the country code kept as manage booking reads and sends it (+91); the booking form sends 91
				if (s(ph, "OverSeasCode", "").matches("\\+?\\d+")) ph.addProperty("OverSeasCode", "+" + s(ph, "OverSeasCode").replace("+", ""));
			b.pax.add(o("travellerId", i(p, "travellerId", 0), "travellerCode", s(p, "travellerCode"), "paxType", s(p, "paxType", "AC"), "title", s(p, "title", ""), "firstName", s(p, "firstName"),
					"middleName", s(p, "middleName", ""), "lastName", s(p, "lastName"), "isPrimary", b.pax.isEmpty(), "DOB", s(p, "DOB"), "associateAdultId", s(p, "associateAdultId"),
					"eTicketNumber", "" + ticketNo++, "ffpNo", o("ffNo", ff, "ffCompany", ff.isEmpty() ? "" : s(p, "airlinesCode", "UK")), "passportDetails", pp, "wasPassportDetailsAvailable", pp != null,
					"contactDetails", obj(p, "contactDetails") == null ? o("emailId", "", "emailIndex", 0, "phoneDetails", a()) : obj(p, "contactDetails")));
		}
		b.email = s(b.pax.get(0), "contactDetails.emailId", "");
		bookings.put(b.pnr, b); x.booking = b;
		System.out.println("[airline-stub] booking confirmed: " + b.pnr);
	}

	// ---- 3-D Secure: the card issuer's page (ACS) and the enrolled card ranges ----
	static final String ACS = "/acs/authenticate";
	boolean enrolled(String card) {
		for (JsonElement r : list(net.data, "tdsEnrolled")) if (card.compareTo(r.getAsJsonArray().get(0).getAsString()) >= 0 && card.compareTo(r.getAsJsonArray().get(1).getAsString() + "~") <= 0) return true;
		return false;
	}
	/** The issuer's page: checks the posted PaReq against its MD and sends the cardholder's browser on to TermUrl with the PaRes (Y while payments are accepted). */
	String issuer(Req q) {
		String md = form(q.raw(), "MD"), term = form(q.raw(), "TermUrl"), req; boolean known;
		try { req = new String(Base64.getDecoder().decode(form(q.raw(), "PaReq")), java.nio.charset.StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { req = ""; }
		synchronized (this) { known = sessions.values().stream().anyMatch(z -> md.equals(z.md)) && req.contains("\"md\":\"" + md + "\""); }
		if (!known || term.isEmpty()) throw fail(400, "400", "Unknown authentication request");
		// PaRes is posted as the bare letter Y or N, picked only by whether payments are accepted,
		// and pay() compares the pares field with "Y". In 3-D Secure 1.0, by contrast, the PaRes
		// is a signed, compressed, Base64-encoded XML message that carries this status, and the
		// merchant side verifies its signature.
		return "<html><body onload=\"document.forms[0].submit()\"><p>Verifying your card</p><form method=\"post\" action=\"" + term + "\"><input type=\"hidden\" name=\"MD\" value=\"" + md
				+ "\"/><input type=\"hidden\" name=\"PaRes\" value=\"" + (srv.accepts() ? "Y" : "N") + "\"/></form></body></html>";
	}

	/** The upgrade offer after booking: per flight, a bid for the next cabin when the data's rules name the booked fare family and the route (either way). */
	Object upgrade(Req q) {
		JsonObject r = obj(q.body(), "plusgradeUpgradeReq"); Bkg b = booking(s(r, "pnr")); JsonArray fl = new JsonArray(); boolean any = false;
		if (b == null || b.pax.stream().noneMatch(p -> s(r, "lastName", "").equalsIgnoreCase(s(p, "lastName")))) throw fail(404, "404", "No booking matches this PNR and last name");
		for (Leg l : b.segments()) {
			Family to = null;
			for (JsonElement e : list(net.data, "upgrades")) {
				String[] u = GSON.fromJson(e, String[].class);
				if (("," + u[0] + ",").contains("," + b.fam.code() + ",") && ("," + u[2] + ",").matches(".*,(" + l.o().code() + "-" + l.d().code() + "|" + l.d().code() + "-" + l.o().code() + "),.*")) to = net.families(u[1]).get(0);
			}
			any |= to != null;
			fl.add(o("carrierCode", "UK", "flightNumber", l.no().replaceAll("\\D", ""), "origin", l.o().code(), "destination", l.d().code(), "departureDate", DT.format(l.dep()), "fareClass", b.fam.rbd(),
					"products", a(o("productType", "UPGRADE", "eligible", to != null, "upgradeType", to == null ? null : to.cabinName(), "offerCurrencyCode", "INR",
							"fixedPriceAmount", to == null ? null : "" + (net.price(List.of(l), to) - net.price(List.of(l), b.fam)), "ineligibleReason", to == null ? "No upgrade on this fare or route" : null))));
		}
		return o("responseStatus", any ? "eligible" : "ineligible", "requestId", UUID.randomUUID().toString(), "flights", fl, "offerUrl", any ? "https://www.airline.example/upgrade/offer?pnr=" + b.pnr : null);
	}

	/** Checks a promo code against dates, route, cabin, travellers and loyalty tier (the member's own tier when ffid is known). */
	Object promo(Req q) {
		JsonObject r = obj(q.body(), "promoCodeReq"), m = srv.members.find(s(r, "ffid"));
		String[] p = null; String err, tier = m != null ? s(m, "tier") : s(r, "ti", "ALL"); LocalDate od = date(s(r, "od", "")), rd = date(s(r, "rd", ""));
		for (JsonElement c : list(net.data, "promos")) if (c.getAsJsonArray().get(0).getAsString().equalsIgnoreCase(s(r, "pc", ""))) p = GSON.fromJson(c, String[].class);
		LocalDate f = p == null ? null : date(p[8]), l = p == null ? null : date(p[9]);
		err = p == null ? "This promo code is not valid"
				: od == null || f != null && od.isBefore(f) || l != null && (od.isAfter(l) || rd != null && rd.isAfter(l)) ? "This promo code is not valid for your travel dates"
				: !p[7].equals("*") && !("," + p[7] + ",").contains("," + s(r, "or", "") + "-" + s(r, "de", "") + ",") ? "This promo code is not valid on this route"
				: !p[4].contains(s(r, "cc", "E").substring(0, 1).toUpperCase()) ? "This promo code is not valid in this cabin"
				: i(r, "px", 1) < Integer.parseInt(p[6]) ? "This promo code needs at least " + p[6] + " travellers"
				: p[5].equals("ALL") ? null : tier.equalsIgnoreCase("ALL") ? "You should login to avail this promotion"
				: !("," + p[5] + ",").contains("," + tier.toUpperCase() + ",") ? "This promotion is only for " + p[5] + " members" : null;
		if (err != null) throw new Fail(400, o("promoCodeRes", o("statusCode", "FAILURE", "messageList", a(err)), "errorCode", "400", "errorMessage", err));
		return o("promoCodeRes", o("statusCode", "SUCCESS", "promotionName", p[1], "corporateNumber", p[2], "messageList", a()));
	}
}
