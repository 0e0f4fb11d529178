/*
 * Central store of key strings and numeric codes. Most members are string keys; the only one this
 * code reads directly is ANALYSIS_REPORT_PARAM, which CRMCache uses as the preference key for
 * report parameters. DatePickerFragment parses with Date_Format. The rest are byte section codes,
 * int action, request and result codes, and boxed page sizes. Numeric values are unique only
 * within their own group, so a code should be compared only with members of the group it came
 * from.
 */
package com.cyretro.crm.common;

public class CRMConstant {
    public final static String URL = "URL";
    public final static String Unit = "Unit";
    public final static String poolID = "poolID";
    public final static String CampaignMemberID = "CampaignMemberID";
    /**
     * Several stored values carry a CRM suffix that the constant name lacks, so code must use the
     * constant and not retype its name.
     */
    public final static String organizationUnitName = "organizationUnitNameCRM";
    public final static String DOMAIN = "amis.vn";
    public final static String GenOppType = "GenOppType";
    public final static String OptionAddOpportunity = "OptionAddOpportunity";
    public static final String AMIS_VERSION_CACHE = "AMIS_VERSION_CACHE";
    public static final String AMIS_VERSION_2 = "V2";

    /**
     * These two stored key names are short codes that do not match their constant names; read and
     * write them only through the constants.
     */
    public final static String UserName = "code1";

    public final static String Passowrd = "code2";
    // Đăng ký nhận thông báo cho thiết bị
    public final static String KEY_NEED_REGISTER_DEVICE = "KEY_NEED_REGISTER_DEVICE";
    public static final String HAS_NOTIFICATION_CAME = "HAS_NOTIFICATION_CAME_CRM";
    /**
     * Unlike most keys this one is not final, so any code can reassign it, and every later reader
     * then uses the new key string.
     */
    public static String CustomerFilterType = "CustomerFilterTypeCRM";
    public static final String OpportunityFilter = "OpportunityFilterCRM";
    public static final String OppPoolLoadType = "OppPoolLoadTypeCRM";
    public static final String OppLoadType = "OppLoadTypeCRM";
    public static final String OriginOppID = "OriginOppID";

    public static final String OpportunityPoolFilter = "OpportunityPoolFilterCRM";
    public static final String GenOppForAcc = "GenOppForAcc";
    public static final String GenOppFromPool = "GenOppFromPool";
    public static final String GenOppFromCampaignMember = "GenOppFromCampaignMember";
    public static final String TypeOppID = "TypeOppID";
    public static final String TypeOpp = "TypeOpp";
    public static final String LoadType = "LoadType";
    /**
     * The stored string is spelled "UpdateParram" and does not match the constant name, so only
     * the constant will find existing entries.
     */
    public static final String UPDATEPARAM = "UpdateParram";
    /**
     * These three values are all lowercase, unlike their constant names, and keys are
     * case-sensitive.
     */
    public static final String CompanyCode = "companycode";
    public static final String CustomerID = "customerid";
    public static final String CustomerName = "customername";
    public static final String LogOut = "LogOut";
    public static final String OriginOppOrTypeOpp = "OriginOppOrTypeOpp";
    public static final String OriginOpp = "OriginOpp";
    public static final String OrgName = "OrgName";
    public static final String OrgID = "OrgID";
    public static final String RootOrgName = "RootOrgName";
    public static final String RootOrgID = "RootOrgID";
    public static final String OpportunityID = "OpportunityID";
    public static final String CanAddNew = "CanAddNew";
    public static final String CanEdit = "CanEdit";
    public static final String CanDelete = "CanDelete";
    public static final String IsManager = "IsManager";
    public static final String SelectedName = "SelectedName";
    public static final String Header = "Header";
    public static final String RequiredFieldConfig = "RequiredFieldConfig";
    public static final String DisplayPriceAfterTax = "DisplayPriceAfterTax";
    public static final String FromDocToRequest = "FromDocToRequest";
    public static final String FromNotBookedToDocOrRequest = "FromNotBookedToDocOrRequest";
    public static final String FromBookedToNotBooked = "FromBookedToNotBooked";
    public static final String FromRequestToBookedOrNotBooked = "FromRequestToBookedOrNotBooked";
    /**
     * The stored value is "IsUseMutilCurrency", which differs from both the constant name and its
     * spelling.
     */
    public static final String USE_MULTI_CURRENCY = "IsUseMutilCurrency";
    public static final String SelectExistCustomer = "SelectExistCustomer";
    /**
     * Mutable like several keys below; the same reassignment caveat applies.
     */
    public static String MyOrganizationUnitName = "MyOrganizationUnitName";
    /**
     * DatePickerFragment builds month-dash-day-dash-year strings and parses them with this
     * pattern, whatever tag style it was set to.
     */
    public static String Date_Format = "MM-dd-yyyy";
    /**
     * This slash form matches the tags DatePickerFragment writes when its tagDate is not 1.
     */
    public static String Date_Format2 = "MM/dd/yyyy";
    public final static String ObjSystemTag = "ObjSystemTag";
    public final static String ObjSystemName = "ObjSystemName";
    public final static String ObjectID = "ObjectID";
    public final static String ObjectName = "ObjectName";
    public final static String Status = "Status";
    public final static String RefID = "RefID";
    public final static String InventoryCategory = "InventoryCategory";
    /**
     * Lowercase values; they differ from InventoryCategory's mixed-case key.
     */
    public final static String InventoryCategoryID = "inventorycategoryid";
    public final static String InventoryCategoryName = "inventorycategoryname";
    public final static String FullName = "FullName";
    public final static String CRMRole = "CRMRole";
    public final static String AutoNavigate = "AutoNavigate";
    public final static String JobPositionName = "JobPositionName";
    public final static String UserID = "UserID";
    public final static String ACCOUNTNAME = "ACCOUNTNAME";
    /**
     * This is an int, not a key, even though it sits among string keys.
     */
    public final static int ACCOUNT_INFO = 1;
    public final static String CAMPAIGNNAME = "CAMPAIGNNAME";
    public static String Report_EndDate = "Report_EndDate";
    public static final String Report_Range = "Report_Range";
    public static final String Report_Year = "Report_Year";
    public static String Report_StartDate = "Report_StartDate";
    public static final String Report_SalesBy = "Report_SalesBy";
    public static final String Report_Period = "Report_Period";
    public static final String Report_ViewBy = "Report_ViewBy";
    public static final String Note = "Note";
    public static final String OpportunityPoolStatus = "OpportunityPoolStatus";
    public static final String SelectedOpportunityPoolStatus = "SelectedOpportunityPoolStatus";

    //UserInfo
    public final static String UserEmail = "UserEmail";
    public final static String UserAddress = "UserAddress";
    public final static String UserTitle = "UserTitle";
    public final static String UserMobile = "UserMobile";


    //StafInfo
    public final static String StafID = "StafID";
    public final static String StafName = "StafName";
    public static String Report_HStartDate = "Report_HStartDate";
    public static String Report_HEndDate = "Report_HEndDate";
    public static final String SaleProcessSelected = "SaleProcessSelected";
    //CampaignInfo
    public final static String CAMPAIGNID = "CAMPAIGNID";
    public final static String CAMPAIGN_INFO = "CAMPAIGNINFO";
    public final static String CAMPAIGN_CUS_INFO = "CAMPAIGNCUSINFO";
    public final static String INDEX_RATING_CRM = "INDEX_RATING_CRM";
    public static  final  String NUMBER_NOTIFICATION_POOL = "NUMBER_NOTIFICATION_POOLCRM";
    //Version and Database
    public static final String RATING = "RatingMISACRM";
    /**
     * The key and its value are separate fields: crmversion names the entry and crmversionValue
     * holds "5.0". Both are mutable.
     */
    public static String  crmversion ="crmversion";
    public static String crmversionValue = "5.0";
    public static final String ANALYSIS_REPORT_PARAM = "ANALYSIS_REPORT_PARAM_CRM";
    public static String DATABASEVERSIONKey ="DATABASEVERSIONKey";
    /**
     * This is a mutable int, so its value of 27 can be changed at runtime by any code.
     */
    public static int DATABASEVERSION = 27;
    /**
     * -2 is also the value of AT_URL_INCORRECT, so compare a result only against the group that
     * produced it.
     */
    public static  final int InitDataFail = -2;
    public static String UserInfo_Obj = "UserInfo_Obj";
    public static String Inventory_Filter = "Inventory_Filter";
    public static final String LatestTimeToUpdate = "LatestTimeToUpdate";

    public static String Report_InventoryCategoryIDNew = "Report_InventoryCategoryIDNew";
    public static String Report_InventoryCategoryID = "Report_InventoryCategoryID";
    public static String Report_InventoryCategoryName = "Report_InventoryCategoryName";
    public static String Report_Me = "Report_Me";
    public static final String LeadID = "LeadID";
    public static final String CURRENCY = "Currency";
    /**
     * lưu thông tin danh mục sản phẩm được chọn checked all hay ko
     */
    public static  String IS_CHECK_ALL_INVENTORY_CATEGORY = "IS_CHECK_ALL_INVENTORY_CATEGORY";
    public static String OrganizationUnitId = "OrganizationUnitIdCRM";
    public static String MyOrganizationUnitID = "MyOrganizationUnitIDCRM";
    /**
     * A sentinel string value rather than a key.
     */
    public static String UNSELECT = "unselected";
    public static final String InventoryItemName = "InventoryItemName";
    public static final String InventoryItemID = "InventoryItemID";
    public static final String InventoryItemUnitConverts = "InventoryItemUnitConverts";
    public static final String SalePrice = "SalePrice";
    public static final String TaxRate = "TaxRate";



    /**
     * Section codes run from 0 to 16 without gaps and are all distinct; CONTACT sits apart at 123.
     */
    public final static byte CAMPAIGN = 0;
    public final static byte OPPORTUNITY = 1;
    public final static byte CUSTOMER = 2;
    public final static byte LEAD = 3;
    public final static byte CONTRACT = 4;
    public final static byte EVENT = 5;
    public final static byte REPORT = 6;
    public final static byte RECENT_ITEM = 7;
    public final static byte SEARCH = 8;
    public final static byte ABOUT = 9;
    public final static byte OtherOpportunity = 10;
    public final static byte ORDER = 11;
    public final static byte LOGOUT = 12;
    public final static byte MARKETING = 13;
    public final static byte SALE_MANAGEMENT = 14;
    public final static byte REPORT_HOME = 15;
    public final static byte INVENTORY = 16;
    /**
     * Delete (101) lies between Insert and Update. Refresh is 103, the same value as
     * SelectCustomer.
     */
    public static final int Insert = 100;
    public static final int Update = 102;
    public static final int Delete = 101;
    public static final int Refresh = 103;
    /**
     * Sucess (1) and NotNetwork (-1) mirror AT_SUCCESS and AT_USERPASS_INCORRECT numerically.
     */
    public static final int Sucess = 1;
    public static final int NotNetwork = -1;
    /**
     * This code is far above the other request codes, so it cannot collide with them.
     */
    public final static int Inventory_Filter_Code = 221321;
    public static final int SelectORG = 221;
    public static final int SelectStaf = 225;
    /**
     * SelectInventoryCategory (104) and SelectCustomer (103) fall in the same range as Insert
     * through Refresh.
     */
    public final static int SelectInventoryCategory = 104;
    public final static int SelectCustomer = 103;
    public final static int InventoryEdit = 122;
    public final static int OrderEdit = 124;
    public final static int SelectInventory = 121;
    public final static int SelectObject = 300;
    public final static int UpdateStatus = 200;
    public final static int SelectUser = 350;
    /**
     * 123 still fits in a byte, whose maximum is 127.
     */
    public final static byte CONTACT = 123;


    //LOAD PAGE
    public final static Integer LoadPage = 10;
    public final static Integer LoadForTab = 10;
    public final static Integer LoadObjectSystem = 301;
    public final static Integer LoadPageOpp = 10;
    public final static Integer LoadPageCustomerInCampaign = 6;
    public final static Integer LoadPageForSearch = 5;
    //page tìm kiếm
    public final static int TAKE = 40;
    /**
     * Login outcomes: success is 1, and failures run from -1 to -6.
     */
    public final static  int AT_SUCCESS = 1;
    public final static  int AT_USERPASS_INCORRECT = -1;
    public final static  int AT_URL_INCORRECT = -2;
    public final static  int AT_LESS_CONNECTION = -3;
    public final static  int AT_ERROR = -4;
    public final static int AT_NOT_NETWORK = -5;
    public final static int AT_NOT_PERMISION = -6;
    /**
     * LoginFail equals AT_ERROR (-4), and NotPermission equals AT_LESS_CONNECTION (-3), not
     * AT_NOT_PERMISION (-6).
     */
    public final static int LoginFail = -4;
    public final static int NotPermission = -3;
    /**
     * Action codes 1001 to 1003, kept clear of the other request codes.
     */
    public static final int ACTION_ORIGIN_OPP = 1001;
    public static final int ACTION_TYPE_OPP = 1002;
    public static final int ACTION_WIN_LOST = 1003;
    public final static String ReasonWinLost = "ReasonWinLost";
    //mặc định phân tích
    public final static String AVGAge = "AVGAge";
// KEY THỐNG KÊ CHO SALE
    public static final String BU_Lead="BU_Lead";
    public static final String BU_OpportunityPool="BU_OpportunityPool";
    public static final String BU_Opportunity="BU_Opportunity";
    public static final String BU_Analysis="BU_Analysis";
    public static final String BU_Order="BU_Order";
    public static final String BU_Contract="BU_Contract";
    public static final String BU_Customer="BU_Customer";
    public static final String BU_Management="BU_Management";
    public static final String BU_Marketing="BU_Marketing";
    public static final String BU_Campain="BU_Campain";

}
