/*
 * Runs an HTTPS server, and a plain HTTP server for the store listing, on a daemon thread named
 * crmstub; start finds that thread by name among live threads, and stop interrupts it, which stops
 * both servers and the worker pool. Requests on the OData path, other than $metadata, first
 * resolve the company, get 401 when no session of that company matches the .ASPXAUTH cookie, and
 * otherwise put the company's producer and the caller into thread locals, which the reflective
 * producer proxy registered with odata4j reads while Jersey handles the call. Other paths reach
 * dispatch, which drops a leading /V2 and hands the request to the SOAP login, the version check,
 * the notices route or a handler from the routes map, and turns a runtime exception into a 500
 * carrying its message. Route handlers read and write the company's Store through Store.Req and
 * return maps that Gson serialises.
 */
package crmstub;

import static crmstub.Store.bool;
import static crmstub.Store.newest;
import static crmstub.Store.num;
import static crmstub.Store.page;
import static crmstub.Store.s;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.sun.jersey.api.container.ContainerFactory;
import com.sun.jersey.api.core.ApplicationAdapter;
import com.sun.jersey.api.core.ResourceConfig;
import com.sun.jersey.spi.container.ContainerResponseFilter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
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
import java.util.Optional;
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
 * 127.0.0.1:443 (and the app store's listing page over plain HTTP on port 80) for every host name the app builds
 * (scripts/stub-env.sh makes its certificate and the hosts file), serving the demo company of crmstub/demo.json and the
 * second company of crmstub/democorp.json (each with its own store and sessions, picked by the request's host,
 * CompanyCode header or companyCode parameter), and the vendor notices of a stub route of its own (/ismac/notices): the
 * SOAP sign-in, the version check, the OData
 * service (odata4j producer on Jersey), the JSON order-service routes (the Retrofit ones by GET, for the company
 * named in the CompanyCode header) and the push-service routes. A leading /V2 is accepted on
 * every path. Tests call start() and stop() (both idempotent, also across class loaders); main runs it alone.
 */
public final class CrmStub {
	static final String ODATA = "/crm/services/crmnewauthenservice.svc", ORDER = "/CRM/services/CRMMobileOrderService.svc/",
			PUSH = "/WebService/MobilePushService.svc/";
	/** The Retrofit routes: GETs that carry the company code in a header and no session. */
	private static final java.util.Set<String> GETS = java.util.Set.of("GetOpportunityPoolComments", "PushNotificationCustom");
	private static final int COMMENTS = 5;
	/** Order statuses not yet delivered (nor cancelled): their lines hold stock back from new orders. */
	private static final List<String> OPEN_ORDERS = List.of("1", "2");
	private static final String THREAD = "crmstub", SOAP_NS = "http://asp.net/ApplicationServices/v200";
	private static final String JSON = "application/json; charset=utf-8", XML = "text/xml; charset=utf-8";
	private static final Pattern AUTH = Pattern.compile("\\.ASPXAUTH=([^;,\\s]+)");
	private static final Logger[] QUIET = {Logger.getLogger("com.sun.jersey"), Logger.getLogger("org.odata4j")};
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	private final Store store;
	private final CrmProducer producer;
	/** The companies by code; the OData layer serves the producer of the request's company. */
	private final Map<String, CrmStub> companies = new HashMap<>();
	private static final ThreadLocal<CrmProducer> SERVING = new ThreadLocal<>();
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	private final Map<String, Function<Store.Req, Object>> routes = new HashMap<>();
	/** Plain HTTP on port 80 (crmstub.httpPort) of the same address: the app store's listing page. */
	private HttpServer plain;

	private CrmStub(String code) {
		store = new Store("crmstub/" + code + ".json");
		producer = new CrmProducer(store);
		routes();
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("crmstub: listening on https://" + System.getProperty("crmstub.ip", "127.0.0.1") + ":" + port() + " (company codes demo, democorp)");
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
			CrmStub stub = new CrmStub("demo");
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread w = new Thread(r, THREAD + "-http");
				w.setDaemon(true);
				w.setContextClassLoader(CrmStub.class.getClassLoader());
				return w;
			});
			try {
				server = stub.listen(pool);
			} catch (Throwable e) {
				failure[0] = e;
			}
			up.countDown();
			try {
				if (server != null)
					new CountDownLatch(1).await();
			} catch (InterruptedException stop) {
				server.stop(0);
				stub.plain.stop(0);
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
		// JSSE sets up its TLS tables on the first engine; do it now, before Robolectric puts Conscrypt first
		// among the providers (JSSE's EC setup fails through Conscrypt and the handshake thread dies)
		ssl.createSSLEngine();

		if (!(RuntimeDelegate.getInstance() instanceof com.sun.jersey.server.impl.provider.RuntimeDelegateImpl))
			RuntimeDelegate.setInstance(new com.sun.jersey.server.impl.provider.RuntimeDelegateImpl());
		companies.put("demo", this);
		companies.put("democorp", new CrmStub("democorp"));
		DefaultODataProducerProvider.setInstance((org.odata4j.producer.ODataProducer) java.lang.reflect.Proxy.newProxyInstance(CrmStub.class.getClassLoader(),
				new Class<?>[] {org.odata4j.producer.ODataProducer.class}, (proxy, m, a) -> {
					try {
						return m.invoke(Optional.ofNullable(SERVING.get()).orElse(producer), a);
					} catch (java.lang.reflect.InvocationTargetException e) {
						throw e.getCause();
					}
				}));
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
			CrmStub c = company(x);
			Map<String, Object> user = c.caller(x);
			if (user == null) {
				send(x, 401, JSON, "");
				return;
			}
			SERVING.set(c.producer);
			c.producer.caller.set(user);
			try {
				jersey.handle(x);
			} finally {
				c.producer.caller.remove();
				SERVING.remove();
			}
		};
		HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("crmstub.ip", "127.0.0.1"), port()), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.setExecutor(pool);
		server.createContext(ODATA, odata);
		server.createContext("/V2" + ODATA, odata);
		server.createContext("/", this::dispatch);
		plain = HttpServer.create(new InetSocketAddress(System.getProperty("crmstub.ip", "127.0.0.1"), Integer.getInteger("crmstub.httpPort", 80)), 50);
		plain.setExecutor(pool);
		plain.createContext("/", this::listing);
		plain.start();
		server.start();
		return server;
	}

	private void dispatch(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath().replaceFirst("(?i)^/V2/", "/");
			CrmStub c = company(x);
			if (path.equalsIgnoreCase("/Authentication.svc"))
				c.login(x);
			else if (path.equalsIgnoreCase("/api/System"))
				c.system(x);
			else if (path.regionMatches(true, 0, ORDER, 0, ORDER.length()))
				c.route(x, path.substring(ORDER.length()));
			else if (path.regionMatches(true, 0, PUSH, 0, PUSH.length()))
				c.route(x, path.substring(PUSH.length()));
			else if (path.equalsIgnoreCase("/ismac/notices"))
				notices(x);
			else
				send(x, 404, JSON, "");
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(x, 500, JSON, GSON.toJson(Map.of("Message", String.valueOf(e))));
		}
	}

	/** The company a request is for: the first label of its CompanyCode header or companyCode parameter (the shared api host gets one), else of its host. */
	private CrmStub company(HttpExchange x) {
		String code = Optional.ofNullable(x.getRequestHeaders().getFirst("CompanyCode")).orElse(query(x).getOrDefault("companyCode",
				s(x.getRequestHeaders().getFirst("Host"))));
		return companies.getOrDefault(code.replaceFirst("[.:].*", "").toLowerCase(), this);
	}

	/**
	 * The vendor notices of the app named by appName, newest first, with the unread count (those not yet read). The
	 * vendor library's own endpoints are unknown, so this route and its shape are the stub's own.
	 */
	private void notices(HttpExchange x) throws IOException {
		String app = query(x).getOrDefault("appName", "");
		List<Map<String, Object>> rows = store.rows("notices").filter(n -> s(n.get("AppName")).equalsIgnoreCase(app)).sorted(newest("CreatedDate"))
				.map(store::json).collect(Collectors.toList());
		send(x, 200, JSON, GSON.toJson(Map.of("Notifications", rows, "Unread", rows.stream().filter(n -> !bool(n.get("IsRead"))).count())));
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

	/**
	 * The app store's page of the package named in the id parameter, from the seed's listings: the version in the element
	 * after softwareVersion and each release note in the one after a recent-change, as the store's markup has them; an
	 * unknown package (or another page) gets 404.
	 */
	private void listing(HttpExchange x) throws IOException {
		Map<String, Object> app = x.getRequestURI().getPath().equals("/store/apps/details") ? store.find("storeListings", "PackageName", query(x).get("id")) : null;
		if (app == null) {
			send(x, 404, "text/html; charset=utf-8", "<html><body>Không tìm thấy</body></html>");
			return;
		}
		StringBuilder page = new StringBuilder("<html><body><h1>").append(app.get("Title")).append("</h1><div itemprop=\"softwareVersion\"> ")
				.append(app.get("Version")).append(" </div><div class=\"whats-new\">");
		for (Object note : (List<?>) app.get("ReleaseNotes"))
			page.append("<div class=\"recent-change\">").append(note).append("</div>");
		send(x, 200, "text/html; charset=utf-8", page.append("</div></body></html>").toString());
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
		boolean get = GETS.contains(name);
		if (answer == null || !x.getRequestMethod().equals(get ? "GET" : "POST")) {
			send(x, 404, JSON, "");
			return;
		}
		if (user == null && !(get && s(store.company.get("CompanyCode")).equalsIgnoreCase(x.getRequestHeaders().getFirst("CompanyCode")))) {
			send(x, 401, JSON, "");
			return;
		}
		String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		Map<String, ?> params = get ? query(x) : body.isEmpty() ? Map.of() : GSON.fromJson(body, Map.class);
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
		for (String f : new String[] {"GetCustomer", "FindCustomer", "SearchCustomer"})
			routes.put(f, r -> list(page(store.rows("accounts").filter(r.scope("loadType", "OwnerID")).filter(r.unit("organizationID")).filter(r.active())
					.filter(Store.search(r.str("keySearch"), "AccountObjectName", "AccountObjectCode", "Tel", "ContactMobile", "EmailAddress", "CompanyTaxCode"))
					.sorted(newest("CreatedDate")), r.num("skip", 0), r.num("take", 0)).stream()));
		for (String f : new String[] {"GetOpportunity", "FindOpportunity"}) // the search's skip is a page index
			routes.put(f, r -> list(page(store.rows("opportunities").filter(r.scope("loadType", "OwnerID")).filter(r.unit("organizationID"))
					.filter(r.active()).filter(quickFilter(r.num("OpportunityFilter", 0))).map(store::named).filter(Store.search(r.str("keySearch"), "OpportunityName",
							"CustomerName")).sorted(newest("CreatedDate")), r.num("skip", 0) * (f.startsWith("Find") ? r.num("take", 0) : 1), r.num("take", 0))
					.stream().map(o -> {
						Map<String, Object> v = new LinkedHashMap<>(o);
						v.put("isClosed", bool(o.get("Closed")));
						return v;
					})));
		routes.put("GetCCYs", r -> list(store.rows("ccys").sorted(Store.bySort())));
		routes.put("GetUnEditableField", r -> list(store.rows("unEditableFields")));
		routes.put("GetOrderInfoByID", r -> Optional.ofNullable(store.find("orders", "RefID", r.str("orderID"))).map(o -> with(store.json(o), "OrderItems",
				list(store.rows("orderLines").filter(l -> s(l.get("RefID")).equalsIgnoreCase(r.str("orderID"))).sorted(Store.bySort()).map(this::units)))).orElse(null));
		routes.put("CreateNewOrder", r -> saveOrder(r, true));
		routes.put("UpdateOrder", r -> saveOrder(r, false));
		routes.put("DeleteOrder", r -> {
			store.delete("orderLines", "RefID", r.str("orderID"));
			return done(store.delete("orders", "RefID", r.str("orderID")), "Không tìm thấy đơn hàng");
		});
		routes.put("CreateNewCustomer", r -> saveCustomer(r, true));
		routes.put("UpdateCustomer", r -> saveCustomer(r, false));
		routes.put("GetInventoryByOppID", r -> list(store.rows("oppProducts").filter(l -> s(l.get("OpportunityID")).equalsIgnoreCase(r.str("oppid"))).map(this::units)));
		routes.put("CreateNewOpportunityInventoryItem", r -> saveOppItem(r, true));
		routes.put("UpdateOpportunityInventoryItem", r -> saveOppItem(r, false));
		routes.put("DeleteOpportunityInventoryItem", r -> done(store.delete("oppProducts", "OpportunityInventoryItemID", r.str("OpportunityInventoryItemID")),
				"Không tìm thấy hàng hóa"));
		routes.put("UpdateAmoutByOppID", r -> done(Optional.ofNullable(store.find("opportunities", "OpportunityID", r.str("oppid")))
				.map(o -> producer.opp(with(r.touched(o), "Amount", r.p.get("amount")))).isPresent(), "Không tìm thấy cơ hội"));
		routes.put("GetOpportunityPoolInfoByID", r -> Optional.ofNullable(store.find("pools", "OpportunityPoolID", r.str("OpportunityPoolID"))).map(store::json).orElse(null));
		routes.put("GetUserByOrganizationUnitID", r -> { // the app sends the page size as Skip and the page index as Take
			java.util.Set<String> users = store.usersUnder(r.str("OrganizationUnitID"));
			return list(page(store.rows("users").filter(u -> users.contains(s(u.get("UserId")).toLowerCase())).filter(Store.search(r.str("keyWord"), "FullName",
					"UserName")).sorted(java.util.Comparator.comparing(u -> s(u.get("FullName")))), (r.num("Take", 1) - 1) * r.num("Skip", 0), r.num("Skip", 0)).stream());
		});
		routes.put("GetDataFromImage", r -> GSON.toJson(card(r)));
		routes.put("RegisterDevice", r -> push(store.save("devices", "deviceToken", new LinkedHashMap<>(Map.of("deviceToken", r.str("deviceToken"), "UserId",
				r.userId(), "deviceType", r.num("deviceType", 1), "appID", r.str("appID")))) != null, devices(r.userId()).size()));
		routes.put("UnRegisterDevice", r -> push(true, store.delete("devices", "deviceToken", r.str("deviceToken")) ? 1 : 0));
		routes.put("PushNotificationCustom", r -> push(store.save("notifications", "ID", new LinkedHashMap<>(Map.of("ID", UUID.randomUUID().toString(), "EmployeeID",
				r.str("EmployeeID"), "ObjectType", r.str("PushType"), "alert", r.str("Message"), "CustomData", r.str("CustomData"), "Devices", devices(r.str("EmployeeID")))))
				!= null, devices(r.str("EmployeeID")).size()));
		routes.put("GetOpportunityPoolComments", r -> store.rows("poolComments").filter(c -> s(c.get("OpportunityPoolID")).equalsIgnoreCase(r.str("opportunityPoolID"))
				&& (r.flag("isTheFirstTime") || num(c.get("ID")) < r.num("iD", 0))).sorted(java.util.Comparator.comparingDouble(c -> -num(c.get("ID")))).limit(COMMENTS)
				.sorted(java.util.Comparator.comparingDouble(c -> num(c.get("ID")))).map(this::comment).collect(Collectors.toList()));
		routes.put("GetInventoryItemListByCategoryList", r -> {
			java.util.Set<String> cats = store.tree("inventoryCategories", "InventoryCategoryID", List.of(r.base64("lstInventoryCategoryID").split("[;,]")));
			return list(page(store.rows("products").filter(r.active()).filter(p -> cats.isEmpty() || cats.contains(s(p.get("InventoryCategoryID")).toLowerCase()))
					.filter(Store.search(r.str("keyWord"), "InventoryItemCode", "InventoryItemName")).sorted(java.util.Comparator.comparing(p -> s(p.get("InventoryItemName"))))
					.map(this::item), (r.num("pageIndex", 1) - 1) * r.num("pageSize", 0), r.num("pageSize", 0)).stream());
		});
		routes.put("GetInventoryItemByID", r -> Optional.ofNullable(store.find("products", "InventoryItemID", r.str("inventoryID"))).map(p -> store.json(item(p))).orElse(null));
		routes.put("GetSalePolicyPriceByCustomerAndInventoryItem", r -> store.rows("prices").filter(p -> s(p.get("AccountObjectID")).equalsIgnoreCase(r.str("customerID"))
				&& s(p.get("InventoryItemID")).equalsIgnoreCase(r.str("inventoryItemID"))).findFirst().orElseGet(() -> Map.of("MethodID", 0, "DiscountValue", 0, "Price",
						Optional.ofNullable(store.find("products", "InventoryItemID", r.str("inventoryItemID"))).map(p -> p.get("SalePrice")).orElse(0))));
		routes.put("GetDetailClosingQuantityInventoryItem", r -> Map.of("Data", list(store.rows("stock").filter(w -> s(w.get("InventoryItemID"))
				.equalsIgnoreCase(r.str("InventoryItemID")))), "Message", ""));
		routes.put("GetAnalysisByOppStageFunnel", r -> {
			java.util.Set<String> owners = r.flag("LoadForMe") ? java.util.Set.of(r.str("userID").toLowerCase()) : store.usersUnder(r.str("organizationUnitID"));
			List<Map<String, Object>> opps = store.rows("opportunities").filter(o -> s(o.get("SaleProcessID")).equalsIgnoreCase(r.str("ProcessID"))
					&& owners.contains(s(o.get("OwnerID")).toLowerCase()) && within(Store.date(o.get("CreatedDate")), r.str("fromDate"), r.str("toDate"), true))
					.collect(Collectors.toList());
			double count = opps.size(), amount = opps.stream().mapToDouble(o -> num(o.get("Amount"))).sum();
			return store.rows("saleStages").filter(st -> s(st.get("SaleProcessID")).equalsIgnoreCase(r.str("ProcessID"))).sorted(Store.bySort()).map(st -> {
				List<Map<String, Object>> at = opps.stream().filter(o -> s(o.get("OpportunityStageID")).equalsIgnoreCase(s(st.get("SaleStageID")))).collect(Collectors.toList());
				double sum = at.stream().mapToDouble(o -> num(o.get("Amount"))).sum();
				return Map.of("StageID", st.get("SaleStageID"), "StageName", st.get("SaleStageName"), "TotalOpportunity", at.size(), "AmountOpportunity", sum,
						"ConversionRateNumber", count == 0 ? 0 : at.size() * 100 / count, "ConversionRateAmount", amount == 0 ? 0 : sum * 100 / amount, "CustomVisible", false);
			}).collect(Collectors.toList());
		});
		routes.put("GetRevenuesByTime", r -> {
			int parts = r.num("timetype", 1) == 2 ? 4 : 12;
			double[] sums = new double[parts];
			revenue(r).filter(f -> f.date.getYear() == r.num("year", 0)).forEach(f -> sums[(f.date.getMonthValue() - 1) * parts / 12] += f.amount);
			return java.util.stream.IntStream.range(0, parts).mapToObj(i -> Map.of("StrTime", (parts == 4 ? "Quý " : "Tháng ") + (i + 1), "Value", sums[i]))
					.collect(Collectors.toList());
		});
		routes.put("GetRevenuesByOrganization", r -> {
			Map<String, Object> top = java.util.Objects.requireNonNullElse(org(r.base64("orgmisacode")), store.find("orgs", "OrganizationUnitID", Store.ROOT_ORG));
			List<Map<String, Object>> units = store.rows("orgs").filter(o -> s(o.get("ParentID")).equalsIgnoreCase(s(top.get("OrganizationUnitID")))).collect(Collectors.toList());
			return (units.isEmpty() ? List.of(top) : units).stream().map(u -> {
				java.util.Set<String> users = store.usersUnder(s(u.get("OrganizationUnitID")));
				return Map.of("OrganizationUnitID", u.get("OrganizationUnitID"), "OrganizationUnitName", u.get("OrganizationUnitName"), "Revenues",
						revenue(r).filter(f -> users.contains(f.owner)).mapToDouble(f -> f.amount).sum());
			}).collect(Collectors.toList());
		});
		routes.put("GetRevenuesByInventoryCategory", r -> {
			String code = r.base64("inventorycode");
			java.util.Set<String> cats = store.rows("inventoryCategories").filter(c -> code.isEmpty() || s(c.get("misacode")).equalsIgnoreCase(code)
					|| s(c.get("misacode")).toLowerCase().startsWith(code.toLowerCase() + ".")).map(c -> s(c.get("InventoryCategoryID")).toLowerCase()).collect(Collectors.toSet());
			Map<String, Map<String, Object>> items = new LinkedHashMap<>();
			revenue(r).flatMap(f -> f.lines.stream()).filter(l -> cats.contains(s(Optional.ofNullable(store.find("products", "InventoryItemID", l.get("InventoryItemID")))
					.map(p -> p.get("InventoryCategoryID")).orElse("")).toLowerCase())).forEach(l -> items.computeIfAbsent(s(l.get("InventoryItemID")), k -> new LinkedHashMap<>(
							Map.of("InventoryItemID", k, "InventoryItemName", s(l.get("InventoryItemName")), "Revenues", 0.0))).merge("Revenues", num(l.get("Amount")), (a, b) -> num(a) + num(b)));
			return items.values().stream().sorted(java.util.Comparator.comparingDouble(i -> -num(i.get("Revenues")))).limit(Math.max(r.num("viewnumber", 5), 0))
					.collect(Collectors.toList());
		});
		routes.put("GetOrgRoleTopLevelByUser", r -> {
			String top = s(r.user.get("OrganizationUnitID"));
			java.util.Set<String> units = store.subtree(top);
			return list(store.rows("orgs").filter(o -> units.contains(s(o.get("OrganizationUnitID")).toLowerCase()))
					.map(o -> producer.org(o, top.equalsIgnoreCase(s(o.get("OrganizationUnitID"))))));
		});
	}

	private static Map<String, Object> with(Map<String, Object> r, String key, Object value) {
		r.put(key, value);
		return r;
	}

	/** An ObjectResult. */
	private static Map<String, Object> done(boolean ok, String failure) {
		return ok ? Map.of("Result", true) : Map.of("Result", false, "Exception", failure);
	}

	/** A PushObjectResult. */
	private static Map<String, Object> push(boolean ok, int value) {
		return Map.of("Status", ok ? 1 : 0, "Value", value, "Message", "");
	}

	private List<String> devices(String userId) {
		return store.rows("devices").filter(d -> s(d.get("UserId")).equalsIgnoreCase(userId)).map(d -> s(d.get("deviceToken"))).collect(Collectors.toList());
	}

	/** A line with its product's unit conversions. */
	private Map<String, Object> units(Map<String, Object> line) {
		return with(new LinkedHashMap<>(line), "InventoryItemUnitConverts", list(store.rows("units").filter(u -> s(u.get("InventoryItemID"))
				.equalsIgnoreCase(s(line.get("InventoryItemID"))))));
	}

	/** A product with its unit conversions, its stock over all warehouses and what of it can be ordered: the stock less the lines of orders not yet delivered. */
	private Map<String, Object> item(Map<String, Object> p) {
		double stock = store.rows("stock").filter(w -> s(w.get("InventoryItemID")).equalsIgnoreCase(s(p.get("InventoryItemID"))))
				.mapToDouble(w -> num(w.get("ExitsQuantity"))).sum();
		java.util.Set<String> open = store.rows("orders").filter(o -> OPEN_ORDERS.contains(s(o.get("OrderStatusID")))).map(o -> s(o.get("RefID")).toLowerCase())
				.collect(Collectors.toSet());
		double promised = store.rows("orderLines").filter(l -> open.contains(s(l.get("RefID")).toLowerCase())
				&& s(l.get("InventoryItemID")).equalsIgnoreCase(s(p.get("InventoryItemID")))).mapToDouble(l -> num(l.get("Quantity"))).sum();
		return with(with(units(p), "ExitsQuantity", stock), "AmountCanOrder", Math.max(stock - promised, 0));
	}

	/**
	 * The business-card scan: the QR code (a vCard or MECARD) on the JPEG inside the request's JSON text, read as the
	 * card's fields (a cell phone, or else the first, as mobile; the other phones as tel); a photo without a readable code
	 * gets the error status.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> card(Store.Req r) {
		try {
			byte[] jpeg = java.util.Base64.getMimeDecoder().decode(s(GSON.fromJson(r.str("base64_image"), Map.class).get("base64_image")));
			java.awt.image.BufferedImage photo = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(jpeg));
			ParsedResult read = ResultParser.parseResult(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(photo))),
					Map.of(DecodeHintType.TRY_HARDER, true, DecodeHintType.POSSIBLE_FORMATS, List.of(BarcodeFormat.QR_CODE))));
			if (read instanceof AddressBookParsedResult) {
				AddressBookParsedResult c = (AddressBookParsedResult) read;
				List<String> phones = new java.util.ArrayList<>(List.of(Optional.ofNullable(c.getPhoneNumbers()).orElse(new String[0])));
				String[] types = Optional.ofNullable(c.getPhoneTypes()).orElse(new String[0]);
				int cell = java.util.stream.IntStream.range(0, Math.min(types.length, phones.size())).filter(i -> s(types[i]).toUpperCase().contains("CELL"))
						.findFirst().orElse(0);
				Map<String, Object> data = new LinkedHashMap<>();
				data.put("name", first(c.getNames()));
				data.put("position", c.getTitle());
				data.put("company", c.getOrg());
				data.put("mobile", phones.isEmpty() ? null : phones.remove(cell));
				data.put("address", first(c.getAddresses()));
				data.put("tel", phones);
				data.put("email", List.of(Optional.ofNullable(c.getEmails()).orElse(new String[0])));
				return Map.of("status", "success", "data", data);
			}
		} catch (Exception unreadable) {
			// no image, or no code on it: the error answer below
		}
		return Map.of("status", "error");
	}

	private static String first(String[] values) {
		return values == null || values.length == 0 ? null : values[0];
	}

	/** A pool comment with its writer; the date as WCF writes it, at +0700. */
	private Map<String, Object> comment(Map<String, Object> c) {
		Map<String, Object> v = new LinkedHashMap<>(c), user = java.util.Objects.requireNonNullElse(store.find("users", "UserId", c.get("UserID")), Map.of());
		v.put("FullName", user.get("FullName"));
		v.put("OrganizationUnitName", store.named(user).get("OrganizationUnitName"));
		v.put("CreatedDate", "/Date(" + Store.date(c.get("CreatedDate")).toInstant(java.time.ZoneOffset.ofHours(7)).toEpochMilli() + "+0700)/");
		return v;
	}

	/** Creates (with a new number) or replaces the order of the body, with its lines. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> saveOrder(Store.Req r, boolean create) {
		Map<String, Object> o = Store.set(new LinkedHashMap<>(), r.p, true), old = store.find("orders", "RefID", o.get("RefID"));
		List<Map<String, Object>> lines = (List<Map<String, Object>>) o.remove("OrderItems");
		if (create == (old != null))
			return done(false, create ? "Đơn hàng đã tồn tại" : "Không tìm thấy đơn hàng");
		for (String k : new String[] {"OwnerID", "CreatedDate", "CreatedBy", "RefNo"})
			if (s(o.get(k)).isEmpty())
				o.put(k, create ? k.equals("RefNo") ? String.format("DH%05d", store.rows("orders").map(n -> s(n.get("RefNo")).replaceAll("\\D", ""))
						.filter(n -> !n.isEmpty()).mapToLong(Long::parseLong).max().orElse(0) + 1) : r.created("RefID").get(k) : old.get(k));
		store.save("orders", "RefID", r.touched(o));
		store.delete("orderLines", "RefID", o.get("RefID"));
		for (Map<String, Object> l : lines == null ? List.<Map<String, Object>>of() : lines)
			store.save("orderLines", "RefDetailID", with(with(Store.set(new LinkedHashMap<>(), l, true), "RefID", o.get("RefID")), "RefDetailID",
					s(l.get("RefDetailID")).isEmpty() ? UUID.randomUUID().toString() : l.get("RefDetailID"))).remove("InventoryItemUnitConverts");
		return done(true, null);
	}

	/** Creates (with a new code) or updates the customer of the body. */
	private Map<String, Object> saveCustomer(Store.Req r, boolean create) {
		Map<String, Object> old = store.find("accounts", "AccountObjectID", r.str("AccountObjectID")), values = new LinkedHashMap<>(r.p);
		if (create == (old != null))
			return done(false, create ? "Khách hàng đã tồn tại" : "Không tìm thấy khách hàng");
		values.entrySet().removeIf(e -> e.getValue() == null || s(e.getValue()).isEmpty() && (e.getKey().endsWith("ID") || e.getKey().endsWith("Code")));
		Map<String, Object> c = create ? with(r.created("AccountObjectID"), "AccountObjectCode", String.format("KH%05d", store.rows("accounts").count() + 1)) : r.touched(old);
		store.save("accounts", "AccountObjectID", Store.set(c, values, true));
		if (create && !bool(c.get("IsPersonal")) && !s(c.get("ContactName")).isEmpty()) { // a new organisation's contact: its first account contact
			Map<String, Object> con = new LinkedHashMap<>(Map.of("AccountContactID", UUID.randomUUID().toString(), "AccountID", c.get("AccountObjectID"),
					"ContactID", UUID.randomUUID().toString(), "AccountObjectName", c.get("ContactName"), "ParentName", c.get("AccountObjectName")));
			for (String k : new String[] {"ContactMobile", "ContactTitle", "ContactOfficeTel", "ContactWorkEmail"})
				con.put(k, c.get(k));
			c.put("ContactID", store.save("contacts", "AccountContactID", con).get("ContactID"));
		}
		return done(true, null);
	}

	/** Creates or updates a product line of an opportunity. */
	private Map<String, Object> saveOppItem(Store.Req r, boolean create) {
		Map<String, Object> l = Store.set(new LinkedHashMap<>(), r.p, true);
		l.remove("InventoryItemUnitConverts");
		if (store.find("opportunities", "OpportunityID", l.get("OpportunityID")) == null || create == (store.find("oppProducts", "OpportunityInventoryItemID",
				l.get("OpportunityInventoryItemID")) != null))
			return done(false, "Không tìm thấy cơ hội hoặc hàng hóa");
		if (s(l.get("OpportunityInventoryItemID")).isEmpty())
			l.put("OpportunityInventoryItemID", UUID.randomUUID().toString());
		store.save("oppProducts", "OpportunityInventoryItemID", l);
		return done(true, null);
	}

	private Map<String, Object> org(String misaCode) {
		return store.rows("orgs").filter(o -> !misaCode.isEmpty() && misaCode.equalsIgnoreCase(s(o.get("MISACode")))).findFirst().orElse(null);
	}

	/** One revenue record: an order, a won opportunity or a contract, with its product lines. */
	private static final class Revenue {
		LocalDateTime date;
		String owner;
		double amount;
		List<Map<String, Object>> lines;
	}

	/**
	 * The revenue the report counts (report type 0 won opportunities, 1 orders, 3 contracts) of the staff member or the
	 * organisation (MISA code) asked for, or else the caller's own, in the year or between the dates (Base64 of MM-dd-yyyy) given.
	 */
	private Stream<Revenue> revenue(Store.Req r) {
		int type = r.num("reportype", 0);
		String[] t = type == 0 ? new String[] {"opportunities", "OpportunityID", "ClosedDate", "Amount", "oppProducts"}
				: type == 3 ? new String[] {"contracts", "ContractID", "EffectiveDate", "ContractAmount", "contractProducts"}
				: new String[] {"orders", "RefID", "RefDate", "TotalAmount", "orderLines"};
		Map<String, Object> unit = org(r.base64("orgmisacode"));
		java.util.Set<String> owners = !r.str("employeeID").isEmpty() ? java.util.Set.of(r.str("employeeID").toLowerCase())
				: r.base64("orgmisacode").isEmpty() ? java.util.Set.of(r.userId().toLowerCase()) // "me": neither is sent
				: unit == null ? null : store.usersUnder(s(unit.get("OrganizationUnitID")));
		return store.rows(t[0]).filter(o -> (type != 0 || bool(o.get("Closed")) && num(o.get("Probability")) >= 1) && o.get(t[2]) != null
				&& (owners == null || owners.contains(s(o.get("OwnerID")).toLowerCase()))
				&& within(Store.date(o.get(t[2])), r.base64("fdate"), r.base64("tdate"), false)).map(o -> {
					Revenue v = new Revenue();
					v.date = Store.date(o.get(t[2]));
					v.owner = s(o.get("OwnerID")).toLowerCase();
					v.amount = num(o.get(t[3]));
					v.lines = store.rows(t[4]).filter(l -> s(l.get(t[1])).equalsIgnoreCase(s(o.get(t[1])))).collect(Collectors.toList());
					return v;
				});
	}

	/** Whether the time falls on or between the two days given as the app writes them (an empty one sets no bound). */
	private static boolean within(LocalDateTime time, String from, String to, boolean dayFirst) {
		LocalDateTime start = Store.date(Store.iso(from, dayFirst)), end = Store.date(Store.iso(to, dayFirst));
		return time != null && (start == null || !time.isBefore(start)) && (end == null || time.isBefore(end.plusDays(1)));
	}

	/** The opportunity list's quick filters (the app's filterOppArr, 0-7). */
	private static Predicate<Map<String, Object>> quickFilter(int filter) {
		LocalDate today = LocalDate.now();
		LocalDateTime week = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).atStartOfDay(), month = today.withDayOfMonth(1).atStartOfDay();
		return o -> {
			boolean closed = bool(o.get("Closed")), won = closed && num(o.get("Probability")) >= 1;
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
