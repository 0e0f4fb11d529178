/*
 * Wraps a remote OData service so each public method is one named server function call with its
 * arguments attached as query options, returning typed entities or a single result. Both
 * constructors store a consumer in the static field CRMCommon.mConsumer, building it only if none
 * exists yet, so every later instance reuses the first one's address, cookies and company code. No
 * method here creates the consumer itself, so a CRMService must have been constructed (or the
 * field set elsewhere) before any call. Most methods then send the same request again through
 * LogService.getIntance() and discard its result; list methods page with take and skip.
 */
package com.cyretro.crm.services;

import android.util.Log;

import com.crm.misa.pool.PoolCommentEntity;
import com.google.gson.reflect.TypeToken;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.GsonHelper;
import com.cyretro.crm.common.LogService;
import com.cyretro.crm.location.LocationEntity;
import com.cyretro.crm.model.AccountContact;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.Aspnet_membership;
import com.cyretro.crm.model.Campaign;
import com.cyretro.crm.model.CampaignMember;
import com.cyretro.crm.model.CampaignMemberStatus;
import com.cyretro.crm.model.Contract;
import com.cyretro.crm.model.ContractContact;
import com.cyretro.crm.model.ContractInventoryItem;
import com.cyretro.crm.model.ConvertCategory;
import com.cyretro.crm.model.GetDataForOppsibarManager;
import com.cyretro.crm.model.InventoryCategory;
import com.cyretro.crm.model.InventoryItemAccountObject;
import com.cyretro.crm.model.Lead;
import com.cyretro.crm.model.MyCookie;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.model.OpportunityContact;
import com.cyretro.crm.model.OpportunityInventoryItem;
import com.cyretro.crm.model.OpportunityInventoryItemOld;
import com.cyretro.crm.model.OpportunityPool;
import com.cyretro.crm.model.OrganizationUnit;
import com.cyretro.crm.model.RevenuesByInventoryItem;
import com.cyretro.crm.model.RevenuesByOrganization;
import com.cyretro.crm.model.SaleProcess;
import com.cyretro.crm.model.SaleStage;
import com.cyretro.crm.model.UpdateResult;
import com.cyretro.crm.model.UserOption;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.core4j.Enumerable;
import org.odata4j.consumer.ODataConsumers;
import org.odata4j.core.Guid;
import org.odata4j.core.OEntity;
import org.odata4j.format.FormatType;

/**
 * Instance fields only keep values read while building the consumer; every request goes through
 * the shared static CRMCommon.mConsumer, not through anything stored on this object.
 */
public class CRMService {

	/**
	 * Scheme prepended to the cached or supplied host; both constructors build the root as this
	 * prefix + host + optional version segment + SUFFIX_SERVICE.
	 */
	public final String SERVICE_PREFIX = "https://";
	/**
	 * Appended after the optional version segment, so it must keep its leading slash to separate
	 * from the host or version.
	 */
	public final String SUFFIX_SERVICE = "/crm/services/crmnewauthenservice.svc/";
	public final String SUFFIX_Authen = "/Authentication.svc/";
	/**
	 * Only assigned by the no-argument constructor, and only on the call that actually builds the
	 * shared consumer; otherwise it stays null.
	 */
	private String _cookieValue;
	/**
	 * Set from the cache by the no-argument constructor on every call, but by the three-argument
	 * constructor only when it builds the consumer.
	 */
	private String _companyCode;
	String urlCRM = "";

	/**
	 * Deserialized from the JSON stored under CRMCache.LISTCOOKIE and handed to CRMBehavior
	 * together with the single cookie value.
	 */
	private List<MyCookie> listCookies;

	/**
	 * Builds the shared consumer from cached login values; throws IllegalArgumentException when
	 * the cache lacks any of the "URL", "code1" or "code2" keys, even if a consumer already
	 * exists.
	 */
	public CRMService() {
		// Read before the cache check, so the company code is taken (null if absent) even when the
		// constructor goes on to throw.
		_companyCode = CRMCache.getSingleton().getString("companycode", null);

		CRMCache cache = CRMCache.getSingleton();
		String amisVersion = CRMCommon.getAMISVersion();
		// A non-empty version gets a leading slash so it becomes its own path segment: "v2" turns
		// into "/v2", while an empty string adds nothing and the host joins SUFFIX_SERVICE
		// directly.
		amisVersion = !amisVersion.equalsIgnoreCase("") ? "/" + amisVersion : amisVersion;

		// This check runs before the null test on the consumer, so a missing key throws even when
		// a consumer from an earlier login is still set.
		if (!cache.contains("URL") || !cache.contains("code1") || !cache.contains("code2")) {
			throw new IllegalArgumentException("HRM Mobile - No cached value!");
		}
		// The consumer is built once per process; later instances skip this block, so changed
		// cached values only take effect after CRMCommon.mConsumer is reset to null elsewhere.
		if (null == CRMCommon.mConsumer) {
			Log.d("COOKIE", cache.getString("URL"));
			_cookieValue = cache.getString("Cookie");
			// An anonymous TypeToken subclass keeps the generic element type so Gson can produce a
			// list of MyCookie rather than of untyped maps.
			Type listType = new TypeToken<ArrayList<MyCookie>>() {
			}.getType();
			listCookies = GsonHelper.createWcfGson().fromJson(cache.getString(CRMCache.LISTCOOKIE), listType);
			// The consumer uses JSON format and installs CRMBehavior with company code, cookie and
			// cookie list, so those values travel with every request made through it.
			CRMCommon.mConsumer = ODataConsumers
					.newBuilder(SERVICE_PREFIX.concat(cache.getString("URL").concat(amisVersion + SUFFIX_SERVICE)))
					.setClientBehaviors(new CRMBehavior(_companyCode, _cookieValue, listCookies)).setFormatType(FormatType.JSON)
					.build();
		}
	}

	/**
	 * Same construction as the no-argument form, but host, company code and cookie come from the
	 * caller instead of the cache; the cookie list is still read from the cache.
	 */
	public CRMService(String serviceURL, String companyCode, String cookie) {
		CRMCache cache = CRMCache.getSingleton();
		String amisVersion = CRMCommon.getAMISVersion();
		amisVersion = !amisVersion.equalsIgnoreCase("") ? "/" + amisVersion : amisVersion;
		// When a consumer already exists the three arguments are ignored entirely and _companyCode
		// stays null on this instance.
		if (CRMCommon.mConsumer == null) {
			Type listType = new TypeToken<ArrayList<MyCookie>>() {
			}.getType();
			listCookies = GsonHelper.createWcfGson().fromJson(cache.getString(CRMCache.LISTCOOKIE), listType);
			CRMCommon.mConsumer = ODataConsumers
					.newBuilder(SERVICE_PREFIX.concat(serviceURL.concat(amisVersion + SUFFIX_SERVICE)))
					.setClientBehaviors(new CRMBehavior(companyCode, cookie, listCookies)).setFormatType(FormatType.JSON).build();
			// Assigned after the consumer is built, so it only records the company code that this
			// instance actually installed.
			_companyCode = companyCode;
		}
	}

	/**
	 * Calls the "Login" function and returns its first entity; unlike getEmployeeInfo it uses
	 * first() and is not mirrored to LogService.
	 */
	public Aspnet_membership CheckLogina() {
		return CRMCommon.mConsumer.getEntities(Aspnet_membership.class, "Login").execute().first();
	}

	/**
	 * Returns the first employee record, or null via firstOrNull when the function yields none.
	 */
	public Aspnet_membership getEmployeeInfo() {
		Enumerable<Aspnet_membership> aspEnumberable = CRMCommon.mConsumer
				.getEntities(Aspnet_membership.class, "GetEmployeeInfo").execute();
		// Repeats the same function call through LogService; its result is not used, so the return
		// value depends only on the first request.
		LogService.getIntance().getEntities(Aspnet_membership.class, "GetEmployeeInfo").execute();
		return aspEnumberable.firstOrNull();
	}

	/**
	 * Pages campaigns with take = nCount and skip = nStart; callers advance nStart by the page
	 * size for the next page.
	 */
	public Enumerable<Campaign> GetCampaign(final int loadType, final int nCount,final int nStart, final Boolean isInActice) {
		int newLoadType;
		// Load type 2 is sent to the server as 5 and every other value passes through unchanged,
		// e.g. 2 goes out as "5" while 3 goes out as "3".
		newLoadType = (loadType == 2 ? 5 : loadType);
		Enumerable<Campaign> values = CRMCommon.mConsumer.getEntities(Campaign.class, "GetCampaign")
				.custom("loadtype", Integer.toString(newLoadType)).custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart))
				.custom("inactive", Boolean.toString(isInActice)).execute();
		LogService.getIntance().getEntities(Campaign.class, "GetCampaign")
				.custom("loadtype", Integer.toString(newLoadType)).custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart))
				.custom("inactive", Boolean.toString(isInActice)).execute();

		return values;
	}

	/**
	 * loadType is an Integer; the comparison with 2 unboxes it, so null throws
	 * NullPointerException.
	 */
	public Enumerable<Campaign> FindCampaignByName(final String keySearch, Integer loadType, final int nCount, final int nStart,
			final Boolean isInActice) {
		int newLoadType;
		newLoadType = (loadType == 2 ? 5 : loadType);
		// The search text is Base64-encoded before being wrapped in single quotes, so arbitrary
		// characters reach the server as a plain quoted token.
		String key = CRMCommon.EncodeBase64(keySearch);
		Enumerable<Campaign> values = CRMCommon.mConsumer.getEntities(Campaign.class, "FindCampaignByName")
				.custom("strKeySearch", "'" + key + "'").custom("loadType", Integer.toString(newLoadType)).custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart))
				.custom("inactive", Boolean.toString(isInActice)).execute();
		LogService.getIntance().getEntities(Campaign.class, "FindCampaignByName")
				.custom("strKeySearch", "'" + key + "'").custom("loadType", Integer.toString(newLoadType)).custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart))
				.custom("inactive", Boolean.toString(isInActice)).execute();

		return values;
	}

	/**
	 * Both IDs are quoted but not encoded, unlike search keys, so they are passed exactly as
	 * given; the server function name differs from this method's name.
	 */
	public Enumerable<CampaignMember> GetCustomerByCampaignID(final String campaignID, String status, final int nCount,
			final int nStart) {
		Enumerable<CampaignMember> values = CRMCommon.mConsumer.getEntities(CampaignMember.class, "GetCampaignMemberByCampaignID")
				.custom("campaignID", "'" + campaignID + "'").custom("status", "'" + status + "'")
				.custom("take", Integer.toString(nCount)).custom("skip", Integer.toString(nStart)).execute();
		LogService.getIntance().getEntities(CampaignMember.class, "GetCampaignMemberByCampaignID")
				.custom("campaignID", "'" + campaignID + "'").custom("status", "'" + status + "'")
				.custom("take", Integer.toString(nCount)).custom("skip", Integer.toString(nStart)).execute();
		return values;
	}

	/**
	 * Lists members of one campaign matching a search key; only the key is Base64-encoded, the
	 * campaign ID goes as a quoted raw string.
	 */
	public Enumerable<CampaignMember> FindCampaignMemberByName(final String campaignID, final String key, final int nCount,
			final int nStart) {
		String newKey = CRMCommon.EncodeBase64(key);
		Enumerable<CampaignMember> values = CRMCommon.mConsumer.getEntities(CampaignMember.class, "FindCampaignMemberByName")
				.custom("campaignID", "'" + campaignID + "'").custom("strKeySearch", "'" + newKey + "'")
				.custom("take", Integer.toString(nCount)).custom("skip", Integer.toString(nStart)).execute();
		LogService.getIntance().getEntities(CampaignMember.class, "FindCampaignMemberByName")
				.custom("campaignID", "'" + campaignID + "'").custom("strKeySearch", "'" + newKey + "'")
				.custom("take", Integer.toString(nCount)).custom("skip", Integer.toString(nStart)).execute();
		return values;
	}

	/**
	 * Returns the status values available to members of the given campaign, unpaged.
	 */
	public Enumerable<CampaignMemberStatus> GetCampaignMemberStatus(final String campaignID) {
		Enumerable<CampaignMemberStatus> values = CRMCommon.mConsumer
				.getEntities(CampaignMemberStatus.class, "GetStatusOfCampaignMemberIQueryable")
				.custom("campaignID", "'" + campaignID + "'").execute();
		LogService.getIntance().getEntities(CampaignMemberStatus.class, "GetStatusOfCampaignMemberIQueryable")
				.custom("campaignID", "'" + campaignID + "'").execute();
		return values;
	}

	/**
	 * Sends the new value for one campaign member and returns the first UpdateResult of the call.
	 */
	public UpdateResult UpdateCampaignMember(final String memberID, final String value) {
		Enumerable<UpdateResult> values = CRMCommon.mConsumer.getEntities(UpdateResult.class, "UpdateCampaignMemeberQueryString")
				.custom("memberID", "'" + memberID + "'").custom("value", "'" + value + "'").execute();
		LogService.getIntance().getEntities(UpdateResult.class, "UpdateCampaignMemeberQueryString")
				.custom("memberID", "'" + memberID + "'").custom("value", "'" + value + "'").execute();
		return values.first();
	}

	/**
	 * Unlike the campaign and search methods, loadType is forwarded unchanged here, so 2 stays 2.
	 */
	public Enumerable<Lead> GetLead(final int loadType, final int nCount, final int nStart, final Boolean isInActice) {
		Enumerable<Lead> values = CRMCommon.mConsumer.getEntities(Lead.class, "GetLead")
				.custom("loadtype", Integer.toString(loadType)).custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart))
				.custom("inactive", Boolean.toString(isInActice)).execute();
		LogService.getIntance().getEntities(Lead.class, "GetLead")
				.custom("loadtype", Integer.toString(loadType)).custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart))
				.custom("inactive", Boolean.toString(isInActice)).execute();
		return values;
	}

	/**
	 * Single-record lookups use first() rather than firstOrNull, unlike getEmployeeInfo, so an
	 * empty result is not turned into null here.
	 */
	public Lead GetLeadByID(final String leadID) {
		Lead result = CRMCommon.mConsumer.getEntities(Lead.class, "GetLeadInfoByLeadID")
				.custom("leadID", "'" + leadID + "'").execute().first();
		LogService.getIntance().getEntities(Lead.class, "GetLeadInfoByLeadID")
				.custom("leadID", "'" + leadID + "'").execute();
		return result;
	}

	/**
	 * Returns the created Lead entity, whereas AddLead sends the same lstValue to a different
	 * function and returns only an UpdateResult.
	 */
	public Lead InsertLead(final String value) {
		Lead result = CRMCommon.mConsumer.getEntities(Lead.class, "InsertLead").custom("lstValue", "'" + value + "'")
				.execute().first();
		LogService.getIntance().getEntities(Lead.class, "InsertLead").custom("lstValue", "'" + value + "'").execute();
		return result;
	}

	/**
	 * The value string goes to the server inside single quotes without encoding, so its format is
	 * whatever the "AddLead" function expects.
	 */
	public UpdateResult AddLead(final String value) {
		UpdateResult result = CRMCommon.mConsumer.getEntities(UpdateResult.class, "AddLead")
				.custom("lstValue", "'" + value + "'").execute().first();
		LogService.getIntance().getEntities(UpdateResult.class, "AddLead").custom("lstValue", "'" + value + "'")
				.execute();
		return result;
	}

	/**
	 * Updates one lead identified by leadID with the field values packed into value.
	 */
	public UpdateResult UpdateLead(final String leadID, final String value) {
		UpdateResult result = CRMCommon.mConsumer.getEntities(UpdateResult.class, "UpdateLead")
				.custom("leadID", "'" + leadID + "'").custom("lstValue", "'" + value + "'").execute().first();
		LogService.getIntance().getEntities(UpdateResult.class, "UpdateLead")
				.custom("leadID", "'" + leadID + "'").custom("lstValue", "'" + value + "'").execute();
		return result;
	}

	/**
	 * Returns the result of the first request only; the calls that follow repeat the deletion
	 * request through LogService.
	 */
	public UpdateResult DeleteLead(final String leadID) {
		UpdateResult result = CRMCommon.mConsumer.getEntities(UpdateResult.class, "DeleteLead")
				.custom("leadID", "'" + leadID + "'").execute().first();
		LogService.getIntance().getEntities(UpdateResult.class, "DeleteLead")
				.custom("leadID","'" + leadID + "'").execute();
		LogService.getIntance().getEntities(UpdateResult.class, "DeleteLead")
				.custom("leadID","'" + leadID + "'").execute();
		return result;
	}

	/**
	 * Unlike the campaign search, this sends no inactive flag; loadType 2 is still remapped to 5.
	 */
	public Enumerable<Lead> SearchLead(final String keySearch, Integer loadType, final int nCount, final int nStart) {
		int newLoadType;
		newLoadType = (loadType == 2 ? 5 : loadType);
		String key = CRMCommon.EncodeBase64(keySearch);
		Enumerable<Lead> values = CRMCommon.mConsumer.getEntities(Lead.class, "FindLead")
				.custom("keySearch", "'" + key + "'").custom("loadType", Integer.toString(newLoadType))
				.custom("take", Integer.toString(nCount)).custom("skip", Integer.toString(nStart)).execute();
		LogService.getIntance().getEntities(Lead.class, "FindLead")
				.custom("keySearch", "'" + key + "'").custom("loadType", Integer.toString(newLoadType))
				.custom("take", Integer.toString(nCount)).custom("skip", Integer.toString(nStart)).execute();
		return values;
	}

	/**
	 * Sends the status as "exceptstatus", while GetOpportunityPool sends the same argument as
	 * "status", so the two differ only in that option name and function.
	 */
	public Enumerable<OpportunityPool> GetOpportunityPool_ExceptStatus(int loadType, int nCount, int nStart, int status) {
		Enumerable<OpportunityPool> values = CRMCommon.mConsumer.getEntities(OpportunityPool.class, "GetOpportunityPool_ExceptStatus")
				.custom("loadType", Integer.toString(loadType)).custom("exceptstatus", Integer.toString(status))
				.custom("take", Integer.toString(nCount)).custom("skip", Integer.toString(nStart)).execute();
		LogService.getIntance().getEntities(OpportunityPool.class, "GetOpportunityPool_ExceptStatus")
				.custom("loadType", Integer.toString(loadType)).custom("exceptstatus", Integer.toString(status))
				.custom("take", Integer.toString(nCount)).custom("skip", Integer.toString(nStart)).execute();
		return values;
	}

	/**
	 * No load-type remapping here; loadType, status, take and skip are all sent as plain integers.
	 */
	public Enumerable<OpportunityPool> GetOpportunityPool(int loadType, int nCount, int nStart, int status) {
		Enumerable<OpportunityPool> values = CRMCommon.mConsumer.getEntities(OpportunityPool.class, "GetOpportunityPool")
				.custom("loadType", Integer.toString(loadType)).custom("status", Integer.toString(status))
				.custom("take", Integer.toString(nCount)).custom("skip", Integer.toString(nStart)).execute();
		LogService.getIntance().getEntities(OpportunityPool.class, "GetOpportunityPool")
				.custom("loadType", Integer.toString(loadType)).custom("status", Integer.toString(status))
				.custom("take", Integer.toString(nCount)).custom("skip", Integer.toString(nStart)).execute();
		return values;
	}

	/**
	 * Search variant of GetOpportunityPool: the key is Base64-encoded and loadType 2 becomes 5
	 * before the status filter is added.
	 */
	public Enumerable<OpportunityPool> SearchOpportunityPool(String keySearch, Integer loadType, int nCount, int nStart, int status) {
		int newLoadType = loadType == 2 ? 5 : loadType;
		String key = CRMCommon.EncodeBase64(keySearch);
		Enumerable<OpportunityPool> values = CRMCommon.mConsumer.getEntities(OpportunityPool.class, "SearchOpportunityPool")
				.custom("keySearch", "'" + key + "'").custom("loadType", Integer.toString(newLoadType))
				.custom("status", Integer.toString(status)).custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart)).execute();
		LogService.getIntance().getEntities(OpportunityPool.class, "SearchOpportunityPool")
				.custom("keySearch", "'" + key + "'").custom("loadType", Integer.toString(newLoadType))
				.custom("status", Integer.toString(status)).custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart)).execute();
		return values;
	}

	/**
	 * Same as SearchOpportunityPool but the status is sent as "exceptstatus" to the
	 * "_ExceptStatus" function.
	 */
	public Enumerable<OpportunityPool> SearchOpportunityPool_ExceptStatus(String keySearch, Integer loadType, int nCount, int nStart,
			int status) {
		int newLoadType = loadType == 2 ? 5 : loadType;
		String key = CRMCommon.EncodeBase64(keySearch);
		Enumerable<OpportunityPool> values = CRMCommon.mConsumer.getEntities(OpportunityPool.class, "SearchOpportunityPool_ExceptStatus")
				.custom("keySearch", "'" + key + "'").custom("loadType", Integer.toString(newLoadType))
				.custom("exceptstatus", Integer.toString(status)).custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart)).execute();
		LogService.getIntance().getEntities(OpportunityPool.class, "SearchOpportunityPool_ExceptStatus")
				.custom("keySearch", "'" + key + "'").custom("loadType", Integer.toString(newLoadType))
				.custom("exceptstatus", Integer.toString(status)).custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart)).execute();
		return values;
	}

	/**
	 * Calls the server function "InsertPool" with the packed value string and returns its first
	 * UpdateResult.
	 */
	public UpdateResult AddPool(final String value) {
		UpdateResult result = CRMCommon.mConsumer.getEntities(UpdateResult.class, "InsertPool")
				.custom("lstValue", "'" + value + "'").execute().first();
		LogService.getIntance().getEntities(UpdateResult.class, "InsertPool")
				.custom("lstValue", "'" + value + "'").execute();
		return result;
	}

	/**
	 * The comment text is quoted but not encoded, so it reaches the server as typed.
	 */
	public UpdateResult AddComment(final String poolID, final String value) {
		UpdateResult result = CRMCommon.mConsumer.getEntities(UpdateResult.class, "InsertOpportunityPoolComment")
				.custom("opportunityPoolID", "'" + poolID + "'").custom("comment", "'" + value + "'").execute().first();
		LogService.getIntance().getEntities(UpdateResult.class, "InsertOpportunityPoolComment")
				.custom("opportunityPoolID", "'" + poolID + "'").custom("comment", "'" + value + "'").execute();
		return result;
	}

	/**
	 * isTheFirstTime and iD go unquoted as "true"/"false" and a decimal integer, so the server
	 * reads them as boolean and number literals.
	 */
	public Enumerable<PoolCommentEntity> getListPoolComment(String poolID, boolean isTheFirstTime, int iD) {
		Enumerable<PoolCommentEntity> listItems = CRMCommon.mConsumer.getEntities(PoolCommentEntity.class, "GetOpportunityPoolComments")
				.custom("opportunityPoolID", "'" + poolID + "'").custom("isTheFirstTime", String.valueOf(isTheFirstTime))
				.custom("iD", String.valueOf(iD)).execute();
		LogService.getIntance().getEntities(PoolCommentEntity.class, "GetOpportunityPoolComments")
				.custom("opportunityPoolID", "'" + poolID + "'").custom("isTheFirstTime", String.valueOf(isTheFirstTime))
				.custom("iD", String.valueOf(iD)).execute();
		return listItems;
	}

	/**
	 * Updates one pool by ID with the packed value string.
	 */
	public UpdateResult UpdatePool(final String poolID, final String value) {
		UpdateResult result = CRMCommon.mConsumer.getEntities(UpdateResult.class, "UpdatePool").custom("poolID", "'" + poolID + "'")
				.custom("lstValue", "'" + value + "'").execute().first();
		LogService.getIntance().getEntities(UpdateResult.class, "UpdatePool").custom("poolID", "'" + poolID + "'")
				.custom("lstValue", "'" + value + "'").execute();
		return result;
	}

	/**
	 * The server function is "DeleteOpportunityPool"; the pool ID is its only argument.
	 */
	public UpdateResult DeletePool(final String poolID) {
		UpdateResult result = CRMCommon.mConsumer.getEntities(UpdateResult.class, "DeleteOpportunityPool")
				.custom("poolID", "'" + poolID + "'").execute().first();
		LogService.getIntance().getEntities(UpdateResult.class, "DeleteOpportunityPool")
				.custom("poolID", "'" + poolID + "'").execute();
		return result;
	}

	/**
	 * forAcc is unboxed by Boolean.toString, so a null flag throws NullPointerException before the
	 * request is built.
	 */
	public UpdateResult GenOpportunityFromPool(String poolID, String value, Boolean forAcc) {
		UpdateResult result = CRMCommon.mConsumer.getEntities(UpdateResult.class, "GenOpportunityFrom_Pool")
				.custom("poolID", "'" + poolID + "'").custom("oppValue", "'" + value + "'").custom("forAcc", Boolean.toString(forAcc))
				.execute().first();
		LogService.getIntance().getEntities(UpdateResult.class, "GenOpportunityFrom_Pool")
				.custom("poolID", "'" + poolID + "'").custom("oppValue", "'" + value + "'")
				.custom("forAcc", Boolean.toString(forAcc)).execute();
		return result;
	}

	/**
	 * Pages opportunities; loadType is forwarded unchanged, without the 2-to-5 remap used by
	 * FindOpportunity.
	 */
	public Enumerable<Opportunity> GetOpportunity(int loadType, int nCount, int nStart, Boolean isInActice) {

		Enumerable<Opportunity> values = CRMCommon.mConsumer.getEntities(Opportunity.class, "GetOpportunity")
				.custom("loadtype", Integer.toString(loadType)).custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart))
				.custom("inactive", Boolean.toString(isInActice)).execute();
		LogService.getIntance().getEntities(Opportunity.class, "GetOpportunity")
				.custom("loadtype", Integer.toString(loadType)).custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart))
				.custom("inactive", Boolean.toString(isInActice)).execute();
		return values;
	}

	/**
	 * Pages opportunities of one customer; the ID is sent under the option name "accid".
	 */
	public Enumerable<Opportunity> GetOpportunityByCusID(String acctID,final int nCount, final int nStart) {
		Enumerable<Opportunity> values = CRMCommon.mConsumer.getEntities(Opportunity.class, "GetOpportunityByCustomerID")
				.custom("accid", "'" + acctID + "'")
				.custom("take", Integer.toString(nCount)).custom("skip", Integer.toString(nStart)).execute();
		LogService.getIntance().getEntities(Opportunity.class, "GetOpportunityByCustomerID")
				.custom("accid", "'" + acctID + "'")
				.custom("take", Integer.toString(nCount)).custom("skip", Integer.toString(nStart)).execute();
		return values;
	}

	/**
	 * Fetches one opportunity by ID and returns the first match.
	 */
	public Opportunity GetOpportunityByID(final String oppID) {
		Opportunity result = CRMCommon.mConsumer.getEntities(Opportunity.class, "GetOpportunityInfoByID")
				.custom("oppID", "'" + oppID + "'").execute().first();
		LogService.getIntance().getEntities(Opportunity.class, "GetOpportunityInfoByID")
				.custom("oppID", "'" + oppID + "'").execute();
		return result;
	}

	/**
	 * Inserts an opportunity from the packed value string and returns the first UpdateResult.
	 */
	public UpdateResult InsertOpportunity(final String value) {
		UpdateResult result = CRMCommon.mConsumer.getEntities(UpdateResult.class, "InsertOpportunity")
				.custom("lstValue", "'" + value + "'").execute().first();
		LogService.getIntance().getEntities(UpdateResult.class, "InsertOpportunity")
				.custom("lstValue", "'" + value + "'").execute();
		return result;
	}

	/**
	 * Sends opportunity, account and contact values in one call; the isAccount flag is sent
	 * unquoted and unboxed, so null throws NullPointerException.
	 */
	public UpdateResult InsertOpp_Acc_AccCon(String oppValue, String accValue, String conValue, Boolean forAccount) {
		UpdateResult result = CRMCommon.mConsumer.getEntities(UpdateResult.class, "InsertOppAccAccCon")
				.custom("lstOppValue", "'" + oppValue + "'").custom("lstAccValue", "'" + accValue + "'")
				.custom("lstConValue", "'" + conValue + "'").custom("isAccount", Boolean.toString(forAccount)).execute()
				.first();
		LogService.getIntance().getEntities(UpdateResult.class, "InsertOppAccAccCon")
				.custom("lstOppValue", "'" + oppValue + "'").custom("lstAccValue", "'" + accValue + "'")
				.custom("lstConValue", "'" + conValue + "'").custom("isAccount", Boolean.toString(forAccount)).execute();
		return result;
	}

	/**
	 * Calls "InsertAccountObject"; the method name drops "Object" but the function does not.
	 */
	public UpdateResult InsertAccount(final String value) {
		UpdateResult result = CRMCommon.mConsumer.getEntities(UpdateResult.class, "InsertAccountObject")
				.custom("lstValue", "'" + value + "'").execute().first();
		LogService.getIntance().getEntities(UpdateResult.class, "InsertAccountObject")
				.custom("lstValue", "'" + value + "'").execute();
		return result;
	}

	/**
	 * Updates one opportunity by ID with the packed value string.
	 */
	public UpdateResult UpdateOpportunity(final String oppID, final String value) {
		UpdateResult result = CRMCommon.mConsumer.getEntities(UpdateResult.class, "UpdateOpportunity")
				.custom("oppID", "'" + oppID + "'").custom("lstValue", "'" + value + "'").execute().first();
		LogService.getIntance().getEntities(UpdateResult.class, "UpdateOpportunity")
				.custom("oppID", "'" + oppID + "'").custom("lstValue", "'" + value + "'").execute();
		return result;
	}

	/**
	 * Deletes one opportunity by ID; the returned UpdateResult comes from the first request.
	 */
	public UpdateResult DeleteOpportunity(final String oppID) {
		UpdateResult result = CRMCommon.mConsumer.getEntities(UpdateResult.class, "DeleteOpportunity")
				.custom("oppID", "'" + oppID + "'").execute().first();
		LogService.getIntance().getEntities(UpdateResult.class, "DeleteOpportunity")
				.custom("oppID", "'" + oppID + "'").execute();
		return result;
	}

	/**
	 * Search over opportunities: Base64 key, loadType 2 remapped to 5, and paging via take and
	 * skip.
	 */
	public Enumerable<Opportunity> FindOpportunity(String keySearch, Integer loadType, int nCount, int nStart) {
		int newLoadType = (loadType == 2 ? 5 : loadType);
		String key = CRMCommon.EncodeBase64(keySearch);
		Enumerable<Opportunity> values = CRMCommon.mConsumer.getEntities(Opportunity.class, "FindOpportunity")
				.custom("keySearch", "'" + key + "'").custom("loadType", Integer.toString(newLoadType))
				.custom("take", Integer.toString(nCount)).custom("skip", Integer.toString(nStart)).execute();
		LogService.getIntance().getEntities(Opportunity.class, "FindOpportunity")
				.custom("keySearch", "'" + key + "'").custom("loadType", Integer.toString(newLoadType))
				.custom("take", Integer.toString(nCount)).custom("skip", Integer.toString(nStart)).execute();
		return values;
	}

	/**
	 * Pages the contacts linked to one opportunity; take and skip are the caller's page size and
	 * offset.
	 */
	public Enumerable<OpportunityContact> getContactOfOpportunity(String oppID, final int take, final int skip) {
		Enumerable<OpportunityContact> values = CRMCommon.mConsumer.getEntities(OpportunityContact.class, "GetOppContactByOppID")
				.custom("oppid", "'" + oppID + "'").custom("take", Integer.toString(take)).custom("skip", Integer.toString(skip)).execute();
		LogService.getIntance().getEntities(OpportunityContact.class, "GetOppContactByOppID")
				.custom("oppid", "'" + oppID + "'").custom("take", Integer.toString(take)).custom("skip", Integer.toString(skip)).execute();
		return values;
	}

	/**
	 * Fetches items as OpportunityInventoryItemOld and converts each into
	 * OpportunityInventoryItem, keeping server order, so callers receive the new type in a fresh
	 * list.
	 */
	public ArrayList<OpportunityInventoryItem> getInventoryOfOpportunity(String oppID, final int take, final int skip) {
		ArrayList<OpportunityInventoryItem> lstItems = new ArrayList<OpportunityInventoryItem>();
		Enumerable<OpportunityInventoryItemOld> values = CRMCommon.mConsumer.getEntities(OpportunityInventoryItemOld.class, "GetInventoryByOppID")
				.custom("oppid", "'" + oppID + "'").custom("take", Integer.toString(take)).custom("skip", Integer.toString(skip)).execute();
		LogService.getIntance().getEntities(OpportunityInventoryItemOld.class, "GetInventoryByOppID")
				.custom("oppid", "'" + oppID + "'").custom("take", Integer.toString(take)).custom("skip", Integer.toString(skip)).execute();

		// Conversion happens eagerly here, so a parse error for any item propagates out of this
		// method and no partial list is returned.
		for (OpportunityInventoryItemOld item : values) {
			lstItems.add(convertToOpportunityInventoryItem(item));
		}
		return lstItems;
	}

	/**
	 * Copies each non-null field; a null source field is skipped and leaves the target at its
	 * default, so null is not turned into 0 or an empty string.
	 */
	private OpportunityInventoryItem convertToOpportunityInventoryItem(OpportunityInventoryItemOld oldItem) {
		// Numeric fields below go through toString then Double.parseDouble, e.g. a value printing
		// as "12.50" becomes 12.5, and a value whose text is not numeric throws
		// NumberFormatException, which nothing here catches.
		OpportunityInventoryItem result = new OpportunityInventoryItem();
		// InventoryItemID
		if (oldItem.getInventoryItemID() != null)
			result.setInventoryItemID(oldItem.getInventoryItemID().toString());

		// OpportunityID
		if (oldItem.getOpportunityID() != null)
			result.setOpportunityID(oldItem.getOpportunityID().toString());

		// OpportunityInventoryItemID
		if (oldItem.getOpportunityInventoryItemID() != null)
			result.setOpportunityInventoryItemID(oldItem.getOpportunityInventoryItemID().toString());

		// Description
		if (oldItem.getDescription() != null)
			result.setDescription(oldItem.getDescription().toString());

		// InventoryItemName
		if (oldItem.getInventoryItemName() != null)
			result.setInventoryItemName(oldItem.getInventoryItemName().toString());

		// Unit
		if (oldItem.getUnit() != null)
			result.setUnit(oldItem.getUnit().toString());

		// Amount
		if (oldItem.getAmount() != null)
			result.setAmount(Double.parseDouble(oldItem.getAmount().toString()));

		// UnitPrice
		if (oldItem.getUnitPrice() != null)
			result.setUnitPrice(Double.parseDouble(oldItem.getUnitPrice().toString()));

		// DiscountRate
		if (oldItem.getDiscountRate() != null)
			result.setDiscountRate(Double.parseDouble(oldItem.getDiscountRate().toString()));

		// DiscountAmount
		if (oldItem.getDiscountAmount() != null)
			result.setDiscountAmount(Double.parseDouble(oldItem.getDiscountAmount().toString()));

		// Quantity
		if (oldItem.getQuantity() != null)
			result.setQuantity(Double.parseDouble(oldItem.getQuantity().toString()));

		// PriceAfterTax
		if (oldItem.getPriceAfterTax() != null)
			result.setPriceAfterTax(Double.parseDouble(oldItem.getPriceAfterTax().toString()));

		// VATAmount
		if (oldItem.getVATAmount() != null)
			result.setVATAmount(Double.parseDouble(oldItem.getVATAmount().toString()));

		// VATRate
		if (oldItem.getVATRate() != null)
			result.setVATRate(Double.parseDouble(oldItem.getVATRate().toString()));

		// TotalAmount
		if (oldItem.getTotalAmount() != null)
			result.setTotalAmount(Double.parseDouble(oldItem.getTotalAmount().toString()));

		// A new object is returned for each call; the source item is only read.
		return result;
	}

	/**
	 * Converts a lead into an opportunity, sending forAcc unquoted; a null forAccount throws
	 * NullPointerException when unboxed.
	 */
	public UpdateResult GenOpportunityFromLead(String leadID, String oppValue, Boolean forAccount) {
		UpdateResult result = CRMCommon.mConsumer.getEntities(UpdateResult.class, "CreateOpportunityFromLead")
				.custom("leadID", "'" + leadID + "'").custom("oppValue", "'" + oppValue + "'")
				.custom("forAcc", Boolean.toString(forAccount)).execute().first();
		LogService.getIntance().getEntities(UpdateResult.class, "CreateOpportunityFromLead")
				.custom("leadID", "'" + leadID + "'").custom("oppValue", "'" + oppValue + "'")
				.custom("forAcc", Boolean.toString(forAccount)).execute();
		return result;
	}

	/**
	 * Pages contracts; loadType is forwarded as given, unlike findContract which remaps 2 to 5.
	 */
	public Enumerable<Contract> getContract(final int loadType, final int nCount, final int nStart, final Boolean isInActice) {
		Enumerable<Contract> list = CRMCommon.mConsumer.getEntities(Contract.class, "GetContract")
				.custom("loadType", Integer.toString(loadType)).custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart))
				.custom("inactive", Boolean.toString(isInActice)).execute();
		LogService.getIntance().getEntities(Contract.class, "GetContract")
				.custom("loadType", Integer.toString(loadType)).custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart))
				.custom("inactive", Boolean.toString(isInActice)).execute();
		return list;
	}

	/**
	 * Search variant of getContract: Base64 key, loadType 2 sent as 5, plus the inactive flag.
	 */
	public Enumerable<Contract> findContract(final String keySearch, Integer loadType, final int nCount, final int nStart,
			final Boolean isInActice) {
		int newLoadType = loadType == 2 ? 5 : loadType;
		String key = CRMCommon.EncodeBase64(keySearch);
		Enumerable<Contract> list = CRMCommon.mConsumer.getEntities(Contract.class, "FindContract").custom("keySearch", "'" + key + "'")
				.custom("loadType", Integer.toString(newLoadType)).custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart))
				.custom("inactive", Boolean.toString(isInActice)).execute();
		LogService.getIntance().getEntities(Contract.class, "FindContract").custom("keySearch", "'" + key + "'")
				.custom("loadType", Integer.toString(newLoadType)).custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart))
				.custom("inactive", Boolean.toString(isInActice)).execute();
		return list;
	}

	/**
	 * Returns all contacts of a contract without paging.
	 */
	public Enumerable<ContractContact> getContactByContractID(String contractID) {
		Enumerable<ContractContact> list = CRMCommon.mConsumer.getEntities(ContractContact.class, "GetContractContactByContractID")
				.custom("contractID", "'" + contractID + "'").execute();
		LogService.getIntance().getEntities(ContractContact.class, "GetContractContactByContractID")
				.custom("contractID", "'" + contractID + "'").execute();
		return list;
	}

	/**
	 * Returns all inventory items of a contract without paging.
	 */
	public Enumerable<ContractInventoryItem> getInventoryByContractID(String contractID) {
		Enumerable<ContractInventoryItem> list = CRMCommon.mConsumer.getEntities(ContractInventoryItem.class, "GetContractInventoryItemByContractID")
				.custom("contractID", "'" + contractID + "'").execute();
		LogService.getIntance().getEntities(ContractInventoryItem.class, "GetContractInventoryItemByContractID")
				.custom("contractID", "'" + contractID + "'").execute();
		return list;
	}

	/**
	 * Lists every user the "GetAllUser" function returns, unpaged.
	 */
	public Enumerable<Aspnet_membership> getAllUser() {
		Enumerable<Aspnet_membership> list = CRMCommon.mConsumer.getEntities(Aspnet_membership.class, "GetAllUser").execute();
		LogService.getIntance().getEntities(Aspnet_membership.class, "GetAllUser").execute();
		return list;

	}

	/**
	 * The only list method that catches failures: any exception thrown here is printed and the
	 * method returns null, so callers must check for null.
	 */
	public Enumerable<Aspnet_membership> getUserInGroup() {
		try {
			Enumerable<Aspnet_membership> list = CRMCommon.mConsumer.getEntities(Aspnet_membership.class, "GetUser_MyGroup").execute();
			LogService.getIntance().getEntities(Aspnet_membership.class, "GetUser_MyGroup").execute();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Unpaged user search; the key is Base64-encoded before quoting.
	 */
	public Enumerable<Aspnet_membership> searchUserByCondition(final String searchKey) {
		String key = CRMCommon.EncodeBase64(searchKey);
		Enumerable<Aspnet_membership> list = CRMCommon.mConsumer.getEntities(Aspnet_membership.class, "SearchUserByCondition")
				.custom("searchKey", "'" + key + "'").execute();
		LogService.getIntance().getEntities(Aspnet_membership.class, "SearchUserByCondition")
				.custom("searchKey", "'" + key + "'").execute();
		return list;
	}

	/**
	 * Paged form of the user search, with the same encoded key plus take and skip.
	 */
	public Enumerable<Aspnet_membership> searchUser(final String searchKey, final int nCount, final int nStart) {
		String key = CRMCommon.EncodeBase64(searchKey);
		Enumerable<Aspnet_membership> list = CRMCommon.mConsumer.getEntities(Aspnet_membership.class, "SearchUser")
				.custom("searchKey", "'" + key + "'").custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart)).execute();
		LogService.getIntance().getEntities(Aspnet_membership.class, "SearchUser")
				.custom("searchKey", "'" + key + "'").custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart)).execute();
		return list;
	}

	/**
	 * Pages customers; loadType passes through unchanged.
	 */
	public Enumerable<AccountObject> GetCustomer(final int loadType, final int nCount, final int nStart, final Boolean isInActice) {
		Enumerable<AccountObject> values = CRMCommon.mConsumer.getEntities(AccountObject.class, "GetCustomer")
				.custom("loadtype", Integer.toString(loadType)).custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart)).custom("inactive", Boolean.toString(isInActice)).execute();
		LogService.getIntance().getEntities(AccountObject.class, "GetCustomer")
				.custom("loadtype", Integer.toString(loadType)).custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart)).custom("inactive", Boolean.toString(isInActice)).execute();
		return values;

	}

	/**
	 * Customer search with Base64 key and loadType 2 remapped to 5; no inactive flag is sent.
	 */
	public Enumerable<AccountObject> FindCustomer(String keySearch, Integer loadType, int nCount, int nStart) {
		int newLoadType;
		newLoadType = (loadType == 2 ? 5 : loadType);
		String key = CRMCommon.EncodeBase64(keySearch);
		Enumerable<AccountObject> values = CRMCommon.mConsumer.getEntities(AccountObject.class, "FindCustomer")
				.custom("keySearch", "'" + key + "'").custom("loadType", Integer.toString(newLoadType))
				.custom("take", Integer.toString(nCount)).custom("skip", Integer.toString(nStart)).execute();
		LogService.getIntance().getEntities(AccountObject.class, "FindCustomer")
				.custom("keySearch", "'" + key + "'").custom("loadType", Integer.toString(newLoadType))
				.custom("take", Integer.toString(nCount)).custom("skip", Integer.toString(nStart)).execute();
		return values;
	}

	/**
	 * Fetches one customer by ID using first().
	 */
	public AccountObject GetCustomerByID(String cusID) {
		AccountObject result = CRMCommon.mConsumer.getEntities(AccountObject.class, "GetCustomerInfoByCusID")
				.custom("cusID", "'" + cusID + "'").execute().first();
		LogService.getIntance().getEntities(AccountObject.class, "GetCustomerInfoByCusID")
				.custom("cusID", "'" + cusID + "'").execute();
		return result;
	}

	/**
	 * Updates one customer by ID with the packed value string.
	 */
	public UpdateResult UpdateAccountObject(final String cusID, final String value) {
		UpdateResult result = CRMCommon.mConsumer.getEntities(UpdateResult.class, "UpdateAccountObject")
				.custom("cusID", "'" + cusID + "'").custom("lstValue", "'" + value + "'").execute().first();
		LogService.getIntance().getEntities(UpdateResult.class, "UpdateAccountObject")
				.custom("cusID", "'" + cusID + "'").custom("lstValue", "'" + value + "'").execute();
		return result;
	}

	/**
	 * Pages inventory items linked to one customer, using the "accid" option name.
	 */
	public Enumerable<InventoryItemAccountObject> getInventoryOfAcc(String accID, final int nCount, final int nStart) {
		Enumerable<InventoryItemAccountObject> list = CRMCommon.mConsumer.getEntities(InventoryItemAccountObject.class, "GetInventoryByAccID")
				.custom("accid", "'" + accID + "'").custom("take", Integer.toString(nCount)).custom("skip", Integer.toString(nStart))
				.execute();
		LogService.getIntance().getEntities(InventoryItemAccountObject.class, "GetInventoryByAccID")
				.custom("accid", "'" + accID + "'").custom("take", Integer.toString(nCount)).custom("skip", Integer.toString(nStart))
				.execute();
		return list;
	}

	/**
	 * Pages contacts of one customer.
	 */
	public Enumerable<AccountContact> getContactOfAccount(String accID, final int nCount, final int nStart) {
		Enumerable<AccountContact> values = CRMCommon.mConsumer.getEntities(AccountContact.class, "GetAccContactByAccID")
				.custom("accid", "'" + accID + "'").custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart)).execute();
		LogService.getIntance().getEntities(AccountContact.class, "GetAccContactByAccID")
				.custom("accid", "'" + accID + "'").custom("take", Integer.toString(nCount))
				.custom("skip", Integer.toString(nStart)).execute();
		return values;
	}

	/**
	 * Reads the untyped entity set "InventoryCategories" and maps four named properties by hand
	 * into InventoryCategory objects; a null result yields an empty list rather than null.
	 */
	public List<InventoryCategory> GetInventoryCategory() {
		List<InventoryCategory> lstCategories = new ArrayList<InventoryCategory>();
		// Uses the name-only getEntities overload, so entities come back as generic OEntity values
		// instead of a mapped class.
		Enumerable<OEntity> InventoryCategory = CRMCommon.mConsumer.getEntities("InventoryCategories").execute();
		LogService.getIntance().getEntities(AccountContact.class, "InventoryCategories").execute();

		// When the set is null only a debug line is logged and the method falls through to return
		// the empty list.
		if (InventoryCategory == null) {
			Log.d("SERVICE_ODATA", "InventoryCategories null");
		} else {
			for (OEntity entity : InventoryCategory) {
				InventoryCategory obj = new InventoryCategory();
				// Each of the four properties is read by its exact server name; any renaming on
				// the server side must be matched in these strings.
				Object misacode = entity.getProperty("misacode").getValue();
				Object InventoryCategoryID = entity.getProperty("InventoryCategoryID").getValue();
				Object InventoryCategoryName = entity.getProperty("InventoryCategoryName").getValue();
				Object ParentID = entity.getProperty("ParentID").getValue();

				if (misacode != null)
					obj.setMisaCode(misacode.toString());
				// The category ID is parsed into a Guid, while ParentID below is kept as plain
				// text, so the two ID fields have different types.
				if (InventoryCategoryID != null)
					obj.setInventoryCategoryID(Guid.fromString(InventoryCategoryID.toString()));
				if (InventoryCategoryName != null)
					obj.setInventoryCategoryName(InventoryCategoryName.toString());
				if (ParentID != null)
					obj.setParentID(ParentID.toString());

				// Every entity yields one object, even when all four properties were null.
				lstCategories.add(obj);
			}

		}

		return lstCategories;
	}

	/**
	 * Reads the "SaleProcess" entity set as a whole, not filtered by user.
	 */
	public Enumerable<SaleProcess> GetAllSaleProcess() {
		Enumerable<SaleProcess> list = CRMCommon.mConsumer.getEntities(SaleProcess.class, "SaleProcess").execute();
		LogService.getIntance().getEntities(SaleProcess.class, "SaleProcess").execute();

		return list;
	}


	/**
	 * Same type as GetAllSaleProcess, but through a function that takes no explicit user argument.
	 */
	public Enumerable<SaleProcess> GetSaleProcessByUser() {
		Enumerable<SaleProcess> list = CRMCommon.mConsumer.getEntities(SaleProcess.class, "GetSaleProcessByUserID").execute();
		LogService.getIntance().getEntities(SaleProcess.class, "GetSaleProcessByUserID").execute();

		return list;
	}


	/**
	 * Reads the "SaleStages" entity set unfiltered.
	 */
	public Enumerable<SaleStage> GetSaleStage() {
		Enumerable<SaleStage> list = CRMCommon.mConsumer.getEntities(SaleStage.class, "SaleStages").execute();
		LogService.getIntance().getEntities(SaleStage.class, "SaleStages").execute();

		return list;
	}

	/**
	 * Category codes and industry code are quoted without encoding; cateType is sent as a plain
	 * integer.
	 */
	public ConvertCategory GetListCategoryName(int cateType, String cateCode, String indusTryCode) {
		try {
			ConvertCategory result = CRMCommon.mConsumer.getEntities(ConvertCategory.class, "GetListNameCategoryFromListMISACode")
					.custom("catetype", Integer.toString(cateType)).custom("catecode", "'" + cateCode + "'")
					.custom("industrycode", "'" + indusTryCode + "'").execute().first();
			LogService.getIntance().getEntities(ConvertCategory.class, "GetListNameCategoryFromListMISACode")
					.custom("catetype", Integer.toString(cateType)).custom("catecode", "'" + cateCode + "'")
					.custom("industrycode", "'" + indusTryCode + "'").execute();

			return result;
		} catch (Exception e) {
			// Any failure, including an empty result from first(), is turned into a new empty
			// ConvertCategory, so the catch path never returns null.
			return new ConvertCategory();
		}

	}


	/**
	 * Not mirrored to LogService; returns the server option value as an int, with 0 as the
	 * fallback in every failure case.
	 */
	public Integer getOppAvgAge() {
		try {
			Enumerable<UserOption> userOptions = CRMCommon.mConsumer.getEntities(UserOption.class, "GetOppAverageAge")
					.execute();
			UserOption result = userOptions.first();
			// A null first result skips parsing and falls through to the final return of 0.
			if (result != null) {
				// The option value must be a decimal integer string such as "30", which yields 30;
				// anything else throws NumberFormatException, caught below.
				return Integer.parseInt(result.getOptionValue());
			}
		} catch (Exception e) {
			// Any exception, from the request or from parsing, becomes 0, so callers cannot
			// distinguish an error from an average of zero.
			return 0;
		}
		return 0;
	}


	/**
	 * Lay danh sach doanh thu theo cau truc
	 */
	public ArrayList<Object> GetRevenuesByInventoryCategory(int reporType, String orgCode, String fDate, String tDate,
			String inventoryCode, int viewNumber) {
		// Organization code, both dates and the inventory code are each Base64-encoded before
		// quoting, while report type and view number go as plain integers; the call is not
		// mirrored to LogService.
		try {
			ArrayList<Object> result = new ArrayList<Object>();
			String orgMisaCode = CRMCommon.EncodeBase64(orgCode);
			String _fromDate = CRMCommon.EncodeBase64(fDate);
			String _toDate = CRMCommon.EncodeBase64(tDate);
			Enumerable<RevenuesByInventoryItem> listObject = CRMCommon.mConsumer
					.getEntities(RevenuesByInventoryItem.class, "GetRevenuesByInventoryCategory")
					.custom("reportype", Integer.toString(reporType)).custom("orgmisacode", "'" + orgMisaCode + "'")
					.custom("fdate", "'" + _fromDate + "'").custom("tdate", "'" + _toDate + "'")
					.custom("inventorycode", "'" + CRMCommon.EncodeBase64(inventoryCode) + "'").custom("viewnumber", Integer.toString(viewNumber)).execute();
			// Results are copied into a plain ArrayList of Object inside the try, so callers must
			// cast each element back to RevenuesByInventoryItem.
			for (Object object : listObject) {
				result.add(object);
			}
			return result;
		} catch (Exception e) {
			// Any failure, including one during the copy loop, returns null instead of a partial
			// list.
			return null;
		}
	}


	/**
	 * Lay danh sach doanh thu
	 */
	public ArrayList<Object> GetRevenuesByOrganization(int reporType, String orgCode, String fDate, String tDate) {
		// Same encoding of organization code and dates as GetRevenuesByInventoryCategory, without
		// the inventory code or view number.
		try {
			ArrayList<Object> result = new ArrayList<Object>();
			String orgMisaCode = CRMCommon.EncodeBase64(orgCode);
			String _fromDate = CRMCommon.EncodeBase64(fDate);
			String _toDate = CRMCommon.EncodeBase64(tDate);
			Enumerable<RevenuesByOrganization> listObject = CRMCommon.mConsumer
					.getEntities(RevenuesByOrganization.class, "GetRevenuesByOrganization")
					.custom("reportype", Integer.toString(reporType)).custom("orgmisacode", "'" + orgMisaCode + "'")
					.custom("fdate", "'" + _fromDate + "'").custom("tdate", "'" + _toDate + "'").execute();
			// Elements are RevenuesByOrganization instances stored as Object; callers must cast
			// them.
			for (Object object : listObject) {
				result.add(object);
			}

			return result;
		} catch (Exception e) {
			// Failures return null, so callers need a null check before reading the list.
			return null;
		}
	}


	/**
	 * The whole value string is Base64-encoded before quoting, unlike most value strings in this
	 * class, which are sent raw.
	 */
	public GetDataForOppsibarManager GetOpportunitySummarySales(String value) {
		try {
			String newValue = CRMCommon.EncodeBase64(value);
			Enumerable<GetDataForOppsibarManager> userOptions = CRMCommon.mConsumer
					.getEntities(GetDataForOppsibarManager.class, "GetOppSummarySales").custom("lstValue", "'" + newValue + "'").execute();
			// Returns only the first summary entity; the call is not mirrored to LogService.
			return userOptions.first();
		} catch (Exception e) {
			// Any failure yields an empty GetDataForOppsibarManager instead of null.
			return new GetDataForOppsibarManager();
		}
	}


	/**
	 * Returns top-level organization units for the current user; no arguments and no LogService
	 * mirror.
	 */
	public Enumerable<OrganizationUnit> GetAllTopLevelOrgByOrgRole() {
		return CRMCommon.mConsumer.getEntities(OrganizationUnit.class, "GetOrgRoleTopLevelByUser").execute();
	}

	/**
	 * Returns the child organization units under orgID, sent as a quoted raw string.
	 */
	public Enumerable<OrganizationUnit> GetAllTopLevelOrgByOrgParentID(String orgID) {
		return CRMCommon.mConsumer.getEntities(OrganizationUnit.class, "GetAllOrgTopLevelByParentOrgID").custom("orgID", "'" + orgID + "'").execute();
	}

	/**
	 * Returns every organization unit without filtering or paging.
	 */
	public Enumerable<OrganizationUnit> getAllOrg() {
		return CRMCommon.mConsumer.getEntities(OrganizationUnit.class, "GetAllOrg").execute();
	}

	/**
	 * Country, state and city are all quoted and sent together as the parent path for the child
	 * locations requested.
	 */
	public Enumerable<LocationEntity> getLocation(String Country, String State, String City) {
		Enumerable<LocationEntity> listItems = CRMCommon.mConsumer.getEntities(LocationEntity.class, "GetChildLocationByParent")
				.custom("Country", "'" + Country + "'").custom("StateOrProvince", "'" + State + "'").custom("CityOrDistrict", "'" + City + "'")
				.execute();
		LogService.getIntance().getEntities(LocationEntity.class, "GetChildLocationByParent")
				.custom("Country", "'" + Country + "'").custom("StateOrProvince", "'" + State + "'")
				.custom("CityOrDistrict", "'" + City + "'").execute();
		return listItems;
	}

}
