// Stand-in for the airline's server (used by tests and the start command): loyalty members - sign-in, registration,
// OTP, passwords, profile, points, nominees, vouchers, transfers, retro claims - over an in-memory store seeded from
// /stubdata/members.json. Member calls need a live access token in any header (raw or "Bearer"), else error 352.
package stubs.server;

import static stubs.server.AirlineStubServer.*;
import static stubs.server.Network.*;
import com.google.gson.*;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;

final class Members {
	static final String C = "/int/api/customer/", MAIL = "[^@\\s]+@[^@\\s]+\\.\\w{2,}";
	static final Set<String> HIDDEN = Set.of("password", "flights", "nominees", "vouchers", "activity", "retros", "fails", "mustChangePassword", "points", "tierPoints", "tier");
	final List<JsonObject> all = new ArrayList<>();
	final Map<String, Object[]> tokens = new HashMap<>(); // token -> {member, expiry millis, "r" for refresh tokens}
	final Map<String, String[]> otps = new HashMap<>();   // unique id -> {code, expiry millis}
	final Map<String, String> lastOtp = new HashMap<>();  // user id / e-mail / phone -> last code or temporary password sent
	final Random rnd = new Random();
	int nextId = 100000101;

	Members(AirlineStubServer s) {
		for (JsonElement e : data("members.json").getAsJsonArray()) {
			JsonObject m = e.getAsJsonObject(); m.add("activity", new JsonArray()); m.add("retros", new JsonArray()); all.add(m);
			for (JsonObject f : objs(m, "flights")) {
				f.addProperty("flightDate", "" + today().minusDays(i(f, "daysAgo", 30)));
				activity(m, "Flight " + s(f, "flightNumber") + " " + s(f, "origin") + "-" + s(f, "destination"), 500, 0, s(f, "flightDate"));
			}
		}
		s.on(C + "login", this::login);
		s.on(C + "CVMemberRegistration", this::register);
		s.on(C + "quickEnrollment", this::register);
		s.on("/int/api/loyalty/logout", q -> { JsonObject m = find(s(q.body(), "customer.userId")); synchronized (this) { tokens.values().removeIf(t -> t[0] == m); } return o("logout", o("statusCode", "200")); });
		s.on("/int/api/loyalty/oauthExtendToken", q -> {
			Object[] t; synchronized (this) { t = tokens.get("" + q.headers().getFirst("RefreshToken")); }
			if (t == null || t[2] == null || (long) t[1] < System.currentTimeMillis()) throw ended();
			return o("accessToken", issue((JsonObject) t[0], null), "expiryTime", 3600, "loggedIn", true, "loyalty", true);
		});
		s.on("/int/api/forgotPassword", q -> {
			JsonObject m = find(s(q.body(), "customer.userId"));
			if (m == null || !mail(m).equalsIgnoreCase(s(q.body(), "customer.profile.emailId"))) throw fail(404, "N4101", "The CV id and e-mail do not match");
			temp(m); m.addProperty("fails", 0);
			return o("statusCode", "200");
		});
		s.on(C + "changePassword", this::password);
		s.on(C + "resetTempPassword", this::password);
		s.on(C + "setPasswordMigration", q -> { JsonObject m = need(q); m.addProperty("password", reveal(s(q.body(), "customer.authenticate.password", ""))); m.remove("mustChangePassword"); m.remove("isMigratedPassword"); return ok(null); });
		s.on(C + "setPhoneNumber", q -> {
			JsonObject m = need(q), ph = obj(m, "contact.phone"); checkOtp(q.body());
			ph.addProperty("phoneNumber", s(q.body(), "customer.phoneNumber", "")); ph.addProperty("phoneIntCode", s(q.body(), "customer.phoneIntCode", "91")); m.remove("isDupPhoneNum");
			return ok(m);
		});
		for (String p : new String[]{"/int/api/generateOTP", C + "getOtp", "/int/api/getivrotp"}) s.on(p, this::otp);
		s.on("/int/api/validateOTP", q -> { String by = checkOtp(q.body())[2]; if (!by.isEmpty()) find(by).addProperty("mobileVerified", "true"); return ok(null); }); // an SMS code verifies the mobile
		s.on(C + "sendEmailVerificationLink", q -> { need(q); return ok(null); });
		s.on("/dutyStaffTravel/deleteAccount", q -> {
			String id = reveal(s(q.body(), "clubVistaraId"));
			if (find(id) == null) throw fail(404, "404", "Unknown member");
			System.out.println("[airline-stub] account deletion requested for " + id + ": " + reveal(s(q.body(), "description")));
			return new JsonPrimitive("Account Deletion Request Submitted");
		});
		s.on(C + "myProfileDetails", q -> ok(auth(q)));
		s.on(C + "profileUpdate", q -> ok(merge(auth(q), obj(q.body(), "customer"))));
		s.on(C + "upgradeProfile", q -> ok(merge(auth(q), obj(q.body(), "customer"))));
		s.on(C + "updateMinorToADT", q -> { JsonObject m = auth(q); m.addProperty("minorToADT", b(q.body(), "customer.minorToADT")); return ok(m); });
		s.on(C + "checkBalance", q -> { JsonObject m = auth(q); return o("customer", o("statusCode", "200", "userId", s(m, "userId"), "accountDetails", account(m))); });
		s.on(C + "transactionSummary", this::summary);
		s.on(C + "getTierAndECardDetails", q -> { JsonObject m = auth(q); return o("status", "200", "cardType", s(m, "tier"), "cardExpireDate", expiry(), "totalPoints", s(m, "points")); });
		s.on(C + "getVouchers", q -> {
			JsonArray l = new JsonArray(); DateTimeFormatter f = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);
			for (JsonObject v : objs(auth(q), "vouchers")) l.add(o("appCode", s(v, "appCode"), "awdDesc", s(v, "awdDesc"), "stsDesc", s(v, "stsDesc"),
					"vldFrm", f.format(today().minusDays(10)), "vldTo", f.format(today().plusDays(i(v, "daysValid", 90)))));
			return o("voucherDetailsRes", o("vouchers", l));
		});
		s.on(C + "retriveNomineeFromLMS", q -> {
			JsonArray l = new JsonArray();
			for (JsonObject x : objs(auth(q), "nominees")) { JsonObject c = x.deepCopy(); c.addProperty("nomineeId", l.size() + 1); c.addProperty("active", true); l.add(c); }
			return o("insertNomineeRes", o("maxNomineeCount", "8", "status", "OK", "nomineeList", o("nomineeList", l)));
		});
		s.on(C + "addNomineeIndividually", q -> nominee(q, 1));
		s.on(C + "updateNominee", q -> nominee(q, 0));
		s.on(C + "deleteNominee", q -> nominee(q, -1));
		s.on(C + "transferPoints", this::transfer);
		s.on(C + "retrieveRetroClaimsTktNum", q -> {
			JsonArray l = new JsonArray();
			for (JsonObject f : objs(auth(q), "flights")) if (s(f, "ticketNumber").equals(s(q.body(), "customer.ticketNumber")))
				l.add(o("index", l.size(), "origin", s(f, "origin"), "originName", s.net.airport(s(f, "origin")).city(), "destination", s(f, "destination"), "flightNumber", s(f, "flightNumber"),
						"flightDate", s(f, "flightDate"), "firstName", s(f, "firstName"), "lastName", s(f, "lastName")));
			return o("enableSeqNo", l.size() > 0, "isVads", false, "retroClaims", l);
		});
		s.on(C + "submitRetroClaims", q -> {
			JsonObject m = auth(q); JsonArray res = new JsonArray(); List<JsonObject> trips = objs(q.body(), "customer.tripDetailsList");
			if (obj(q.body(), "customer.tripDetails") != null) trips.add(obj(q.body(), "customer.tripDetails"));
			for (JsonObject t : trips) res.add(retro(s.net, m, t));
			return o("customer", o("statusCode", "200", "userId", s(m, "userId")), "retroCustomerRes", res);
		});
		s.on(C + "retrieveRetroClaims", q -> { JsonObject m = auth(q); return o("customer", o("userId", s(m, "userId"), "dalnoZoDto", o("retros", list(m, "retros")))); });
	}

	/** A member by CV id or e-mail (either may arrive RSA-encrypted). */
	synchronized JsonObject find(String id) {
		String k = id == null ? "-" : reveal(id).trim();
		return all.stream().filter(m -> k.equals(s(m, "userId")) || k.equalsIgnoreCase(mail(m))).findFirst().orElse(null);
	}
	JsonObject need(Req q) { JsonObject m = find(s(q.body(), "customer.userId")); if (m == null) throw fail(404, "N4101", "No such member"); return m; }
	static String mail(JsonObject m) { return s(m, "contact.email.emailId", ""); }
	static Fail ended() { return fail(401, "352", "Your session has ended. Please log in again."); }
	/** The member whose live access token is in any request header. */
	synchronized JsonObject auth(Req q) {
		for (List<String> vs : q.headers().values()) for (String v : vs) {
			Object[] t = tokens.get(v.replaceFirst("^Bearer ", "").trim());
			if (t != null && t[2] == null && (long) t[1] > System.currentTimeMillis()) return (JsonObject) t[0];
		}
		throw ended();
	}
	synchronized String issue(JsonObject m, String refresh) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, new Object[]{m, System.currentTimeMillis() + (refresh != null ? 86_400_000L : 3_600_000L), refresh});
		return t;
	}
	void temp(JsonObject m) {
		String pw = "Tmp@" + (100000 + rnd.nextInt(900000));
		m.addProperty("password", pw); m.addProperty("mustChangePassword", true);
		sent(pw, s(m, "userId"), mail(m));
		System.out.println("[airline-stub] temporary password for " + s(m, "userId") + " (" + mail(m) + "): " + pw);
	}
	/** Records the code or password as the last secret sent to each of these ids, e-mails or phones. */
	synchronized void sent(String secret, String... to) { for (String k : to) lastOtp.put(k.toLowerCase(), secret); }
	static synchronized void activity(JsonObject m, String what, int award, int redeemed, String day) {
		list(m, "activity").add(o("activity", what, "definition", what, "activityDate", day, "transactionDate", day, "awardPoints", "" + award, "redeemedPoints", "" + redeemed, "tierPoints", "" + award / 10, "activityDetail", a()));
	}
	static JsonObject account(JsonObject m) { return o("totalMiles", s(m, "points"), "totalPoints", s(m, "points"), "cardType", s(m, "tier")); }
	static String expiry() { return "" + today().plusYears(2).withDayOfYear(1).minusDays(1); }
	/** {customer: the member's profile view with statusCode 200}, or just the status. */
	JsonObject ok(JsonObject m) {
		JsonObject v = o("statusCode", "200");
		if (m != null) {
			m.keySet().stream().filter(k -> !HIDDEN.contains(k)).forEach(k -> v.add(k, m.get(k).deepCopy()));
			v.add("accountDetails", account(m)); v.addProperty("currentTier", s(m, "tier"));
			for (String k : new String[]{"loyalty", "isloyalty", "emailVerified", "mobileVerified"}) v.addProperty(k, k.endsWith("Verified") ? s(m, k, "true") : "true");
		}
		return o("customer", v);
	}

	Object login(Req q) {
		JsonObject m = find(s(q.body(), "customer.authenticate.userId")); String pw = reveal(s(q.body(), "customer.authenticate.password", ""));
		if (m == null) throw fail(401, "201", "Invalid login id or password");
		synchronized (this) {
			int f = i(m, "fails", 0);
			if (f < 5) m.addProperty("fails", pw.equals(s(m, "password")) ? 0 : f + 1);
			if (i(m, "fails", 0) >= 5) throw fail(403, "213", "Your account is locked. Reset your password to unlock it.");
			if (i(m, "fails", 0) > 0) throw fail(401, "201", "Invalid login id or password");
		}
		if (b(m, "mustChangePassword")) throw fail(403, "268", "Please change your temporary password");
		JsonObject v = ok(m).getAsJsonObject("customer");
		for (Object[] kv : new Object[][]{{"accessToken", issue(m, null)}, {"refreshToken", issue(m, "r")}, {"expiryTime", "3600"}, {"refreshExpiryTime", "86400"}, {"channel", "MOB"},
				{"isMigratedPassword", b(m, "isMigratedPassword")}, {"isDupPhoneNum", b(m, "isDupPhoneNum")}}) v.add((String) kv[0], t(kv[1]));
		return o("customer", v);
	}

	/** Registration / quick enrolment: a new BASE member; without a password it gets a temporary one (printed). */
	Object register(Req q) {
		JsonObject c = obj(q.body(), "customer"), m = new JsonObject(); String mail = s(c, "contact.email.emailId", ""), pw = reveal(s(c, "authenticate.password", ""));
		if (!mail.matches(MAIL) || s(c, "profile.firstName", "").isBlank() || s(c, "profile.lastName", "").isBlank()) throw fail(400, "N4034", "E-mail, first and last name are required");
		synchronized (this) {
			if (find(mail) != null) throw fail(409, "210", "This e-mail is already registered");
			for (String k : new String[]{"profile", "contact", "address", "nationality", "passportDetails"}) if (c.has(k)) m.add(k, c.get(k));
			for (Object[] kv : new Object[][]{{"userId", "" + nextId++}, {"tier", "BASE"}, {"points", 0}, {"startDate", "" + today()}, {"password", pw}}) m.add((String) kv[0], t(kv[1]));
			for (String k : new String[]{"flights", "nominees", "vouchers", "activity", "retros"}) m.add(k, new JsonArray());
			all.add(m);
		}
		System.out.println("[airline-stub] new member " + s(m, "userId") + " (" + mail + ")");
		if (pw.isEmpty()) temp(m);
		return o("customer", o("statusCode", "200", "userId", s(m, "userId"), "qcId", s(m, "userId")));
	}

	Object password(Req q) {
		JsonObject m = need(q); String cur = reveal(s(q.body(), "customer.authenticate.password", "")), nw = reveal(s(q.body(), "customer.authenticate.newPassword", ""));
		if (!cur.equals(s(m, "password"))) throw fail(401, "201", "The current password is wrong");
		if (!nw.matches("(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[!@#$%^&+=])\\S{8,12}") || nw.equals(cur)) throw fail(400, "20741", "Use 8-12 characters with upper and lower case, a digit and one of !@#$%^&+=, not the current password");
		m.addProperty("password", nw); m.remove("mustChangePassword"); m.addProperty("fails", 0);
		return ok(null);
	}

	Object otp(Req q) {
		String id = s(q.body(), "customer.userId", ""), code = String.format("%06d", rnd.nextInt(1_000_000)), uid = UUID.randomUUID().toString(); JsonObject m = find(id);
		String phone = s(q.body(), "customer.phoneNumber", m == null ? "" : s(m, "contact.phone.phoneNumber", ""));
		synchronized (this) {
			otps.put(uid, new String[]{code, "" + (System.currentTimeMillis() + 300_000), m != null && b(q.body(), "customer.otp.sms") ? s(m, "userId") : ""});
			sent(code, id, phone, m == null ? "" : mail(m), m == null ? "" : s(m, "userId"));
		}
		System.out.println("[airline-stub] OTP for " + id + ": " + code);
		return o("uniqueId", uid, "phoneNumber", phone.replaceAll(".(?=....)", "*"), "phoneIntCode", s(q.body(), "customer.phoneIntCode", "91"), "emailId", m == null ? id : mail(m), "expiryTime", "300", "status", true);
	}
	/** {code, expiry, member id when sent by SMS}; a wrong code is 203, as the OTP dialogs read it. */
	synchronized String[] checkOtp(JsonObject body) {
		String[] o = otps.get(s(body, "customer.otp.id", "-"));
		if (o == null || !o[0].equals(s(body, "customer.otp.value"))) throw fail(400, "203", "The OTP is not valid");
		if (Long.parseLong(o[1]) < System.currentTimeMillis()) throw fail(400, "N2225", "The OTP has expired");
		return otps.remove(s(body, "customer.otp.id"));
	}

	static JsonObject merge(JsonObject m, JsonObject c) {
		for (String k : new String[]{"profile", "contact", "address", "passportDetails"}) if (obj(c, k) != null) {
			if (obj(m, k) == null) m.add(k, new JsonObject());
			obj(c, k).entrySet().forEach(e -> { if (!e.getValue().isJsonNull()) m.getAsJsonObject(k).add(e.getKey(), e.getKey().equals("passportNumber") ? t(reveal(e.getValue().getAsString())) : e.getValue()); });
		}
		if (!mail(m).matches(MAIL)) throw fail(400, "N4035", "A valid e-mail is required");
		for (String k : new String[]{"nationality", "communicationLanguage", "mealPreference", "seatPreference", "subscriptionStatus", "loyalty"}) if (c != null && c.has(k)) m.add(k, c.get(k));
		return m;
	}

	/** Statement for the date range, with what the next tier needs (1000 tier points per level). */
	Object summary(Req q) {
		JsonObject m = auth(q), acc = account(m); LocalDate from = date(s(q.body(), "customer.startDate", "")), to = date(s(q.body(), "customer.endDate", ""));
		JsonArray l = new JsonArray(); int red = 0, tp = i(m, "tierPoints", 0);
		for (JsonObject x : objs(m, "activity")) {
			LocalDate d = date(s(x, "activityDate")); red += i(x, "redeemedPoints", 0); tp += i(x, "tierPoints", 0);
			if ((from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))) l.add(x);
		}
		List<String> tiers = List.of("BASE", "SLV", "GLD", "PLAT", "PLAT"); int lvl = Math.max(0, tiers.indexOf(s(m, "tier"))), need = Math.max(0, 1000 * (lvl + 1) - tp);
		for (String[] kv : new String[][]{{"cardExpireDate", expiry()}, {"expireDateOnCard", expiry()}, {"todayDate", "" + today()}, {"tierPointsForLastYear", "" + tp}, {"totalRedeemedPoints", "" + red}}) acc.addProperty(kv[0], kv[1]);
		return o("customer", o("statusCode", "200", "accountDetails", acc, "redemptionActivityList", l,
				"nextTierDetails", o("nextCard", tiers.get(lvl + 1), "points", "" + need, "requiredFlightCount", "" + (need + 49) / 50, "status", need == 0 ? "ELIGIBLE" : "IN_PROGRESS")));
	}

	/** op 1 add, 0 update, -1 delete; a nominee is matched by id number, else by name. At most 8. */
	synchronized Object nominee(Req q, int op) {
		JsonObject m = auth(q), c = obj(q.body(), "customer"), hit = null; JsonArray l = list(m, "nominees");
		String id = s(c, "idNo", ""), fn = s(c, "profile.firstName", ""), ln = s(c, "profile.lastName", "");
		for (JsonObject n : objs(m, "nominees")) if (id.equalsIgnoreCase(s(n, "idNo")) || (fn + " " + ln).equalsIgnoreCase(s(n, "firstName") + " " + s(n, "lastName"))) hit = n;
		if (op < 1 && hit == null) throw fail(404, "404", "No such nominee");
		if (op < 0) { l.remove(hit); return o("deleteNomineeRes", o("status", "ok")); }
		if (fn.isBlank() || ln.isBlank() || id.isBlank() || s(c, "documentType", "").isBlank()) throw fail(400, "400", "Name, document type and id number are required");
		if (op > 0 && (hit != null || l.size() >= 8)) throw fail(400, "400", hit != null ? "This nominee already exists" : "At most 8 nominees");
		l.remove(hit);
		l.add(o("title", s(c, "profile.title", ""), "firstName", fn, "lastName", ln, "dob", s(c, "profile.birthDate", ""), "documentType", s(c, "documentType"), "idNo", id, "insertDate", "" + today()));
		return o("insertNomineeReq", o("status", "OK"));
	}

	/** Moves points to another member, checked by CV id (511), last name (512) and the balance. */
	Object transfer(Req q) {
		JsonObject m = auth(q), to = find(s(q.body(), "transferMilesReq.toId")); int pts = i(q.body(), "transferMilesReq.miles", 0);
		if (to == null || to == m) throw fail(404, "511", "No member was found with this ID");
		if (!s(to, "profile.lastName", "").equalsIgnoreCase(s(q.body(), "transferMilesReq.lastName"))) throw fail(400, "512", "The last name does not match the member ID");
		if (pts <= 0 || pts > i(m, "points", 0)) throw fail(400, "400", "Not enough points");
		synchronized (this) { m.addProperty("points", i(m, "points", 0) - pts); to.addProperty("points", i(to, "points", 0) + pts); }
		activity(m, "Points to " + s(to, "userId"), 0, pts, "" + today()); activity(to, "Points from " + s(m, "userId"), pts, 0, "" + today());
		return o("transferMilesRes", o("pointsBalance", s(m, "points"), "pointsTransferred", "" + pts, "pointsTransferredTo", s(to, "profile.firstName") + " " + s(to, "profile.lastName")), "errorResponse", o("statusCode", "200", "result", "SUCCESS", "processStatus", "SUCCESS"));
	}

	/** A missing-points claim: the flight must have operated in the past; a second claim for it gets 557. */
	static synchronized JsonObject retro(Network net, JsonObject m, JsonObject t) {
		String tk = s(t, "ticketNumber", ""); LocalDate d = date(s(t, "flightDate", "")); Leg g = net.flight(s(t, "flightNumber"), d);
		String err = g == null || !g.o().code().equalsIgnoreCase(s(t, "source", g.o().code())) ? "This flight did not operate on that date" : d.isBefore(today()) ? null : "Only past flights can be claimed";
		if (err == null && objs(m, "retros").stream().anyMatch(x -> tk.equals(s(x, "ticketNumber")) && g.no().equals(s(x, "flightNumber")))) err = "557";
		if (err == null) list(m, "retros").add(o("ticketNumber", tk, "flightDate", "" + d, "flightNumber", g.no(), "origin", g.o().code(), "destination", g.d().code(),
				"index", s(t, "index", "0"), "insertDate", "" + today(), "remarks", "Under review", "status", "PENDING"));
		return o("statusCode", err == null ? "200" : "400", "errorCode", err == null ? "200" : err.equals("557") ? err : "400", "errorMessage", err == null ? "" : err.equals("557") ? "Already claimed" : err);
	}
}
