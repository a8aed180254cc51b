// Stand-in for the airline's server (used by tests and the start command): route network, daily schedule, one-stop
// connections and fare prices, computed from /stubdata/network.json.
package stubs.server;

import static stubs.server.AirlineStubServer.*;
import com.google.gson.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

final class Network {
	static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	record Airport(String code, String city, String name, String country, String countryName, String terminal, String lat, String lon, int tz) {}
	record Route(Airport o, Airport d, int min, int fare, List<LocalTime> deps, List<String> nos, LocalDate first, LocalDate last) {}
	/** One flight on a date; times local at each end. */
	record Leg(String no, Airport o, Airport d, LocalDateTime dep, LocalDateTime arr, int min, int fare) {
		long depUtc() { return dep.toEpochSecond(ZoneOffset.ofTotalSeconds(o.tz * 60)); }
		long arrUtc() { return arr.toEpochSecond(ZoneOffset.ofTotalSeconds(d.tz * 60)); }
	}
	record Family(String name, String code, double factor, String rbd) {
		String cabin() { return name.startsWith("Business") ? "B" : name.startsWith("Premium") ? "P" : "E"; }
		String cabinName() { return name.startsWith("Business") ? "Business" : name.startsWith("Premium") ? "Premium Economy" : "Economy"; }
	}

	final JsonObject data = data("network.json").getAsJsonObject();
	final Map<String, Airport> airports = new LinkedHashMap<>();
	final List<Route> routes = new ArrayList<>();
	final Map<String, List<Family>> families = new LinkedHashMap<>();

	Network() {
		for (JsonElement e : list(data, "airports")) {
			String[] a = GSON.fromJson(e, String[].class);
			airports.put(a[0], new Airport(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], Integer.parseInt(a[8])));
		}
		int k = 0;
		for (JsonElement e : list(data, "routes")) {
			String[] r = GSON.fromJson(e, String[].class);
			Airport o = airports.get(r[0]), d = airports.get(r[1]); int min = Integer.parseInt(r[2]);
			List<LocalTime> out = new ArrayList<>(), back = new ArrayList<>(); List<String> on = new ArrayList<>(), bn = new ArrayList<>();
			for (String t : r[4].split(" ")) {
				LocalTime dep = LocalTime.parse(t);
				out.add(dep); back.add(dep.plusMinutes(min + d.tz - o.tz + 50));
				on.add("UK " + (801 + 10 * k + 2 * on.size())); bn.add("UK " + (802 + 10 * k + 2 * bn.size()));
			}
			LocalDate f = r.length > 5 ? date(r[5]) : null, l = r.length > 6 ? date(r[6]) : null;
			routes.add(new Route(o, d, min, Integer.parseInt(r[3]), out, on, f, l));
			routes.add(new Route(d, o, min, Integer.parseInt(r[3]), back, bn, f, l));
			k++;
		}
		obj(data, "families").entrySet().forEach(e -> {
			List<Family> l = new ArrayList<>();
			for (JsonElement f : e.getValue().getAsJsonArray()) { JsonArray a = f.getAsJsonArray(); l.add(new Family(a.get(0).getAsString(), a.get(1).getAsString(), a.get(2).getAsDouble(), a.get(3).getAsString())); }
			families.put(e.getKey(), l);
		});
	}

	static LocalDate date(String s) { try { return LocalDate.parse(s.substring(0, 10)); } catch (RuntimeException x) { return null; } }
	static LocalDate today() { return LocalDate.now(); }
	static LocalDate lastDay() { return today().plusDays(330); }
	static String dur(int min) { return min / 60 + "h " + String.format("%02d", min % 60) + "m"; }
	Airport airport(String c) { return c == null ? null : airports.get(c.trim().toUpperCase()); }
	Route route(String o, String d) { return routes.stream().filter(r -> r.o.code.equals(o) && r.d.code.equals(d)).findFirst().orElse(null); }
	Family family(String n) { return families.values().stream().flatMap(List::stream).filter(f -> f.name.equalsIgnoreCase(n) || f.rbd.equals(n)).findFirst().orElse(null); }

	/** Nonstop destinations and those with a usable one-stop connection. */
	Set<String> destinations(String o) {
		Set<String> r = new TreeSet<>();
		for (String d : airports.keySet()) if (!d.equals(o) && (route(o, d) != null || !journeys(o, d, today().plusDays(14)).isEmpty())) r.add(d);
		return r;
	}
	boolean serves(String o, String d) { return o != null && airports.containsKey(o) && destinations(o).contains(d); }

	double demand(LocalDateTime dep) {
		int h = dep.getHour(), w = dep.getDayOfWeek().getValue(); long ahead = Duration.between(LocalDateTime.now(), dep).toDays();
		return (h < 9 ? 0.9 : h >= 17 ? 1.15 : 1) * (w == 2 || w == 3 ? 0.9 : 1) * (ahead < 7 ? 1.25 : ahead < 21 ? 1.1 : 1);
	}

	Leg leg(Route r, int i, LocalDate day) {
		LocalDateTime dep = day.atTime(r.deps.get(i));
		return new Leg(r.nos.get(i), r.o, r.d, dep, dep.plusMinutes(r.min + r.d.tz - r.o.tz), r.min, r.fare);
	}

	long closeHours = 2; // a flight's sale closes this long before its departure

	/** Flights of a route on a day (not within closeHours of now, inside the route's window). */
	List<Leg> legs(String o, String d, LocalDate day) {
		List<Leg> l = new ArrayList<>(); Route r = route(o, d);
		if (r == null || r.first != null && day.isBefore(r.first) || r.last != null && day.isAfter(r.last)) return l;
		for (int i = 0; i < r.deps.size(); i++) { Leg g = leg(r, i, day); if (g.dep.isAfter(LocalDateTime.now().plusHours(closeHours))) l.add(g); }
		return l;
	}

	/** A scheduled flight by number ("UK 801" or "801") and departure day, or null. */
	Leg flight(String no, LocalDate day) {
		if (no == null || day == null) return null;
		String n = no.replaceAll("\\D", "");
		for (Route r : routes) for (int i = 0; i < r.nos.size(); i++) if (r.nos.get(i).endsWith(" " + n)) return leg(r, i, day);
		return null;
	}

	/** Journeys on a day: nonstop, then one-stop with 60 min to 6 h between flights. */
	List<List<Leg>> journeys(String o, String d, LocalDate day) {
		List<List<Leg>> r = new ArrayList<>();
		for (Leg l : legs(o, d, day)) r.add(List.of(l));
		for (Route a : routes) if (a.o.code.equals(o) && !a.d.code.equals(d) && route(a.d.code, d) != null)
			for (Leg l1 : legs(o, a.d.code, day)) for (int p = 0; p < 2; p++) for (Leg l2 : legs(a.d.code, d, l1.arr.toLocalDate().plusDays(p))) {
				long gap = (l2.depUtc() - l1.arrUtc()) / 60;
				if (gap >= 60 && gap <= 360) r.add(List.of(l1, l2));
			}
		r.sort(Comparator.comparing(j -> j.get(0).dep));
		return r;
	}
	static int minutes(List<Leg> j) { return (int) ((j.get(j.size() - 1).arrUtc() - j.get(0).depUtc()) / 60); }
	List<Family> families(String kind) { return families.getOrDefault(kind, families.get("E")); }

	/** One adult's fare in INR (rounded to 10). */
	int price(List<Leg> j, Family f) {
		double sum = 0;
		for (Leg l : j) sum += l.fare * demand(l.dep);
		return (int) Math.round(sum * (j.size() > 1 ? 0.85 : 1) * obj(data, "cabins").get(f.cabin()).getAsDouble() * f.factor / 10) * 10;
	}
	/** Cheapest fare of a day in the first family of a kind, or -1. */
	int cheapest(String o, String d, LocalDate day, String kind) { return journeys(o, d, day).stream().mapToInt(j -> price(j, families(kind).get(0))).min().orElse(-1); }

	/** Booking configuration (Book): texts/flags from content.json plus index-aligned, null-free route lists. */
	JsonObject odData(JsonObject texts) {
		JsonObject od = texts.deepCopy(); JsonArray pairs = new JsonArray();
		od.addProperty("commonEndDate", lastDay().toString());
		for (Airport o : airports.values()) {
			List<List<String>> c = new ArrayList<>();
			for (int i = 0; i < 7; i++) c.add(new ArrayList<>());
			for (String dc : destinations(o.code)) {
				Airport d = airports.get(dc); Route r = route(o.code, dc);
				String f = r == null || r.first == null || !r.first.isAfter(today()) ? "" : r.first.toString(), l = r == null || r.last == null ? "" : r.last.toString();
				String[] v = {d.city, d.code, d.country, d.countryName, f, l, d.name};
				for (int i = 0; i < 7; i++) c.get(i).add(v[i]);
			}
			pairs.add(o("originName", o.city, "originCode", o.code, "originCountryCode", o.country, "originCountryName", o.countryName, "originAirportName", o.name,
					"lattitude", o.lat, "longitude", o.lon, "destNames", c.get(0), "destCodes", c.get(1), "countryCodes", c.get(2), "countryNames", c.get(3),
					"startDates", c.get(4), "endDates", c.get(5), "destAirportName", c.get(6)));
		}
		od.add("ODpairs", pairs);
		return o("originDestination", od);
	}
}
