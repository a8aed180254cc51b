// Stand-in for the airline's server (used by tests and the start command): reference data - booking configuration
// (ODData), static data, point-of-sale countries, countries/states/cities, contact us, version check, push
// registration, home banners and their images - from /stubdata/content.json, geo.json and the route network.
package stubs.server;

import static stubs.server.AirlineStubServer.*;
import static stubs.server.Network.*;
import com.google.gson.*;
import java.util.*;

final class Content {
	static final JsonObject C = data("content.json").getAsJsonObject();
	static final JsonArray GEO = data("geo.json").getAsJsonArray();
	static final String BE = "/int/BookingEngineApi/contents/";

	static void register(AirlineStubServer s) {
		String[] lastCountry = {"IN"};
		s.on(BE + "ODData", r -> s.net.odData(obj(C, "originDestination")));
		s.on(BE + "staticNew", r -> {
			JsonObject cur = new JsonObject(); List<JsonObject> rules = new ArrayList<>();
			objs(C, "sourceCountries").forEach(c -> cur.addProperty(s(c, "countryCode"), s(c, "currencyCode")));
			s.net.families.values().forEach(l -> l.forEach(f -> rules.add(fareRule(f))));
			return o("integrated", o("currency", cur, "partnerInfo", obj(C, "partnerInfo"), "mealList", obj(C, "mealList"), "fareRules", rules,
					"travelGuidelines", list(C, "travelGuidelines"), "urlMappings", list(C, "urlMappings"), "crisisContentMapping", list(C, "crisisContentMapping")));
		});
		s.on(BE + "getSourceCountryList", r -> {
			JsonArray l = new JsonArray();
			for (JsonObject c : objs(C, "sourceCountries")) {
				JsonObject x = c.deepCopy(); String u = "https://www.airline.example/content/flags/" + s(c, "urlCode");
				x.addProperty("iconUrl", u + ".png"); x.addProperty("roundIcon", u + "-round.png"); l.add(x);
			}
			return o("sourceCountryList", l);
		});
		s.on(BE + "contactus", r -> o("contactUs", obj(C, "contactUs")));
		s.on("/int/api/getCountries", r -> {
			JsonArray l = new JsonArray();
			for (JsonElement e : GEO) { JsonArray a = e.getAsJsonArray(); l.add(o("ctryCd", a.get(0), "ctryDes", a.get(1), "nationality", a.get(2), "nationalityDesc", a.get(3), "phoneCtryCd", a.get(4))); }
			return o("code", "200", "status", "SUCCESS", "response", l);
		});
		s.on("/int/api/getStateListByCountry", r -> {
			String c = lastCountry[0] = s(r.body(), "ctryCd", "").toUpperCase(); JsonArray l = new JsonArray();
			states(c).entrySet().forEach(e -> l.add(o("stateCd", e.getKey(), "stateDes", e.getValue().getAsJsonArray().get(0), "ctryCd", c, "othStateDesc", "")));
			return o("code", "200", "status", l.isEmpty() ? "NO_DATA" : "SUCCESS", "response", l);
		});
		s.on("/int/api/getCityListByState", r -> {
			String st = s(r.body(), "stateCd", "").toUpperCase(); JsonArray l = new JsonArray(); JsonElement e = states(s(r.body(), "ctryCd", lastCountry[0]).toUpperCase()).get(st);
			if (e != null) for (JsonElement c : e.getAsJsonArray().get(1).getAsJsonArray()) l.add(o("cityCd", c.getAsJsonArray().get(0), "cityDes", c.getAsJsonArray().get(1), "stateCd", st, "othCtyDesc", ""));
			return o("code", "200", "status", l.isEmpty() ? "NO_DATA" : "SUCCESS", "response", l);
		});
		s.on(BE + "getUpgradeDetails", r -> {
			JsonObject v = obj(C, "appVersion"); String sent = s(r.body(), "upgradeReq.version", "0");
			int code = older(sent, s(v, "minimum")) ? 2 : older(sent, s(v, "latest")) ? 1 : 0;
			return o("upgradeRes", o("upgradeCode", "" + code, "content", code == 0 ? "" : s(v, "content"), "UpgradeRedirectURL", s(v, "url")));
		});
		s.on("/content/banners/network.png", r -> bytes("banners/network.png"));
		s.on("/subscription/android", r -> o("subscriptionStatus", obj(r.body(), "subscriptionStatus") == null ? o("subscriptionStatus", "no") : obj(r.body(), "subscriptionStatus")));
	}

	/** Whether dotted version a is below b (2023.9 < 2023.10). */
	static boolean older(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt("0" + x[i].replaceAll("\\D", "")) : 0, q = i < y.length ? Integer.parseInt("0" + y[i].replaceAll("\\D", "")) : 0;
			if (p != q) return p < q;
		}
		return false;
	}

	static JsonObject states(String country) {
		for (JsonElement e : GEO) if (e.getAsJsonArray().get(0).getAsString().equals(country)) return e.getAsJsonArray().get(5).getAsJsonObject();
		return new JsonObject();
	}

	static JsonObject banners() {
		return o("activeItemsList", a(o("bannerImage", "/content/banners/network.png", "linkTitle", "Fly our network", "linkPath", "https://www.airline.example/offers",
				"validFrom", today().minusDays(1).toString(), "validTo", lastDay().toString(), "imageAltTag", "Our network", "redirectionFlag", "true")));
	}

	/** FareRule of a family, from the rule set named by its last word (all Business fares share one). */
	static JsonObject fareRule(Network.Family f) {
		String n = f.name(); JsonArray v = list(C, "fareRules." + (f.cabin().equals("B") ? "Business" : n.substring(n.lastIndexOf(' ') + 1)));
		String[] k = {"maxStay", "meals", "tnc1", "tnc2", "handBaggage", "baggageAllowance", "infantFares", "noShowFee", "CancellationFee", "changeFee"};
		JsonObject r = o("fareFamily", n, "fareFamilyCode", f.code());
		for (int i = 0; i < k.length && i < v.size(); i++) r.add(k[i], v.get(i));
		return r;
	}
}
