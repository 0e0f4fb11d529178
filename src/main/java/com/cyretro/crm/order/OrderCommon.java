/*
 * Holds shared constants and helpers for the order screens. The constants are operation-name
 * strings, integer codes, field-name arrays for orders, order lines and inventory items, and a
 * mutable online flag. The first helper writes one text into several TextViews of an activity. The
 * second copies an inventory item into an order line and decides the line's unit price from a
 * cached display setting and the item's own tax-priority flag.
 */
package com.cyretro.crm.order;

import android.app.Activity;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.model.InventoryItemInfo;
import com.cyretro.crm.model.OrderDetail;

/**
 * Every member below is static, so the no-argument constructor does nothing and holds no state.
 */
public class OrderCommon extends Activity {

	public OrderCommon() {

	}

	/**
	 * The constants are read by value, and a name does not always equal its string: EditCustomer
	 * carries "UpdateCustomer" and GetPoolComment carries "GetOpportunityPoolComments".
	 */
	public static final String FindCustomer = "FindCustomer";
	public static final String GetOpportunity = "GetOpportunity";
	public static final String CreateNewCustomer = "CreateNewCustomer";
	public static final String EditCustomer = "UpdateCustomer";
	public static final String FindOpportunity = "FindOpportunity";
	public static final String IsUseMutilCurrency = "IsUseMutilCurrency";
	public static final String PushNotificationCustom = "PushNotificationCustom";
	public static final String GetUnEditableField = "GetUnEditableField";
	public static final String GetRequiredFieldConfig = "GetRequiredFieldConfig";
	public static final String CreateNewOpportunityInventoryItem = "CreateNewOpportunityInventoryItem";
	public static final String UpdateOpportunityInventoryItem = "UpdateOpportunityInventoryItem";
	public static final String DeleteOpportunityInventoryItem = "DeleteOpportunityInventoryItem";
	public static final String GetPoolComment = "GetOpportunityPoolComments";
	public static final String GetInventoryByOppID = "GetInventoryByOppID";
	public static final String GetAnalysisByOppStageFunnel = "GetAnalysisByOppStageFunnel";
	public static final String GetAnalysisByOppStage = "GetAnalysisByOppStage";
	public static final String GetRevenuesByOrganization = "GetRevenuesByOrganization";
	public static final String GetRevenuesByTime = "GetRevenuesByTime";
	public static final String GetRevenuesByInventoryCategory = "GetRevenuesByInventoryCategory";
	public static final String GetOrgRoleTopLevelByUser = "GetOrgRoleTopLevelByUser";
	public static final String GetUserByOrganizationUnitID = "GetUserByOrganizationUnitID";
	public static final String GetInventoryItemListByCategoryList = "GetInventoryItemListByCategoryList";
	public static final String GetInventoryItemList = "GetInventoryItemList";
	public static final String GetInventoryItemListByCategory = "GetInventoryItemListByCategory";
	public static final String GetEditPermisionOfCurrentUser = "GetEditPermisionOfCurrentUser";
	public static final String CreateNewOrder = "CreateNewOrder";
	public static final String UpdateOrder = "UpdateOrder";
	public static final String DeleteOrder = "DeleteOrder";
	public static final String GetOrderList = "GetOrderList";
	public static final String GetOrderInfoByID = "GetOrderInfoByID";
	public static final String GetWinLostReasonList = "GetWinLostReasonList";
	public static final String UpdateAmoutByOppID = "UpdateAmoutByOppID";
	public static final String GetOpportunityPoolInfoByID = "GetOpportunityPoolInfoByID";
	public static final String GetChangeRevenuStatusPermission = "GetChangeRevenuStatusPermission";
	public static final String GetOpportunityCategoryList = "GetOpportunityCategoryList";
	public static final String GetOriginList = "GetOriginList";
	public static final String GetOpportunityPoolStatusList = "GetOpportunityPoolStatusList";
	/**
	 * These key strings equal their constant names.
	 */
	public static final String MerchandiseName = "MerchandiseName";
	public static final String CURRENCY = "CURRENCY";
	public static final String Unit = "Unit";
	public static final String Quantity = "Quantity";
	public static final String Money = "Money";
	public static final String TotalMoney = "TotalMoney";
	public static final String DiscountMoney = "DiscountMoney";
	public static final String TaxMoney = "TaxMoney";
	public static final String GetSalePolicyPriceByCustomerAndInventoryItem = "GetSalePolicyPriceByCustomerAndInventoryItem";
	public static final String GetOrderStatus = "GetOrderStatus";
	public static final String GetDisplayPriceAfterTax = "GetDisplayPriceAfterTax";
	public static final String GetDataFromImage = "GetDataFromImage";

	public static final String GetSC_CRMPermision = "GetSC_CRMPermision";
	public static final String GetCCYs = "GetCCYs";
	public static final String GetCustomer = "GetCustomer";
	public static final String SearchCustomer = "SearchCustomer";

	/**
	 * The integer codes 111 to 115 and 1221 are all distinct, so any two of them can be told apart
	 * when compared.
	 */
	public static final int ORDERINFO = 112;
	public static final int ADDCUSTOMER = 111;

	public static final int MerchandiseAdd = 113;
	public static final int OrderAdd = 114;
	public static final int OrderInfo = 115;
	public static final int SELECT_CONTACT = 1221;

	/**
	 * The flag is static and not final, so a change made through one caller is seen by every other
	 * caller in the process.
	 */
	public static boolean online = true;
	/**
	 * The field names keep the order written here, and the last entry, "orderItems", is lower
	 * camel case unlike the rest.
	 */
	public static final String[] listOrdObject = { "RefID", "RefDate", "RefNo", "CustomerID", "ContactID",
			"CurrencyID", "RevenueStatus", "DeliveryDate", "DeadlineDate", "JournalMemo", "OrderStatusID",
			"IsForeignCurrency", "ExchangeRate", "TotalSaleAmountOC", "TotalSaleAmount", "TotalDiscountAmountOC",
			"TotalDiscountAmount", "TotalVATAmountOC", "TotalVATAmount", "TotalAmountOC", "TotalAmount", "orderItems" };
	public static final String[] listInvObject = { "Amount", "AmountOC", "Description", "DiscountAmount",
			"DiscountAmountOC", "DiscountRate", "InventoryItemCode", "InventoryItemID", "InventoryItemName",
			"InventoryItemUnitConverts", "PriceAfterTax", "Quantity", "RefDetailID", "RefID", "SalePrice", "SortOrder",
			"Unit", "UnitConvert", "UnitPrice", "VATAmount", "VATAmountOC", "VATRate" };

	/**
	 * The entry "ExitsQuantity" is spelled as shown.
	 */
	public static final String[] listInventoryItemInfo = { "ExitsQuantity",
			"InventoryItemCode", "InventoryItemID", "InventoryItemName",
			"SalePrice", "TaxRate", "Unit" };


	/**
	 * Each id must resolve to a TextView in the activity's current layout, or findViewById returns
	 * null or the cast fails; an empty id array leaves every view unchanged.
	 */
	public static void setUnitCurrency(Activity context, int[] listid, String text) {

		for (int i = 0; i < listid.length; i++) {
			((TextView) context.findViewById(listid[i])).setText(text);
		}
	}


	/**
	 * The order line is changed in place, and only the fields set below are overwritten.
	 */
	public static void setOrderDetailFromInventoryItem(
			OrderDetail orderDetail, InventoryItemInfo inventoryItemInfo) {
		orderDetail.setInventoryItemUnitConverts(inventoryItemInfo
				.getInventoryItemUnitConverts());
		orderDetail.setInventoryItemCode(inventoryItemInfo
				.getInventoryItemCode());
		orderDetail.setInventoryItemID(inventoryItemInfo.getInventoryItemID());
		orderDetail
				.setInventoryItemName(inventoryItemInfo.getInventoryItemName());
		orderDetail.setSalePrice(inventoryItemInfo.getSalePrice());
		// This after-tax price stands only when the after-tax branch below is taken; the else
		// branch resets it to 0.
		orderDetail.setPriceAfterTax(inventoryItemInfo.getSalePrice());
		orderDetail.setVATRate(inventoryItemInfo.getTaxRate());
		orderDetail.setUnit(inventoryItemInfo.getUnit());
		// The converted unit starts equal to the item's base unit.
		orderDetail.setUnitConvert(inventoryItemInfo.getUnit());

		// The cached setting reads false when it has never been stored.
		boolean pPriceAfterTax = CRMCache.getSingleton().getBoolean("DisplayPriceAfterTax", false);
		// A tax rate of 0.1 with a sale price of 110 gives a unit price of 110 / 1.1 = 100. A
		// negative rate is clamped to 0, so a rate of -0.05 leaves the unit price at 110.
		if (inventoryItemInfo.isIsPriorityPriceAfterTax() && pPriceAfterTax) {
			double tax = inventoryItemInfo.getTaxRate() < 0 ? 0 : inventoryItemInfo.getTaxRate();
			orderDetail.setUnitPrice(inventoryItemInfo.getSalePrice() / (tax + 1));
		} else {
			// Either condition being false makes the sale price the pre-tax unit price, and the
			// after-tax price is cleared to 0.
			orderDetail.setUnitPrice(inventoryItemInfo.getSalePrice());
			orderDetail.setPriceAfterTax(0);
		}
		// This copy is taken after the branch, so it holds whichever unit price the branch chose.
		orderDetail.setUnitPriceExactly(orderDetail.getUnitPrice());
		orderDetail.setIsPriorityPriceAfterTax(inventoryItemInfo.isIsPriorityPriceAfterTax());

		// The description defaults to the item name and can be replaced later without touching the
		// name field.
		orderDetail.setDescription(inventoryItemInfo.getInventoryItemName());
	}
}
