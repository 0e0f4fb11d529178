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
			"InventoryCategory InventoryCategoryID:G InventoryCategoryName misacode ParentID:G Inactive:B"};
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
		fn("GetOpportunityPool_ExceptStatus", "OpportunityPool", r -> page(store.rows("pools").filter(r.scope("loadType", "OwnerID", "AssignedID"))
				.filter(p -> num(p.get("Status")) != r.num("exceptstatus", -1)).sorted(newest("CreatedDate")), r.num("skip", 0), r.num("take", 0)));
		fn("GetContract", "Contract", r -> page(store.rows("contracts").filter(r.scope("loadType", "OwnerID")).filter(r.active())
				.sorted(newest("CreatedDate")), r.num("skip", 0), r.num("take", 0)));
		fn("GetSaleProcessByUserID", "SaleProcess", r -> store.rows("saleProcesses").filter(p -> !bool(p.get("Inactive"))
				&& (p.get("UserIDs") == null || ((List<?>) p.get("UserIDs")).contains(r.userId()))).sorted(Store.bySort()).collect(Collectors.toList()));
		fn("GetLead", "Lead", r -> page(store.rows("leads").filter(r.scope("loadtype", "OwnerID")).filter(r.active())
				.sorted(newest("CreatedDate")), r.num("skip", 0), r.num("take", 0)));
		fn("GetCampaign", "Campaign", r -> page(store.rows("campaigns").filter(r.scope("loadtype", "OwnerID")).filter(r.active())
				.sorted(newest("StartDate")), r.num("skip", 0), r.num("take", 0)));
		fn("GetOppAverageAge", "UserOption", r -> {
			List<Long> ages = store.rows("opportunities").filter(o -> bool(o.get("Closed")) && o.get("ClosedDate") != null)
					.map(o -> Store.days(o.get("CreatedDate"), o.get("ClosedDate"))).collect(Collectors.toList());
			long avg = ages.isEmpty() ? (long) num(store.company.get("OppAverageAge")) : Math.round(ages.stream().mapToLong(a -> a).average().orElse(0));
			return List.of(Map.of("OptionID", "OppAverageAge", "OptionValue", Long.toString(avg)));
		});
		fn("GetAllOrg", "OrganizationUnit", r -> store.rows("orgs").map(o -> org(o, bool(o.get("IsOrgTopLevel")))).collect(Collectors.toList()));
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
					: v == null ? null : t == EdmSimpleType.GUID ? Guid.fromString(s(v)) : t == EdmSimpleType.DATETIME ? LocalDateTime.parse(s(v))
					: t == EdmSimpleType.DECIMAL ? new BigDecimal(s(v)) : s(v);
			props.add(value == null ? OProperties.null_(p.getName(), t) : OProperties.simple(p.getName(), t, value));
		}
		String key = set.getType().getKeys().get(0);
		return OEntities.create(set, OEntityKey.create(props.stream().filter(p -> p.getName().equals(key)).findFirst().get().getValue()),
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
		throw new NotImplementedException();
	}

	@Override
	public EntityResponse getEntity(String entitySetName, OEntityKey entityKey, EntityQueryInfo queryInfo) {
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
