package crmstub;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the CRM app's back end (test only): the demo company kept in memory, seeded from the
 * class-path resource crmstub/demo.json. Records are maps keyed by the app's property names; dates are
 * ISO local date-times ("today-3" or "today+10T14:30" in the seed are days from the day it is loaded).
 */
final class Store {
	static final String ROOT_ORG = "00000000-0000-0000-0000-000000000000";
	private static final Pattern RELATIVE = Pattern.compile("today([+-]\\d+)?(?:T(\\d\\d:\\d\\d(?::\\d\\d)?))?");
	private static final Pattern DATE_IN = Pattern.compile("(\\d{1,2})[/-](\\d{1,2})[/-](\\d{4})(?: (\\d{1,2}:\\d\\d(?::\\d\\d)?))?");
	private static final Pattern ISO = Pattern.compile("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d(:\\d\\d)?");
	/** Names the service joins in from another table: name, id property, table, key of that table, its name property. */
	private static final String[][] NAMES = {
			{"OwnerName", "OwnerID", "users", "UserId", "FullName"},
			{"AssignedName", "AssignedID", "users", "UserId", "FullName"},
			{"OrganizationUnitName", "OrganizationUnitID", "orgs", "OrganizationUnitID", "OrganizationUnitName"},
			{"CustomerName", "CustomerID", "accounts", "AccountObjectID", "AccountObjectName"},
			{"CustomerName", "CustomerID", "contacts", "ContactID", "AccountObjectName"},
			{"SaleProcessName", "SaleProcessID", "saleProcesses", "SaleProcessID", "SaleProcessName"},
			{"OpportunityStageName", "OpportunityStageID", "saleStages", "SaleStageID", "SaleStageName"},
			{"InventoryCategoryName", "InventoryCategoryID", "inventoryCategories", "InventoryCategoryID", "InventoryCategoryName"},
			{"OrderStatusName", "OrderStatusID", "orderStatuses", "OrderStatusID", "OrderStatusName"}};

	final Map<String, Object> company;
	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	Store(String resource) {
		try (InputStreamReader in = new InputStreamReader(
				Objects.requireNonNull(Store.class.getClassLoader().getResourceAsStream(resource), resource), StandardCharsets.UTF_8)) {
			Map<String, Object> seed = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(in, Map.class);
			seed.remove("_about");
			company = (Map<String, Object>) seed.remove("company");
			seed.forEach((k, v) -> tables.put(k, (List<Map<String, Object>>) v));
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		tables.values().forEach(t -> t.forEach(r -> r.replaceAll((k, v) -> relative(v))));
	}

	private static Object relative(Object v) {
		Matcher m = v instanceof String ? RELATIVE.matcher((String) v) : null;
		if (m == null || !m.matches())
			return v;
		LocalDate day = LocalDate.now().plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1)));
		return day.atTime(java.time.LocalTime.parse(m.group(2) == null ? "08:00" : m.group(2))).toString();
	}

	synchronized List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** A snapshot of the table's records (writers change table(name) while holding the store's lock). */
	synchronized Stream<Map<String, Object>> rows(String table) {
		return new ArrayList<>(table(table)).stream();
	}

	Map<String, Object> find(String table, String key, Object id) {
		return id == null ? null : rows(table).filter(r -> id.toString().equalsIgnoreCase(s(r.get(key)))).findFirst().orElse(null);
	}

	Map<String, Object> user(String userName) {
		return rows("users").filter(u -> s(u.get("UserName")).equalsIgnoreCase(userName)).findFirst().orElse(null);
	}

	/** The unit and every unit below it. */
	Set<String> subtree(String orgId) {
		return tree("orgs", "OrganizationUnitID", orgId == null ? List.of() : List.of(orgId));
	}

	/** The given records of the table (by key) and every record below them (by ParentID), as lower-case keys. */
	Set<String> tree(String table, String key, java.util.Collection<String> roots) {
		Set<String> ids = roots.stream().filter(id -> find(table, key, id) != null).map(String::toLowerCase).collect(Collectors.toCollection(HashSet::new));
		for (int n = -1; n != ids.size(); ) {
			n = ids.size();
			rows(table).filter(o -> ids.contains(s(o.get("ParentID")).toLowerCase())).forEach(o -> ids.add(s(o.get(key)).toLowerCase()));
		}
		return ids;
	}

	/** Users whose unit lies under the given one. */
	Set<String> usersUnder(String orgId) {
		Set<String> orgs = subtree(orgId);
		return rows("users").filter(u -> orgs.contains(s(u.get("OrganizationUnitID")).toLowerCase()))
				.map(u -> s(u.get("UserId")).toLowerCase()).collect(Collectors.toSet());
	}

	/** A copy of the record with the names the service joins in. */
	Map<String, Object> named(Map<String, Object> r) {
		Map<String, Object> v = new LinkedHashMap<>(r);
		for (String[] n : NAMES) {
			Map<String, Object> ref;
			if (v.get(n[0]) == null && v.get(n[1]) != null && (ref = find(n[2], n[3], v.get(n[1]))) != null)
				v.put(n[0], ref.get(n[4]));
		}
		return v;
	}

	/** A record as the JSON routes write it: joined names, dates as dd/MM/yyyy HH:mm:ss, no password, no empty ids. */
	Map<String, Object> json(Map<String, Object> r) {
		Map<String, Object> v = named(r);
		v.remove("Password");
		v.entrySet().removeIf(e -> e.getKey().endsWith("ID") && "".equals(e.getValue()));
		v.replaceAll((k, x) -> x instanceof String && ISO.matcher((String) x).matches()
				? LocalDateTime.parse((String) x).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")) : x);
		return v;
	}

	/** A KV payload, Base64("Key;value;Key;value..."), as an ordered map. */
	static Map<String, String> kv(String base64) {
		String[] p = new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8).split(";", -1);
		Map<String, String> v = new LinkedHashMap<>();
		for (int i = 0; i + 1 < p.length; i += 2)
			v.put(p[i].trim(), p[i + 1].trim());
		return v;
	}

	/** Sets each value on the record under the record's own spelling of the key; dates (day first or month first) go in as ISO. */
	static Map<String, Object> set(Map<String, Object> r, Map<String, ?> values, boolean dayFirst) {
		values.forEach((k, v) -> r.put(r.keySet().stream().filter(k::equalsIgnoreCase).findFirst().orElse(k), iso(v, dayFirst)));
		return r;
	}

	static Object iso(Object v, boolean dayFirst) {
		Matcher m = v instanceof String ? DATE_IN.matcher((String) v) : null;
		return m == null || !m.matches() ? v : LocalDate.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(dayFirst ? 2 : 1)),
				Integer.parseInt(m.group(dayFirst ? 1 : 2))).atTime(m.group(4) == null ? java.time.LocalTime.MIDNIGHT
						: java.time.LocalTime.parse(m.group(4), DateTimeFormatter.ofPattern("H:mm[:ss]"))).toString();
	}

	/** Adds the record to the table (or, when it holds the key of an existing one, replaces that one). */
	synchronized Map<String, Object> save(String table, String key, Map<String, Object> r) {
		List<Map<String, Object>> t = table(table);
		t.removeIf(o -> s(o.get(key)).equalsIgnoreCase(s(r.get(key))));
		t.add(r);
		return r;
	}

	synchronized boolean delete(String table, String key, Object id) {
		return table(table).removeIf(o -> s(o.get(key)).equalsIgnoreCase(s(id)));
	}

	static String s(Object o) {
		return o == null ? "" : o.toString();
	}

	static boolean bool(Object o) {
		return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(s(o));
	}

	static double num(Object o) {
		return o instanceof Number ? ((Number) o).doubleValue() : s(o).isEmpty() ? 0 : Double.parseDouble(s(o));
	}

	static LocalDateTime date(Object o) {
		return o == null || s(o).isEmpty() ? null : LocalDateTime.parse(s(o));
	}

	static long days(Object from, Object to) {
		return ChronoUnit.DAYS.between(date(from), date(to));
	}

	/** Lower case without Vietnamese marks, for searching. */
	static String plain(Object o) {
		return Normalizer.normalize(s(o).toLowerCase().replace('đ', 'd'), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	static Predicate<Map<String, Object>> search(String text, String... fields) {
		String t = plain(text).trim();
		return r -> t.isEmpty() || Stream.of(fields).anyMatch(f -> plain(r.get(f)).contains(t));
	}

	static <T> List<T> page(Stream<T> rows, int skip, int take) {
		return rows.skip(Math.max(skip, 0)).limit(take > 0 ? take : Long.MAX_VALUE).collect(Collectors.toList());
	}

	static Comparator<Map<String, Object>> newest(String field) {
		return Comparator.comparing((Map<String, Object> r) -> s(r.get(field))).reversed();
	}

	static Comparator<Map<String, Object>> bySort() {
		return Comparator.comparingDouble(r -> num(r.get("SortOrder")));
	}

	/** One request's caller and parameters (names matched without regard to case). */
	final class Req {
		final Map<String, Object> user;
		final Map<String, Object> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

		Req(Map<String, Object> user, Map<String, ?> params) {
			this.user = user;
			if (params != null)
				p.putAll(params);
		}

		String userId() {
			return s(user.get("UserId"));
		}

		/** A parameter's text; OData sends strings as 'quoted' literals. */
		String str(String k) {
			String v = s(p.get(k));
			return v.length() > 1 && v.startsWith("'") && v.endsWith("'") ? v.substring(1, v.length() - 1) : v;
		}

		String base64(String k) {
			return new String(Base64.getMimeDecoder().decode(str(k)), StandardCharsets.UTF_8);
		}

		/** An id parameter, also as the app sends some: a quote and a comma around it. */
		String id(String k) {
			return str(k).replaceAll("[',]", "");
		}

		Map<String, String> kv(String k) {
			return Store.kv(str(k));
		}

		/** The rows from skip, take of them. */
		<T> List<T> page(Stream<T> rows) {
			return Store.page(rows, num("skip", 0), num("take", 0));
		}

		/** A new record of the caller's: a new id under the key, owner, created and modified now. */
		Map<String, Object> created(String key) {
			Map<String, Object> r = touched(new LinkedHashMap<>(Map.of(key, java.util.UUID.randomUUID().toString(), "OwnerID", userId(), "Inactive", false)));
			r.put("CreatedDate", r.get("ModifiedDate"));
			r.put("CreatedBy", r.get("ModifiedBy"));
			return r;
		}

		Map<String, Object> touched(Map<String, Object> r) {
			r.put("ModifiedDate", LocalDateTime.now().withNano(0).toString());
			r.put("ModifiedBy", user.get("FullName"));
			return r;
		}

		int num(String k, int def) {
			return str(k).isEmpty() ? def : (int) Double.parseDouble(str(k));
		}

		boolean flag(String k) {
			return bool(str(k));
		}

		/**
		 * The load type's scope: 0 = the caller's own records, 1 = those of the caller's unit and the
		 * units below it, anything else (2, or the 5 the app sends for 2) = all.
		 */
		Predicate<Map<String, Object>> scope(String loadTypeKey, String... ownerKeys) {
			int type = num(loadTypeKey, 0);
			Set<String> owners = type == 0 ? Set.of(userId().toLowerCase()) : type == 1 ? usersUnder(s(user.get("OrganizationUnitID"))) : null;
			return r -> owners == null || Stream.of(ownerKeys).anyMatch(k -> owners.contains(s(r.get(k)).toLowerCase()));
		}

		/** Records of owners under the unit given in the parameter (no filter when it is empty). */
		Predicate<Map<String, Object>> unit(String orgKey) {
			Set<String> owners = str(orgKey).isEmpty() ? null : usersUnder(str(orgKey));
			return r -> owners == null || owners.contains(s(r.get("OwnerID")).toLowerCase());
		}

		/** Inactive records only when the inactive parameter is true. */
		Predicate<Map<String, Object>> active() {
			boolean all = flag("inactive") || flag("isLoadInactive");
			return r -> all || !bool(r.get("Inactive"));
		}
	}
}
