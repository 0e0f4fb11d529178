package crmstub;

import static crmstub.Store.bool;
import static crmstub.Store.newest;
import static crmstub.Store.num;
import static crmstub.Store.page;
import static crmstub.Store.s;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.joda.time.LocalDateTime;
import org.odata4j.core.Guid;
import org.odata4j.core.OCollection;
import org.odata4j.core.OCollections;
import org.odata4j.core.OEntities;
import org.odata4j.core.OEntity;
import org.odata4j.core.OEntityId;
import org.odata4j.core.OEntityKey;
import org.odata4j.core.OExtension;
import org.odata4j.core.OFunctionParameter;
import org.odata4j.core.OLink;
import org.odata4j.core.OProperties;
import org.odata4j.core.OProperty;
import org.odata4j.edm.EdmCollectionType;
import org.odata4j.edm.EdmDataServices;
import org.odata4j.edm.EdmEntityContainer;
import org.odata4j.edm.EdmEntitySet;
import org.odata4j.edm.EdmEntityType;
import org.odata4j.edm.EdmFunctionImport;
import org.odata4j.edm.EdmProperty;
import org.odata4j.edm.EdmProperty.CollectionKind;
import org.odata4j.edm.EdmSchema;
import org.odata4j.edm.EdmSimpleType;
import org.odata4j.exceptions.NotFoundException;
import org.odata4j.exceptions.NotImplementedException;
import org.odata4j.producer.BaseResponse;
import org.odata4j.producer.CountResponse;
import org.odata4j.producer.EntitiesResponse;
import org.odata4j.producer.EntityIdResponse;
import org.odata4j.producer.EntityQueryInfo;
import org.odata4j.producer.EntityResponse;
import org.odata4j.producer.ODataProducer;
import org.odata4j.producer.QueryInfo;
import org.odata4j.producer.Responses;
import org.odata4j.producer.edm.MetadataProducer;

/**
 * Stand-in for the CRM app's back end (test only): the OData service crm/services/crmnewauthenservice.svc,
 * an odata4j producer over the demo store. Every name the app calls is an entity set or a function import
 * returning a collection of an entity type; the app passes its arguments as custom query options.
 */
final class CrmProducer implements ODataProducer {
	private static final String NS = "CRMModel";
	/** Entity types: name, key property, other properties (suffix :G Guid, :D DateTime, :I Int32, :B Boolean, :M Decimal; else String). */
	private static final String[] TYPES = {
			"Aspnet_membership UserId:G UserName FullName Email FirstName LastName HomeAddress HomePhone MobilePhone OfficeAddress OfficePhone"
					+ " JobPositionName OrganizationUnitID:G OrganizationUnitName ModifiedDate:D IsManager:B",
			"OrganizationUnit OrganizationUnitID:G ParentID:G OrganizationUnitName MISACode IsParent:B IsOrgTopLevel:B TopParent:B ModifiedDate:D",
			"OpportunityPool OpportunityPoolID:G OwnerID:G AssignedID:G AssignedName CreatedDate:D DateConvert:D ModifiedDate:D IsGenerated:B Status:I"
					+ " Name Prefix Title Phone Email Address Company CompanyTaxCode ProductName PoolContent Note AccountName AccountAddress AccountEmail"
					+ " AccountFax AccountOfficePhone AccountOrigin AccountTaxCode AccountWebsite AccountCountry AccountStateOrProvince"
					+ " AccountCityOrDistrict AccountWardOrCommune ContactName ContactPrefix ContactTitle ContactPhone ContactOtherPhone ContactEmail"
					+ " ContactCompany ContactRelation",
			"Contract ContractID:G ContractNo CustomerName ContractSubject ContractStatusName Description OwnerID:G OwnerName CreatedBy ModifiedBy"
					+ " CreatedDate:D ModifiedDate:D EffectiveDate:D DeadlineDate:D PaymentDate:D ContractAmount:M TotalReceiptedAmount:M"
					+ " BalanceReceiptAmount:M",
			"SaleProcess SaleProcessID:G SaleProcessName SortOrder:I Inactive:B",
			"SaleStage SaleStageID:G SaleProcessID:G SaleStageName RateComplete:M SortOrder:I Inactive:B",
			"Lead LeadID:G OwnerID:G OwnerName CreatedBy ModifiedBy CreatedDate:D ModifiedDate:D ContactPrefix ContactFirstName ContactLastName"
					+ " ContactFullName ContactGender:I ContactBirthDate:D ContactTitle ContactDepartment ContactMobile OtherContactMobile ContactTel"
					+ " ContactEmail DepartmentEmail ContactFax ContactAddress ContactPostCode ContactBankAccount ContactBankName AccountName"
					+ " AccountTaxCode AccountTel AccountFax AccountEmail AccountWebsite AccountAddress AccountCountry AccountStateOrProvince"
					+ " AccountCityOrDistrict AccountWardOrCommune AccountFoundationDate:D AccountTypeName AccountIndustryList AccountScaleName"
					+ " AccountEmployeeRangeName AccountAnnualRevenueName AccountBankAccount AccountBankName BudgetCode LeadCategoryListID OriginName"
					+ " Description",
			"Campaign CampaignID:G OwnerID:G CampaignName StartDate:D EndDate:D ModifiedDate:D",
			"UserOption OptionID OptionValue",
			"InventoryCategory InventoryCategoryID:G InventoryCategoryName misacode ParentID:G Inactive:B",
			"UpdateResult ResultID:I ResultValue:G AccountID:G ContactID:G",
			"CampaignMember CampaignMemberID:G CampaignID:G ContactID:G AccountID:G LeadID:G OwnerID:G Order:I FullName Title ContactMobile"
					+ " OtherContactMobile DepartmentName Description ContactTel ContactEmail AccountName AccountAddress AccountTel EmailAddress StatusName",
			"CampaignMemberStatus StatusName",
			"Opportunity OpportunityID:G CustomerID:G SaleProcessID:G OpportunityStageID:G InventoryCategoryID:G OwnerID:G CreatedDate:D ExpectedDate:D"
					+ " ModifiedDate:D ClosedDate:D Amount:M ExpectedRevenue:M Probability:M Closed:B OpportunityName CustomerName CustomerAddress"
					+ " OpportunityStageName SaleProcessName OriginID OriginName OpportunityCategoryListID OpportunityCategoryListName InventoryCategoryName"
					+ " CampaignName ReasonWinLost Description OwnerName CreatedBy ModifiedBy",
			"OpportunityContact ContactID:G OpportunityID:G OpportunityName FullName Title ContactTitle ContactRole ContactMobile OtherContactMobile"
					+ " ContactOfficeTel ContactHomeTel ContactTel ContactFax ContactEmail ContactWorkEmail EmailAddress DepartmentName AccountName"
					+ " BillingAddress ContactAddress ShippingAddress",
			"ContractContact ContactID:G ContractID FullName AccountName CustomerName ContactTitle ContactRole DepartmentName ContactMobile"
					+ " OtherContactMobile ContactOfficeTel ContactHomeTel ContactTel ContactFax ContactEmail ContactWorkEmail EmailAddress ContactWebsite"
					+ " Address BillingAddress ContactAddress Tel",
			"ContractInventoryItem InventoryItemID:G ContractID:G InventoryItemName Quantity:M UnitPrice:M Amount:M",
			"AccountObject AccountObjectID:G OwnerID:G ContactID:G BirthDate:D CelebrateDate:D CustomerSinceDate:D CreatedDate:D ModifiedDate:D Gender:I"
					+ " IsPersonal:B AccountIndustryList AccountObjectCode AccountObjectName Address AnnualRevenueName BankAccount BankName BillingAddress"
					+ " BillingCountry BillingStateOrProvince BillingCityOrDistrict BillingWardOrCommune BussinessTypeName CompanyAddress CompanyTaxCode"
					+ " ContactAddress ContactEmail ContactHomeTel ContactMobile ContactName ContactOfficeTel ContactTitle ContactWorkEmail"
					+ " CustomerCategoryList DepartmentName Description EmailAddress EmployeeRangeName Fax FaxAccount FirstName LastName OriginName"
					+ " OtherContactMobile OwnerName CreatedBy ModifiedBy ParentName Prefix ScaleName ShippingAddress Tel Website",
			"AccountContact AccountContactID:G AccountID:G ContactID:G AccountObjectName BillingAddress ContactEmail ContactHomeTel ContactMobile"
					+ " ContactOfficeTel ContactTitle ContactWorkEmail DepartmentName Description Fax OtherContactMobile ParentName Tel Website",
			"InventoryItemAccountObject InventoryItemID:G AccountObjectID:G InventoryItemName",
			"ConvertCategory CategoryListName IndustryListName",
			"LocationEntity LocationID LocationName"};
	/** Fields a customer takes from a lead or a pool item: account field=source field. */
	private static final String LEAD_CONTACT = "AccountObjectName=ContactFullName Prefix=ContactPrefix ContactTitle=ContactTitle"
			+ " DepartmentName=ContactDepartment ContactMobile=ContactMobile ContactOfficeTel=ContactTel ContactEmail=ContactEmail Gender=ContactGender",
			POOL_CONTACT = "AccountObjectName=ContactName Prefix=ContactPrefix ContactTitle=ContactTitle ContactMobile=ContactPhone"
					+ " OtherContactMobile=ContactOtherPhone ContactEmail=ContactEmail",
			ACCOUNT = " EmailAddress=AccountEmail CompanyTaxCode=AccountTaxCode Website=AccountWebsite BillingAddress=AccountAddress"
					+ " BillingCountry=AccountCountry BillingStateOrProvince=AccountStateOrProvince BillingCityOrDistrict=AccountCityOrDistrict"
					+ " BillingWardOrCommune=AccountWardOrCommune",
			LEAD_ACCOUNT = "AccountObjectName=AccountName Tel=AccountTel" + ACCOUNT,
			POOL_ACCOUNT = "AccountObjectName=AccountName Tel=AccountOfficePhone Fax=AccountFax" + ACCOUNT;
	/** Fields a campaign member shows of its lead or contact, as CamCustomer_DetailActivity writes them back: member field=source field. */
	private static final String LEAD_MEMBER = "FullName=ContactFullName Title=ContactTitle DepartmentName=ContactDepartment ContactMobile=ContactMobile"
			+ " OtherContactMobile=OtherContactMobile ContactTel=ContactTel AccountTel=AccountTel ContactEmail=ContactEmail EmailAddress=AccountEmail"
			+ " AccountAddress=AccountAddress AccountName=AccountName",
			CONTACT_MEMBER = "FullName=AccountObjectName Title=ContactTitle DepartmentName=DepartmentName ContactMobile=ContactMobile"
					+ " OtherContactMobile=OtherContactMobile ContactTel=ContactHomeTel AccountTel=ContactOfficeTel ContactEmail=ContactEmail"
					+ " EmailAddress=ContactWorkEmail AccountAddress=BillingAddress";
	/** The category list of each catetype the app sends: 1 leads, 21 opportunities, 47 customers (industries have a list of their own). */
	private static final Map<String, String> CATEGORIES = Map.of("1", "leadCategories", "21", "oppCategories", "47", "customerCategories");
	/** The entity sets the app reads directly: set, type, table. */
	private static final String[][] SETS = {
			{"SaleProcess", "SaleProcess", "saleProcesses"}, {"SaleStages", "SaleStage", "saleStages"},
			{"InventoryCategories", "InventoryCategory", "inventoryCategories"}};

	/** The caller of the request being served (set by the HTTP layer). */
	final ThreadLocal<Map<String, Object>> caller = new ThreadLocal<>();
	private final Store store;
	private final Map<String, EdmEntityType.Builder> types = new LinkedHashMap<>();
	private final Map<String, EdmEntitySet.Builder> sets = new LinkedHashMap<>();
	private final Map<String, EdmFunctionImport.Builder> imports = new LinkedHashMap<>();
	private final Map<String, Function<Store.Req, List<Map<String, Object>>>> functions = new HashMap<>();
	private final EdmDataServices metadata;

	CrmProducer(Store store) {
		this.store = store;
		Map<String, String> setOf = Stream.of(SETS).collect(Collectors.toMap(s -> s[1], s -> s[0]));
		for (String spec : TYPES) {
			String[] p = spec.split(" ");
			EdmEntityType.Builder type = EdmEntityType.newBuilder().setNamespace(NS).setName(p[0]).addKeys(p[1].split(":")[0]);
			for (int i = 1; i < p.length; i++)
				type.addProperties(EdmProperty.newBuilder(p[i].split(":")[0]).setType(edmType(p[i])).setNullable(i > 1));
			types.put(p[0], type);
			sets.put(p[0], EdmEntitySet.newBuilder().setName(setOf.getOrDefault(p[0], p[0])).setEntityType(type));
		}
		functions();
		metadata = EdmDataServices.newBuilder().addSchemas(EdmSchema.newBuilder().setNamespace(NS)
				.addEntityTypes(new ArrayList<>(types.values()))
				.addEntityContainers(EdmEntityContainer.newBuilder().setName("CRMEntities").setIsDefault(true)
						.addEntitySets(new ArrayList<>(sets.values())).addFunctionImports(new ArrayList<>(imports.values())))).build();
	}

	/** The function imports: what each answers, computed from the store and the request. */
	private void functions() {
		fn("GetEmployeeInfo", "Aspnet_membership", r -> List.of(r.user));
		fn("GetUser_MyGroup", "Aspnet_membership", r -> {
			java.util.Set<String> group = store.usersUnder(s(r.user.get("OrganizationUnitID")));
			return store.rows("users").filter(u -> group.contains(s(u.get("UserId")).toLowerCase()))
					.sorted(java.util.Comparator.comparing(u -> s(u.get("FullName")))).collect(Collectors.toList());
		});
		fn("SearchUser", "Aspnet_membership", r -> r.page(store.rows("users").filter(Store.search(r.base64("searchKey"), "FullName", "UserName", "Email",
				"JobPositionName")).sorted(java.util.Comparator.comparing(u -> s(u.get("FullName"))))));
		Function<Store.Req, Stream<Map<String, Object>>> pools = r -> store.rows("pools").filter(r.scope("loadType", "OwnerID", "AssignedID"))
				.filter(Store.search(r.base64("keySearch"), "Name", "Company", "ContactName", "Phone", "Email", "PoolContent", "ProductName")).sorted(newest("CreatedDate"));
		for (String f : new String[] {"GetOpportunityPool_ExceptStatus", "SearchOpportunityPool_ExceptStatus"})
			fn(f, "OpportunityPool", r -> r.page(pools.apply(r).filter(p -> num(p.get("Status")) != r.num("exceptstatus", -1))));
		for (String f : new String[] {"GetOpportunityPool", "SearchOpportunityPool"})
			fn(f, "OpportunityPool", r -> r.page(pools.apply(r).filter(p -> num(p.get("Status")) == r.num("status", -1))));
		fn("InsertPool", "UpdateResult", r -> result(1, store.save("pools", "OpportunityPoolID", pool(Store.set(r.created("OpportunityPoolID"), r.kv("lstValue"), false))).get("OpportunityPoolID"), null, null));
		fn("UpdatePool", "UpdateResult", r -> update(r, "pools", "OpportunityPoolID", r.id("poolID"), r.kv("lstValue"), this::pool));
		fn("DeleteOpportunityPool", "UpdateResult", r -> result(store.delete("pools", "OpportunityPoolID", r.id("poolID")) ? 1 : -1, r.id("poolID"), null, null));
		fn("InsertOpportunityPoolComment", "UpdateResult", r -> {
			if (store.find("pools", "OpportunityPoolID", r.id("opportunityPoolID")) == null)
				return result(-1, null, null, null);
			long id = store.rows("poolComments").mapToLong(c -> (long) num(c.get("ID"))).max().orElse(0) + 1;
			store.save("poolComments", "ID", new LinkedHashMap<>(Map.of("ID", id, "OpportunityPoolID", r.id("opportunityPoolID"), "UserID", r.userId(),
					"Comment", r.str("comment"), "CreatedDate", r.touched(new HashMap<>()).get("ModifiedDate"))));
			return result(1, null, null, null);
		});
		fn("GenOpportunityFrom_Pool", "UpdateResult", r -> {
			Map<String, Object> p = store.find("pools", "OpportunityPoolID", r.id("poolID"));
			if (p == null)
				return result(-1, null, null, null);
			r.touched(p).putAll(Map.of("IsGenerated", true, "Status", 2, "DateConvert", p.get("ModifiedDate")));
			return convert(r, from(p, POOL_CONTACT), r.flag("forAcc") ? from(p, POOL_ACCOUNT) : null, r.flag("forAcc"), r.kv("oppValue"));
		});
		fn("CreateOpportunityFromLead", "UpdateResult", r -> {
			Map<String, Object> l = store.find("leads", "LeadID", r.id("leadID"));
			return l == null ? result(-1, null, null, null) : convert(r, from(l, LEAD_CONTACT), r.flag("forAcc") ? from(l, LEAD_ACCOUNT) : null, r.flag("forAcc"), r.kv("oppValue"));
		});
		fn("InsertOpportunity", "UpdateResult", r -> {
			Map<String, String> kv = r.kv("lstValue");
			Map<String, Object> c = store.find("accounts", "AccountObjectID", kv.get("CustomerID")), con = store.find("contacts", "ContactID", kv.get("CustomerID"));
			return result(1, opportunity(r, kv, c != null ? c : con != null ? from(con, "AccountObjectID=ContactID AccountObjectName=AccountObjectName"
					+ " BillingAddress=BillingAddress") : Map.of()).get("OpportunityID"), null, null);
		});
		fn("InsertOppAccAccCon", "UpdateResult", r -> convert(r, Store.kv(r.str("lstConValue")), r.str("lstAccValue").isEmpty() ? null : Store.kv(r.str("lstAccValue")),
				r.flag("isAccount"), r.kv("lstOppValue")));
		fn("UpdateOpportunity", "UpdateResult", r -> update(r, "opportunities", "OpportunityID", r.id("oppID"), r.kv("lstValue"), this::opp));
		fn("DeleteOpportunity", "UpdateResult", r -> {
			boolean found = store.delete("opportunities", "OpportunityID", r.id("oppID"));
			store.delete("oppContacts", "OpportunityID", r.id("oppID"));
			store.delete("oppProducts", "OpportunityID", r.id("oppID"));
			return result(found ? 1 : -1, r.id("oppID"), null, null);
		});
		fn("GetOpportunityByCustomerID", "Opportunity", r -> r.page(store.rows("opportunities").filter(o -> r.id("accid").equalsIgnoreCase(s(o.get("CustomerID"))))
				.sorted(newest("CreatedDate"))));
		fn("GetOppContactByOppID", "OpportunityContact", r -> r.page(store.rows("oppContacts").filter(c -> r.id("oppid").equalsIgnoreCase(s(c.get("OpportunityID"))))));
		for (String f : new String[] {"GetContract", "FindContract"})
			fn(f, "Contract", r -> r.page(store.rows("contracts").filter(r.scope("loadType", "OwnerID")).filter(r.active()).map(store::named)
					.filter(Store.search(r.base64("keySearch"), "ContractNo", "ContractSubject", "CustomerName")).sorted(newest("CreatedDate"))));
		fn("GetContractContactByContractID", "ContractContact", r -> rows("contractContacts", "ContractID", r.id("contractID")));
		fn("GetContractInventoryItemByContractID", "ContractInventoryItem", r -> rows("contractProducts", "ContractID", r.id("contractID")));
		fn("GetCustomerInfoByCusID", "AccountObject", r -> rows("accounts", "AccountObjectID", r.id("cusID")));
		fn("UpdateAccountObject", "UpdateResult", r -> { // the app passes a contact's id: a personal customer's or an account contact's
			int found = -1;
			for (String[] t : new String[][] {{"accounts", "AccountObjectID"}, {"contacts", "ContactID"}}) {
				Map<String, Object> c = store.find(t[0], t[1], r.id("cusID"));
				if (c != null)
					found = members("ContactID", r.id("cusID"), Store.set(r.touched(c), r.kv("lstValue"), false), CONTACT_MEMBER) != null ? 1 : -1;
			}
			return result(found, r.id("cusID"), null, null);
		});
		fn("GetInventoryByAccID", "InventoryItemAccountObject", r -> r.page(store.rows("orders").filter(o -> r.id("accid").equalsIgnoreCase(s(o.get("CustomerID"))))
				.flatMap(o -> store.rows("orderLines").filter(l -> s(l.get("RefID")).equalsIgnoreCase(s(o.get("RefID")))))
				.collect(Collectors.toMap(l -> s(l.get("InventoryItemID")), l -> Map.<String, Object>of("InventoryItemID", l.get("InventoryItemID"),
						"AccountObjectID", r.id("accid"), "InventoryItemName", l.get("InventoryItemName")), (a, b) -> a, LinkedHashMap::new)).values().stream()));
		fn("GetAccContactByAccID", "AccountContact", r -> r.page(rows("contacts", "AccountID", r.id("accid")).stream()));
		fn("GetListNameCategoryFromListMISACode", "ConvertCategory", r -> List.of(Map.of("CategoryListName", names(CATEGORIES.getOrDefault(r.str("catetype"), ""),
				r.base64("catecode")), "IndustryListName", names("industries", r.base64("industrycode")))));
		fn("GetChildLocationByParent", "LocationEntity", r -> store.rows("locations").filter(l -> Stream.of("Country", "StateOrProvince", "CityOrDistrict")
				.allMatch(k -> s(l.get(k)).equals(r.str(k).equals("null") ? "" : r.str(k)))).sorted(java.util.Comparator.comparing(l -> s(l.get("LocationName"))))
				.collect(Collectors.toList()));
		fn("GetSaleProcessByUserID", "SaleProcess", r -> store.rows("saleProcesses").filter(p -> !bool(p.get("Inactive"))
				&& (p.get("UserIDs") == null || ((List<?>) p.get("UserIDs")).contains(r.userId()))).sorted(Store.bySort()).collect(Collectors.toList()));
		for (String f : new String[] {"GetLead", "FindLead"})
			fn(f, "Lead", r -> r.page(store.rows("leads").filter(r.scope("loadtype", "OwnerID")).filter(r.active()).filter(Store.search(r.base64("keySearch"),
					"ContactFullName", "AccountName", "ContactMobile", "ContactEmail", "AccountTel")).sorted(newest("CreatedDate"))));
		fn("AddLead", "UpdateResult", r -> result(1, store.save("leads", "LeadID", Store.set(r.created("LeadID"), r.kv("lstValue"), false)).get("LeadID"), null, null));
		fn("UpdateLead", "UpdateResult", r -> update(r, "leads", "LeadID", r.id("leadID"), r.kv("lstValue"), l -> members("LeadID", l.get("LeadID"), l, LEAD_MEMBER)));
		fn("DeleteLead", "UpdateResult", r -> result(store.delete("leads", "LeadID", r.id("leadID")) ? 1 : -1, r.id("leadID"), null, null));
		for (String f : new String[] {"GetCampaign", "FindCampaignByName"})
			fn(f, "Campaign", r -> r.page(store.rows("campaigns").filter(r.scope("loadtype", "OwnerID")).filter(r.active())
					.filter(Store.search(r.base64("strKeySearch"), "CampaignName")).sorted(newest("StartDate"))));
		Function<Store.Req, Stream<Map<String, Object>>> members = r -> store.rows("campaignMembers").filter(m -> r.id("campaignID")
				.equalsIgnoreCase(s(m.get("CampaignID")))).sorted(java.util.Comparator.comparingDouble(m -> num(m.get("Order"))));
		fn("GetCampaignMemberByCampaignID", "CampaignMember", r -> r.page(members.apply(r).filter(m -> r.str("status").isEmpty()
				|| r.str("status").equalsIgnoreCase(s(m.get("StatusName"))))));
		fn("FindCampaignMemberByName", "CampaignMember", r -> page(members.apply(r).filter(Store.search(r.base64("strKeySearch"), "FullName", "AccountName",
				"ContactMobile", "ContactEmail")), r.num("skip", 0) * r.num("take", 0), r.num("take", 0)));
		fn("GetStatusOfCampaignMemberIQueryable", "CampaignMemberStatus", r -> store.rows("campaignStatuses").filter(c -> r.id("campaignID")
				.equalsIgnoreCase(s(c.get("CampaignID")))).sorted(Store.bySort()).collect(Collectors.toList()));
		fn("UpdateCampaignMemeberQueryString", "UpdateResult", r -> update(r, "campaignMembers", "CampaignMemberID", r.id("memberID"), r.kv("value"), m -> m));
		fn("GetOppAverageAge", "UserOption", r -> {
			List<Long> ages = store.rows("opportunities").filter(o -> bool(o.get("Closed")) && o.get("ClosedDate") != null)
					.map(o -> Store.days(o.get("CreatedDate"), o.get("ClosedDate"))).collect(Collectors.toList());
			long avg = ages.isEmpty() ? (long) num(store.company.get("OppAverageAge")) : Math.round(ages.stream().mapToLong(a -> a).average().orElse(0));
			return List.of(Map.of("OptionID", "OppAverageAge", "OptionValue", Long.toString(avg)));
		});
		fn("GetAllOrg", "OrganizationUnit", r -> store.rows("orgs").map(o -> org(o, bool(o.get("IsOrgTopLevel")))).collect(Collectors.toList()));
	}

	private List<Map<String, Object>> rows(String table, String key, String id) {
		return store.rows(table).filter(c -> id.equalsIgnoreCase(s(c.get(key)))).collect(Collectors.toList());
	}

	private static List<Map<String, Object>> result(int id, Object value, Object account, Object contact) {
		Map<String, Object> v = new HashMap<>();
		v.put("ResultID", id);
		v.put("ResultValue", value);
		v.put("AccountID", account);
		v.put("ContactID", contact);
		return List.of(v);
	}

	private List<Map<String, Object>> update(Store.Req r, String table, String key, String id, Map<String, String> kv, Function<Map<String, Object>, Map<String, Object>> then) {
		Map<String, Object> row = store.find(table, key, id);
		if (row != null)
			then.apply(Store.set(r.touched(row), kv, false));
		return result(row == null ? -1 : 1, id, null, null);
	}

	/** A pool item's summary fields, from its contact where it has none of its own. */
	private Map<String, Object> pool(Map<String, Object> p) {
		for (String[] f : new String[][] {{"Name", "ContactName"}, {"Company", "ContactCompany"}, {"AccountName", "ContactCompany"}, {"Phone", "ContactPhone"},
				{"Email", "ContactEmail"}, {"Prefix", "ContactPrefix"}, {"Title", "ContactTitle"}})
			p.putIfAbsent(f[0], p.get(f[1]));
		p.putIfAbsent("Status", 0);
		if (s(p.get("AssignedID")).isEmpty())
			p.put("AssignedID", null);
		return p;
	}

	/** An opportunity's computed fields: amount and probability (a fraction, as stages' RateComplete) default to 0, the expected revenue, closed at a 0 or 1 stage. */
	Map<String, Object> opp(Map<String, Object> o) {
		Map<String, Object> stage = store.find("saleStages", "SaleStageID", o.get("OpportunityStageID"));
		o.putIfAbsent("Amount", 0);
		o.putIfAbsent("Probability", 0);
		o.put("ExpectedRevenue", num(o.get("Amount")) * num(o.get("Probability")));
		o.put("Closed", stage != null && (num(stage.get("RateComplete")) == 0 || num(stage.get("RateComplete")) == 1));
		o.put("ClosedDate", bool(o.get("Closed")) ? java.util.Objects.requireNonNullElse(o.get("ClosedDate"), o.get("ModifiedDate")) : null);
		return o;
	}

	private Map<String, Object> opportunity(Store.Req r, Map<String, String> kv, Map<String, Object> customer) {
		Map<String, Object> o = r.created("OpportunityID");
		o.put("CustomerID", customer.get("AccountObjectID"));
		o.put("OpportunityName", customer.get("AccountObjectName"));
		o.put("CustomerAddress", customer.get("BillingAddress"));
		return store.save("opportunities", "OpportunityID", opp(Store.set(o, kv, false)));
	}

	private Map<String, Object> customer(Store.Req r, Map<String, ?> values, boolean personal) {
		Map<String, Object> c = r.created("AccountObjectID");
		c.put("IsPersonal", personal);
		c.put("AccountObjectCode", String.format("KH%05d", store.rows("accounts").count() + 1));
		return store.save("accounts", "AccountObjectID", Store.set(c, values, false));
	}

	/** A new contact, and a new account when given (the contact joins it as its main contact), and an opportunity for the account or the contact. */
	private List<Map<String, Object>> convert(Store.Req r, Map<String, ?> contact, Map<String, ?> account, boolean forAccount, Map<String, String> opp) {
		Map<String, Object> con = customer(r, contact, true), acc = account == null ? null : customer(r, account, false);
		if (acc != null) {
			Map<String, Object> link = new LinkedHashMap<>(con);
			link.putAll(Map.of("AccountContactID", java.util.UUID.randomUUID().toString(), "AccountID", acc.get("AccountObjectID"), "ContactID",
					con.get("AccountObjectID"), "ParentName", s(acc.get("AccountObjectName")), "Tel", s(acc.get("Tel"))));
			store.save("contacts", "AccountContactID", link);
			acc.putAll(from(con, "ContactID=AccountObjectID ContactName=AccountObjectName ContactMobile=ContactMobile ContactTitle=ContactTitle ContactEmail=ContactEmail"));
		}
		return result(1, opportunity(r, opp, forAccount && acc != null ? acc : con).get("OpportunityID"), acc == null ? null : acc.get("AccountObjectID"),
				con.get("AccountObjectID"));
	}

	/** The campaign members of the lead or contact (by the key given) take its current data; the source is returned. */
	private Map<String, Object> members(String key, Object id, Map<String, Object> source, String fields) {
		store.rows("campaignMembers").filter(m -> s(id).equalsIgnoreCase(s(m.get(key)))).forEach(m -> m.putAll(from(source, fields)));
		return source;
	}

	private static Map<String, Object> from(Map<String, Object> source, String fields) {
		Map<String, Object> v = new LinkedHashMap<>();
		for (String f : fields.split(" "))
			v.put(f.split("=")[0], source.get(f.split("=")[1]));
		return v;
	}

	/** Category codes or ids (separated by ; or ,) of the list as names, "; "-joined; unknown ones as they are. */
	private String names(String list, String codes) {
		return Stream.of(codes.split("[;,]")).map(String::trim).filter(c -> !c.isEmpty()).map(c -> store.rows(list).filter(d -> c.equalsIgnoreCase(s(d.get("DictionaryCategoryID")))
				|| c.equalsIgnoreCase(s(d.get("MISACode")))).map(d -> s(d.get("DictionaryCategoryName"))).findFirst().orElse(c)).collect(Collectors.joining("; "));
	}

	/** An organisation unit with the flags computed from the tree. */
	Map<String, Object> org(Map<String, Object> o, boolean topLevel) {
		Map<String, Object> v = new LinkedHashMap<>(o);
		String id = s(o.get("OrganizationUnitID"));
		v.put("IsParent", store.rows("orgs").anyMatch(c -> id.equalsIgnoreCase(s(c.get("ParentID")))));
		v.put("TopParent", o.get("ParentID") == null);
		v.put("IsOrgTopLevel", topLevel);
		return v;
	}

	private void fn(String name, String type, Function<Store.Req, List<Map<String, Object>>> answer) {
		imports.put(name, EdmFunctionImport.newBuilder().setName(name).setEntitySet(sets.get(type)).setHttpMethod("GET")
				.setReturnType(EdmCollectionType.newBuilder().setKind(CollectionKind.Collection).setCollectionType(types.get(type))));
		functions.put(name, answer);
	}

	private static EdmSimpleType<?> edmType(String spec) {
		switch (spec.contains(":") ? spec.substring(spec.indexOf(':') + 1) : "") {
			case "G": return EdmSimpleType.GUID;
			case "D": return EdmSimpleType.DATETIME;
			case "I": return EdmSimpleType.INT32;
			case "B": return EdmSimpleType.BOOLEAN;
			case "M": return EdmSimpleType.DECIMAL;
			default: return EdmSimpleType.STRING;
		}
	}

	/** A record as an entity of the set: every declared property, typed; a missing Int32 or Boolean is 0 or false. */
	private OEntity entity(EdmEntitySet set, Map<String, Object> record) {
		Map<String, Object> r = store.named(record);
		List<OProperty<?>> props = new ArrayList<>();
		for (EdmProperty p : set.getType().getProperties()) {
			Object v = r.get(p.getName());
			EdmSimpleType<?> t = (EdmSimpleType<?>) p.getType();
			Object value = t == EdmSimpleType.INT32 ? Integer.valueOf((int) num(v)) : t == EdmSimpleType.BOOLEAN ? Boolean.valueOf(bool(v))
					: v == null || s(v).isEmpty() && t != EdmSimpleType.STRING ? null : t == EdmSimpleType.GUID ? Guid.fromString(s(v)) : t == EdmSimpleType.DATETIME ? LocalDateTime.parse(s(v))
					: t == EdmSimpleType.DECIMAL ? new BigDecimal(s(v)) : s(v);
			props.add(value == null ? OProperties.null_(p.getName(), t) : OProperties.simple(p.getName(), t, value));
		}
		String key = set.getType().getKeys().get(0);
		return OEntities.create(set, OEntityKey.create(java.util.Objects.requireNonNullElse(props.stream().filter(p -> p.getName().equals(key)).findFirst().get().getValue(), "")),
				props, new ArrayList<OLink>());
	}

	@Override
	public EdmDataServices getMetadata() {
		return metadata;
	}

	@Override
	public EntitiesResponse getEntities(String entitySetName, QueryInfo queryInfo) {
		String[] served = Stream.of(SETS).filter(s -> s[0].equals(entitySetName)).findFirst().orElseThrow(NotFoundException::new);
		EdmEntitySet set = metadata.getEdmEntitySet(served[0]);
		// Query options such as $filter, $top and $skip are ignored here and every row of the
		// table comes back, whereas an OData service applies them to the set.
		return Responses.entities(store.rows(served[2]).sorted(Store.bySort()).map(r -> entity(set, r)).collect(Collectors.toList()), set, null, null);
	}

	@Override
	public BaseResponse callFunction(EdmFunctionImport function, Map<String, OFunctionParameter> params, QueryInfo queryInfo) {
		Store.Req req = store.new Req(caller.get(), queryInfo.customOptions);
		OCollection.Builder<OEntity> rows = OCollections.newBuilder(function.getEntitySet().getType());
		functions.get(function.getName()).apply(req).forEach(r -> rows.add(entity(function.getEntitySet(), r)));
		return Responses.collection(rows.build(), function.getEntitySet(), null, null, function.getName());
	}

	@Override
	public MetadataProducer getMetadataProducer() {
		return null;
	}

	@Override
	public <TExtension extends OExtension<ODataProducer>> TExtension findExtension(Class<TExtension> clazz) {
		return null;
	}

	@Override
	public void close() {
	}

	@Override
	public CountResponse getEntitiesCount(String entitySetName, QueryInfo queryInfo) {
		// Counting with $count is not served here; an OData service answers it with the number of
		// entities in the set.
		throw new NotImplementedException();
	}

	@Override
	public EntityResponse getEntity(String entitySetName, OEntityKey entityKey, EntityQueryInfo queryInfo) {
		// Reading one entity by its key is not served here; an OData service answers such a
		// request with that entity alone.
		throw new NotImplementedException();
	}

	@Override
	public BaseResponse getNavProperty(String entitySetName, OEntityKey entityKey, String navProp, QueryInfo queryInfo) {
		throw new NotImplementedException();
	}

	@Override
	public CountResponse getNavPropertyCount(String entitySetName, OEntityKey entityKey, String navProp, QueryInfo queryInfo) {
		throw new NotImplementedException();
	}

	@Override
	public EntityResponse createEntity(String entitySetName, OEntity entity) {
		throw new NotImplementedException();
	}

	@Override
	public EntityResponse createEntity(String entitySetName, OEntityKey entityKey, String navProp, OEntity entity) {
		throw new NotImplementedException();
	}

	@Override
	public void deleteEntity(String entitySetName, OEntityKey entityKey) {
		throw new NotImplementedException();
	}

	@Override
	public void mergeEntity(String entitySetName, OEntity entity) {
		throw new NotImplementedException();
	}

	@Override
	public void updateEntity(String entitySetName, OEntity entity) {
		throw new NotImplementedException();
	}

	@Override
	public EntityIdResponse getLinks(OEntityId sourceEntity, String targetNavProp) {
		throw new NotImplementedException();
	}

	@Override
	public void createLink(OEntityId sourceEntity, String targetNavProp, OEntityId targetEntity) {
		throw new NotImplementedException();
	}

	@Override
	public void updateLink(OEntityId sourceEntity, String targetNavProp, OEntityKey oldTargetEntityKey, OEntityId newTargetEntity) {
		throw new NotImplementedException();
	}

	@Override
	public void deleteLink(OEntityId sourceEntity, String targetNavProp, OEntityKey targetEntityKey) {
		throw new NotImplementedException();
	}
}
