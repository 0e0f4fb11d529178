/*
 * Every parser funnels into one Gson built by GsonHelper.createWcfGson and a TypeToken for an
 * ArrayList of the wanted class. The five lookup-list parsers first pass the text through org.json
 * via checkedArray, so bad input surfaces as a checked JSONException. The order, item and detail
 * parsers go straight to Gson, which signals bad input with its own unchecked exception.
 * jsonToOrderInfo reads a single object, and the account and opportunity parsers return lists
 * typed as Object.
 */
package com.cyretro.crm.order;

import com.cyretro.crm.common.GsonHelper;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.InventoryItemInfo;
import com.cyretro.crm.model.InventoryItemUnitConvertInfo;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.model.OpportunityInventoryItemInfo;
import com.cyretro.crm.model.OrderDetail;
import com.cyretro.crm.model.OrderInfo;
import com.cyretro.crm.model.OrderObject;
import com.cyretro.crm.model.OrderStatus;
import com.cyretro.crm.model.OriginOpp;
import com.cyretro.crm.model.ReasonWinLost;
import com.cyretro.crm.model.RequiredFieldConfig;
import com.cyretro.crm.model.TypeOpp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Turns the order service's replies (and the lists cached from them) into model objects: a JSON
 * array of objects whose keys are the Java field names, read with the WCF Gson.
 */
public class ParseJson {

	/**
	 * One Gson per ParseJson instance, reused by every method; a built Gson is thread-safe, so
	 * sharing it is fine.
	 */
	private Gson gson = GsonHelper.createWcfGson();

	public <T> ArrayList<T> parsJsonToArray(String json, Class<T> type) {
		// getParameterized builds the ArrayList-of-type at run time; with a bare ArrayList.class
		// Gson would fill the list with maps instead of model objects. Text of [] gives an empty
		// list, and null or empty text gives null.
		return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
	}

	/**
	 * Same as parsJsonToArray but typed as ArrayList<Object>, so callers cast each element back to
	 * the class passed in.
	 */
	public ArrayList<Object> arrFromJsonArray(String json, Class<?> type) {
		return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
	}

	/**
	 * Checks the text with org.json first, so that a malformed reply is the JSONException these
	 * methods' callers catch.
	 */
	private <T> ArrayList<T> checkedArray(String json, Class<T> type) throws JSONException {
		// The JSONArray is built only to validate and is then dropped, so the text is parsed
		// twice.
		new JSONArray(json);
		return parsJsonToArray(json, type);
	}

	public ArrayList<ReasonWinLost> jsonToWinlostReason(String json) throws JSONException {
		return checkedArray(json, ReasonWinLost.class);
	}

	public ArrayList<TypeOpp> jsonToTypeOpp(String json) throws JSONException {
		return checkedArray(json, TypeOpp.class);
	}

	public ArrayList<OriginOpp> jsonToOriginOpp(String json) throws JSONException {
		return checkedArray(json, OriginOpp.class);
	}

	public ArrayList<RequiredFieldConfig> jsonToRequiredFieldConfig(String json) throws JSONException {
		return checkedArray(json, RequiredFieldConfig.class);
	}

	public ArrayList<OrderStatus> jsonToOrderStatusInfo(String json) throws JSONException {
		return checkedArray(json, OrderStatus.class);
	}

	public ArrayList<InventoryItemUnitConvertInfo> jsonToInventoryItemUnitConvertInfo(String json) {
		return parsJsonToArray(json, InventoryItemUnitConvertInfo.class);
	}

	public ArrayList<OrderDetail> jsonToArrOfOrderDetail(String json) {
		return parsJsonToArray(json, OrderDetail.class);
	}

	public ArrayList<InventoryItemInfo> jsonToInventoryItemInfo(String json) {
		return parsJsonToArray(json, InventoryItemInfo.class);
	}

	public ArrayList<OpportunityInventoryItemInfo> jsonToOpportunityInventoryItemInfo(String json) {
		return parsJsonToArray(json, OpportunityInventoryItemInfo.class);
	}

	public ArrayList<OrderObject> jsonToOrderObject(String json) {
		return parsJsonToArray(json, OrderObject.class);
	}

	public OrderInfo jsonToOrderInfo(String json) {
		return gson.fromJson(json, OrderInfo.class);
	}

	public ArrayList<Object> jsonToAccountObject(String json) {
		return arrFromJsonArray(json, AccountObject.class);
	}

	public ArrayList<Object> jsonToOppObject(String json) {
		return arrFromJsonArray(json, Opportunity.class);
	}
}
