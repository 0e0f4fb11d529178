package crmstub;

import static crmstub.Store.bool;
import static crmstub.Store.newest;
import static crmstub.Store.num;
import static crmstub.Store.page;
import static crmstub.Store.s;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.jersey.api.container.ContainerFactory;
import com.sun.jersey.api.core.ApplicationAdapter;
import com.sun.jersey.api.core.ResourceConfig;
import com.sun.jersey.spi.container.ContainerResponseFilter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.ws.rs.ext.RuntimeDelegate;

import org.odata4j.format.xml.EdmxFormatWriter;
import org.odata4j.jersey.producer.resources.ODataApplication;
import org.odata4j.producer.resources.DefaultODataProducerProvider;

/**
 * Stand-in for the CRM app's back end (test only; the real service can't be had). One HTTPS server on
 * 127.0.0.1:443 for every host name the app builds (scripts/stub-env.sh makes its certificate and the hosts
 * file), serving the demo company of crmstub/demo.json: the SOAP sign-in, the version check, the OData
 * service (odata4j producer on Jersey) and the JSON order-service routes. A leading /V2 is accepted on
 * every path. Tests call start() and stop() (both idempotent, also across class loaders); main runs it alone.
 */
public final class CrmStub {
	static final String ODATA = "/crm/services/crmnewauthenservice.svc", ORDER = "/CRM/services/CRMMobileOrderService.svc/";
	private static final String THREAD = "crmstub", SOAP_NS = "http://asp.net/ApplicationServices/v200";
	private static final String JSON = "application/json; charset=utf-8", XML = "text/xml; charset=utf-8";
	private static final Pattern AUTH = Pattern.compile("\\.ASPXAUTH=([^;,\\s]+)");
	private static final Logger[] QUIET = {Logger.getLogger("com.sun.jersey"), Logger.getLogger("org.odata4j")};
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	private final Store store = new Store("crmstub/demo.json");
	private final CrmProducer producer = new CrmProducer(store);
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	private final Map<String, Function<Store.Req, Object>> routes = new HashMap<>();

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("crmstub: listening on https://" + System.getProperty("crmstub.ip", "127.0.0.1") + ":" + port() + " (company code demo)");
		thread().join();
	}

	/** Starts the server unless it already runs in this JVM. */
	public static synchronized void start() {
		if (thread() != null)
			return;
		CountDownLatch up = new CountDownLatch(1);
		Throwable[] failure = {null};
		Thread t = new Thread(() -> {
			HttpsServer server = null;
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread w = new Thread(r, THREAD + "-http");
				w.setDaemon(true);
				w.setContextClassLoader(CrmStub.class.getClassLoader());
				return w;
			});
			try {
				server = new CrmStub().listen(pool);
			} catch (Throwable e) {
				failure[0] = e;
			}
			up.countDown();
			try {
				if (server != null)
					new CountDownLatch(1).await();
			} catch (InterruptedException stop) {
				server.stop(0);
			}
			pool.shutdownNow();
		}, THREAD);
		t.setDaemon(true);
		t.setContextClassLoader(CrmStub.class.getClassLoader()); // Jersey finds its providers through it
		t.start();
		try {
			up.await();
			if (failure[0] != null) {
				t.join();
				throw new IllegalStateException("crmstub: cannot start", failure[0]);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Stops the server (whichever class loader started it); the next start reseeds the data. */
	public static synchronized void stop() {
		Thread t = thread();
		if (t != null) {
			t.interrupt();
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private static Thread thread() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals(THREAD) && t.isAlive()).findFirst().orElse(null);
	}

	private static int port() {
		return Integer.getInteger("crmstub.port", 443);
	}

	private HttpsServer listen(ExecutorService pool) throws Exception {
		for (Logger l : QUIET)
			l.setLevel(Level.WARNING);
		KeyStore keys = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(System.getProperty("crmstub.keystore", "target/stub-server.jks"))) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		if (!(RuntimeDelegate.getInstance() instanceof com.sun.jersey.server.impl.provider.RuntimeDelegateImpl))
			RuntimeDelegate.setInstance(new com.sun.jersey.server.impl.provider.RuntimeDelegateImpl());
		DefaultODataProducerProvider.setInstance(producer);
		ApplicationAdapter app = new ApplicationAdapter(new ODataApplication());
		app.getFeatures().put(ResourceConfig.FEATURE_DISABLE_WADL, true); // WADL needs JAXB, which the JDK no longer has
		// odata4j 0.7 labels function results DataServiceVersion 1.0 but writes them in the 2.0 form {"d":{"results":[...]}}
		app.getContainerResponseFilters().add((ContainerResponseFilter) (request, response) -> {
			if ("1.0".equals(response.getHttpHeaders().getFirst("DataServiceVersion")))
				response.getHttpHeaders().putSingle("DataServiceVersion", "2.0");
			return response;
		});
		HttpHandler jersey = ContainerFactory.createContainer(HttpHandler.class, app);
		HttpHandler odata = x -> {
			if (x.getRequestURI().getPath().endsWith("/$metadata")) {
				// odata4j 0.7 writes the schema's default namespace as xmlns:xmlns through the JDK's StAX; mend that
				java.io.StringWriter edmx = new java.io.StringWriter();
				EdmxFormatWriter.write(producer.getMetadata(), edmx);
				send(x, 200, "application/xml; charset=utf-8", edmx.toString().replace(" xmlns:xmlns=", " xmlns="));
				return;
			}
			Map<String, Object> user = caller(x);
			if (user == null) {
				send(x, 401, JSON, "");
				return;
			}
			producer.caller.set(user);
			try {
				jersey.handle(x);
			} finally {
				producer.caller.remove();
			}
		};
		routes();

		HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("crmstub.ip", "127.0.0.1"), port()), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.setExecutor(pool);
		server.createContext(ODATA, odata);
		server.createContext("/V2" + ODATA, odata);
		server.createContext("/", this::dispatch);
		server.start();
		return server;
	}

	private void dispatch(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath().replaceFirst("(?i)^/V2/", "/");
			if (path.equalsIgnoreCase("/Authentication.svc"))
				login(x);
			else if (path.equalsIgnoreCase("/api/System"))
				system(x);
			else if (path.regionMatches(true, 0, ORDER, 0, ORDER.length()))
				route(x, path.substring(ORDER.length()));
			else
				send(x, 404, JSON, "");
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(x, 500, JSON, GSON.toJson(Map.of("Message", String.valueOf(e))));
		}
	}

	/** SOAP 1.1 AuthenticationService.Login: true and an .ASPXAUTH cookie for a seeded user with the right password. */
	private void login(HttpExchange x) throws IOException {
		String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String action = s(x.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
		if (!x.getRequestMethod().equals("POST") || !action.equals(SOAP_NS + "/AuthenticationService/Login")) {
			send(x, 500, XML, envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>Unknown action " + action + "</faultstring></s:Fault>"));
			return;
		}
		Map<String, Object> user = store.user(element(body, "username"));
		boolean ok = user != null && s(user.get("Password")).equals(element(body, "password"));
		if (ok) {
			String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			sessions.put(token, s(user.get("UserId")));
			x.getResponseHeaders().add("Set-Cookie", ".ASPXAUTH=" + token + "; path=/; HttpOnly");
		}
		send(x, 200, XML, envelope("<LoginResponse xmlns=\"" + SOAP_NS + "\"><LoginResult>" + ok + "</LoginResult></LoginResponse>"));
	}

	private static String envelope(String body) {
		return "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>" + body + "</s:Body></s:Envelope>";
	}

	/** The text of the first element with this local name ("" when empty, null when absent). */
	private static String element(String xml, String name) {
		Matcher m = Pattern.compile("<(?:[\\w.-]+:)?" + name + "\\b[^>]*?(?:/>|>([^<]*)<)").matcher(xml);
		return !m.find() ? null : m.group(1) == null ? "" : m.group(1).replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	/** The version check: Data tells whether the company runs the V2 service. */
	private void system(HttpExchange x) throws IOException {
		if (!x.getRequestMethod().equals("POST")) {
			send(x, 405, JSON, "");
			return;
		}
		String code = query(x).getOrDefault("companyCode", "");
		boolean known = code.equalsIgnoreCase(s(store.company.get("CompanyCode")));
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("Success", known);
		reply.put("Data", known && bool(store.company.get("V2")));
		reply.put("Message", known ? null : "Không tìm thấy công ty " + code);
		reply.put("ServerTime", LocalDateTime.now().withNano(0).toString());
		send(x, 200, JSON, GSON.toJson(reply));
	}

	@SuppressWarnings("unchecked")
	private void route(HttpExchange x, String name) throws IOException {
		Function<Store.Req, Object> answer = routes.get(name);
		Map<String, Object> user = caller(x);
		if (answer == null || !x.getRequestMethod().equals("POST")) {
			send(x, 404, JSON, "");
			return;
		}
		if (user == null) {
			send(x, 401, JSON, "");
			return;
		}
		String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		Map<String, Object> params = body.isEmpty() ? Map.of() : GSON.fromJson(body, Map.class);
		send(x, 200, JSON, GSON.toJson(answer.apply(store.new Req(user, params))));
	}

	/** The JSON order-service routes: what each answers, computed from the store and the request body. */
	private void routes() {
		Map<String, Object> company = store.company;
		routes.put("GetSC_CRMPermision", r -> Map.of("CanUserUseCRM", bool(r.user.get("CanUseCRM")),
				"RolePermissionMappingByCurrentUser", r.user.getOrDefault("Denied", List.of())));
		routes.put("GetOpportunityPoolStatusList", r -> list(store.rows("poolStatuses").sorted(
				java.util.Comparator.comparingDouble(p -> num(p.get("OpportunityPoolStatusID"))))));
		routes.put("GetOriginList", r -> list(store.rows("origins").sorted(Store.bySort())));
		routes.put("GetOpportunityCategoryList", r -> list(store.rows("oppCategories").sorted(Store.bySort())));
		routes.put("GetWinLostReasonList", r -> list(store.rows("winLostReasons").sorted(Store.bySort())));
		routes.put("GetOrderStatus", r -> list(store.rows("orderStatuses").sorted(Store.bySort())));
		routes.put("GetRequiredFieldConfig", r -> list(store.rows("requiredFields").filter(f -> s(f.get("SubSystem")).equals(r.str("subSystem")))));
		routes.put("GetDisplayPriceAfterTax", r -> Map.of("Result", bool(company.get("DisplayPriceAfterTax"))));
		routes.put("IsUseMutilCurrency", r -> Map.of("BooleanObjectID", "IsUseMutilCurrency", "BooleanObjectValue", bool(company.get("UseMultiCurrency"))));
		routes.put("GetEditPermisionOfCurrentUser", r -> flags(r.user, "CanAddNew", "CanDelete", "CanEdit"));
		routes.put("GetChangeRevenuStatusPermission", r -> flags(r.user, "FromBookedToNotBooked", "FromDocToRequest",
				"FromNotBookedToDocOrRequest", "FromRequestToBookedOrNotBooked"));
		routes.put("GetOrderList", r -> {
			int size = r.num("pageSize", 10);
			return list(page(store.rows("orders").map(store::named).filter(r.scope("LoadType", "OwnerID")).filter(Store.search(r.str("keyword"), "RefNo", "CustomerName",
					"ContactName", "JournalMemo")).sorted(newest("RefDate")), (r.num("pageIndex", 1) - 1) * size, size).stream());
		});
		routes.put("GetCustomer", r -> list(page(store.rows("accounts").filter(r.scope("loadType", "OwnerID")).filter(r.unit("organizationID"))
				.filter(r.active()).sorted(newest("CreatedDate")), r.num("skip", 0), r.num("take", 0)).stream()));
		routes.put("GetOpportunity", r -> list(page(store.rows("opportunities").filter(r.scope("loadType", "OwnerID")).filter(r.unit("organizationID"))
				.filter(r.active()).filter(quickFilter(r.num("OpportunityFilter", 0))).sorted(newest("CreatedDate")), r.num("skip", 0), r.num("take", 0))
				.stream().map(o -> {
					Map<String, Object> v = new LinkedHashMap<>(o);
					v.put("isClosed", bool(o.get("Closed")));
					return v;
				})));
		routes.put("GetOrgRoleTopLevelByUser", r -> {
			String top = s(r.user.get("OrganizationUnitID"));
			java.util.Set<String> units = store.subtree(top);
			return list(store.rows("orgs").filter(o -> units.contains(s(o.get("OrganizationUnitID")).toLowerCase()))
					.map(o -> producer.org(o, top.equalsIgnoreCase(s(o.get("OrganizationUnitID"))))));
		});
	}

	/** The opportunity list's quick filters (the app's filterOppArr, 0-7). */
	private static Predicate<Map<String, Object>> quickFilter(int filter) {
		LocalDate today = LocalDate.now();
		LocalDateTime week = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).atStartOfDay(), month = today.withDayOfMonth(1).atStartOfDay();
		return o -> {
			boolean closed = bool(o.get("Closed")), won = closed && num(o.get("Probability")) >= 100;
			LocalDateTime created = Store.date(o.get("CreatedDate")), expected = Store.date(o.get("ExpectedDate"));
			switch (filter) {
				case 1: return !closed;
				case 2: return won;
				case 3: return closed && !won;
				case 4: return !closed && expected != null && expected.toLocalDate().isBefore(today);
				case 5: return created != null && !created.isBefore(week);
				case 6: return created != null && !created.isBefore(month);
				case 7: return expected != null && !expected.isBefore(month) && expected.isBefore(month.plusMonths(1));
				default: return true;
			}
		};
	}

	private List<Map<String, Object>> list(Stream<Map<String, Object>> rows) {
		return rows.map(store::json).collect(Collectors.toList());
	}

	private static Map<String, Object> flags(Map<String, Object> user, String... names) {
		Map<String, Object> v = new LinkedHashMap<>();
		for (String n : names)
			v.put(n, bool(user.get(n)));
		return v;
	}

	/** The signed-in user whose .ASPXAUTH token appears anywhere in the Cookie headers. */
	private Map<String, Object> caller(HttpExchange x) {
		Matcher m = AUTH.matcher(String.join(";", x.getRequestHeaders().getOrDefault("Cookie", List.of())));
		while (m.find())
			if (sessions.containsKey(m.group(1)))
				return store.find("users", "UserId", sessions.get(m.group(1)));
		return null;
	}

	private static Map<String, String> query(HttpExchange x) {
		Map<String, String> q = new HashMap<>();
		String raw = x.getRequestURI().getRawQuery();
		for (String kv : raw == null ? new String[0] : raw.split("&"))
			if (!kv.isEmpty())
				q.put(URLDecoder.decode(kv.replaceFirst("=.*", ""), StandardCharsets.UTF_8),
						kv.contains("=") ? URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), StandardCharsets.UTF_8) : "");
		return q;
	}

	private static void send(HttpExchange x, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		x.getResponseBody().write(bytes);
		x.close();
	}
}
