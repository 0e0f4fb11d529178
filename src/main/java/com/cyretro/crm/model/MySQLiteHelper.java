/*
 * Defines the app's local SQLite schema and creates or rebuilds it through Android's
 * SQLiteOpenHelper. Most tables are described by public column-name arrays. onCreate turns each
 * array into a CREATE TABLE statement in which every listed column is text, adds typed columns for
 * some tables, then runs all statements on the new database. onUpgrade drops every table that
 * onCreate makes and calls onCreate again, so stored rows are discarded on every upgrade. The
 * schema is rebuilt only when the file is new or CRMConstant.DATABASEVERSION rises above the
 * stored version.
 */
package com.cyretro.crm.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyretro.crm.common.CRMConstant;

/**
 * Android calls onCreate once, when the file named by DATABASE_NAME does not exist yet. It calls
 * onUpgrade when the stored version is below the one passed to the constructor. Editing a column
 * array alone therefore leaves databases that are already installed unchanged.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {
	
	  /**
	   * onCreate and onUpgrade write most table names as literals rather than through these
	   * constants. Renaming a constant does not rename the created or dropped table, so the two
	   * must be kept equal by hand.
	   */
	  public static final String TABLE_Lead = "Lead";
	  public static final String TABLE_Acc = "AccountObject";
	  public static final String TABLE_Opp = "Opportunity";
	  public static final String TABLE_Contract = "Contract";
	  public static final String TABLE_Campaign = "Campaign";
	  public static final String TABLE_SaleProcess = "SaleProcess";
	  public static final String TABLE_SaleStage = "SaleStage";
	  public static final String TABLE_CampMember = "CampaignMember";
	  public static final String TABLE_CampMemberStatus = "CampaignMemberStatus";
	  public static final String TABLE_User = "User";
	  public static final String TABLE_ORG = "Organization";
	  public static final String TABLE_Pool = "Pool";
	  public static final String TABLE_ObjectSystem = "ObjectSystem";
	  public static final String TABLE_InventoryCate = "InventoryCategory";
	  public static final String TABLE_CCYInfo = "CCYInfo";
	  
	  
	  public static final String TABLE_TabinventoryOpp = "Oppinventory";
	  public static final String TABLE_TabinventoryAcc = "Accinventory";
	  public static final String TABLE_TabAccContact = "AccContact";
	  public static final String TABLE_TabContactOpp = "Oppcon";
	  public static final String TABLE_TabContractInventory = "ContractInventory";
	  public static final String TABLE_TabContractContact = "ContractContact";
	  
	  /**
	   * In SQLite, a column declared INTEGER PRIMARY KEY aliases the rowid and is assigned
	   * automatically when an insert leaves it null. The create statements for these tables use
	   * such columns: InventoryItemInfo_LID, Order_LID, OrderInfo_LID and OrderStatus_LID.
	   */
	  public static final String TABLE_InventoryItemInfo = "InventoryItemInfo";
	  public static final String TABLE_Order = "OrderList";
	  public static final String TABLE_OrderInfo = "OrderInfo";
	  public static final String TABLE_OrderStatus = "OrderStatus";
	  
	 
	  
	  /**
	   * onCreate appends each entry, trimmed, as a text column in array order, after any typed
	   * columns the statement starts with. Entries are concatenated unquoted, so they must be
	   * distinct, valid SQL identifiers. A new name becomes a column only once the table is
	   * recreated.
	   */
	  public static String[] InventoryItemInfoCols = {"InventoryItemCode","InventoryItemID",
				"InventoryItemName" ,"InventoryItemUnitConverts","Unit",};
	  public static String[] OrderInfoCols = {"ContactID","ContactName","CurrencyID","CustomerID","JournalMemo",
			  "OrderItems","OrderStatusID","RefID","RefNo","BillingAddress","CustomerName"
		};
	  public static String[] OrderCols = {"ContactName","CreatedBy","CurrencyID",
			  "CustomerName","OrderStatusName","OwnerID","RefID","RefNo"
		};
	  /**
	   * leadID is an ordinary text column with no key, so nothing in the schema stops two rows
	   * from sharing an ID.
	   */
	  public static String[] leadCols = {"leadID","accountAnnualRevenueName","accountBankAccount","accountBankName",
		"accountEmail","accountEmployeeRangeName","accountFax","accountFoundationDate","accountIndustryList",
		"accountName","accountScaleName","accountTaxCode","accountTel","accountTypeName","accountWebsite","budgetCode",
		"contactAddress","contactBankAccount","contactBankName","contactBirthDate","contactDepartment","contactEmail",
		"contactFax","contactFirstName","contactFullName","contactLastName","contactMobile","contactPostCode","contactPrefix",
		"contactTel","contactTitle","departmentEmail","description","leadCategoryListID","modifiedDate","originName",
		"otherContactMobile","ownerID","accountAddress","contactGender","ownerName","createdBy","modifiedBy",
		"createdDate","accountCountry","accountStateOrProvince","accountCityOrDistrict","accountWardOrCommune"	
		};
	  
	  public static String[] oppCols = {"opportunityID","saleProcessID","opportunityStageID",
	  "customerID","inventoryCategoryID","ownerID","closedDate","modifiedDate","expectedDate","probability",
	  "amount","expectedRevenue",	"campaignMediaChannelName","campaignName","customerAddress","customerName",
	  "description",	"inventoryCategoryName","opportunityCategoryListID","opportunityName","opportunityStageName",
	  "originName","originID","reasonWinLost","saleProcessName",
	  "ownerName","createdBy","modifiedBy","createdDate","opportunityCategoryListName"
	  };
	  
	  /**
	   * onCreate follows these AccountObject columns with isPersonal BOOL and gender INTEGER.
	   */
	  public static String[] accCols = {"accountObjectID",
			"ownerID","birthDate","celebrateDate","customerSinceDate","modifiedDate",
			"accountIndustryList","accountObjectCode","accountObjectName",
			 "address","annualRevenueName","bankAccount","bankName","shippingAddress","billingAddress",
			 "bussinessTypeName","companyAddress","companyTaxCode","contactAddress","contactEmail",
			 "contactHomeTel","contactMobile","contactName","contactOfficeTel","contactTitle","contactWorkEmail",
			 "customerCategoryList","departmentName","description","emailAddress","employeeRangeName",
			 "fax","faxAccount","firstName","lastName","originName","otherContactMobile","prefix","tel",
			 "website","scaleName","parentName","ownerName","createdBy","modifiedBy","createdDate",
			 "billingCountry","billingStateOrProvince","billingCityOrDistrict","billingWardOrCommune"
			};
	  
	  /**
	   * onCreate follows these Pool columns with isGenerated BOOL and status INTEGER.
	   */
	  public static String[] poolCols ={"opportunityPoolID","accountAddress",
			"accountEmail","accountFax","accountName",
			"accountOfficePhone","accountOrigin","accountStateOrProvince","accountTaxCode","accountWardOrCommune",
			"accountWebsite","address","assignedCode",
			"assignedID","assignedName","company","companyTaxCode",
			"contactCompany","contactEmail","contactName",
			"contactOtherPhone","contactPhone",
			"contactPrefix","contactRelation","contactTitle",
			"createdDate","dateConvert","email",
			"modifiedDate","name",
			"note","ownerID","phone",
			"poolContent","prefix","productName",
			"title","accountCountry","accountCityOrDistrict"
			
		};
	 
	 
	  
	  public static String[] taboppcontact = {"opportunityID","accountName",
			"billingAddress","contactAddress","contactEmail",
			"contactFax","contactHomeTel","contactMobile",
			"contactOfficeTel","contactRole","contactTel",
			"contactTitle","departmentName","emailAddress",
			"fullName","opportunityName","otherContactMobile",
			"shippingAddress","title","contactWorkEmail"
		};
	  public static String[] tabacccontact = {"accountContactID","accountID","contactID","accountObjectName",
			"billingAddress","contactEmail",
			"contactHomeTel","contactMobile",
			"contactOfficeTel","contactTitle",
			"contactWorkEmail","departmentName",
			"description","fax",
			"otherContactMobile","parentName",
			"tel","website"	
		};
	  public static String[] userCols = {"email","firstName","homeAddress",
			"homePhone","jobPositionName","lastName","mobilePhone","modifiedDate",
			"officeAddress","officePhone","fullName","organizationUnitID","organizationUnitName",
			"userId","userName"	
		};
	  public static String[] contractCols = {"contractID","contractNo",
			"customerName","contractSubject","contractStatusName","description","ownerID","ownerName","createdBy",
			"modifiedBy","modifiedDate","createdDate","paymentDate","contractAmount","totalReceiptedAmount",
			"balanceReceiptAmount","deadlineDate","effectiveDate"		
		};
	  public static String[] tabCtrContactCols = {"contractID","accountName",
			"address","billingAddress","contactAddress","contactEmail","contactFax","contactHomeTel","contactMobile",
			"contactOfficeTel","contactRole","contactTel","contactTitle","contactWebsite","contactWorkEmail","customerName",
			"departmentName","emailAddress","fullName","otherContactMobile","tel"		
		};
	  public static String[] tabCtrInventoryCols = {"contractID",
			"inventoryItemName","quantity","unitPrice","amount"		
		};
	  public static String[] taboppinventory1 = {"opportunityID","Unit",
			"inventoryItemName","Description","OpportunityInventoryItemID","InventoryItemID","InventoryItemUnitConverts"	
		};
	  /**
	   * These Oppinventory columns are created as double, which gives them REAL affinity, so
	   * numeric values are stored as numbers rather than strings. They come after every
	   * taboppinventory1 column in the table.
	   */
	  public static String[] taboppinventory2 = {"quantity","unitPrice","amount",
			"VATRate","VATAmount","DiscountRate","DiscountAmount","TotalAmount","PriceAfterTax"	
		};
	  public static String[] tabaccinventory= {"accountObjectID","inventoryItemName"};
	  /**
	   * onCreate adds isParent, isTopParent and isOrgTopLevel BOOL columns after these
	   * Organization columns.
	   */
	  public static String[] orgunit = {"organizationUnitID","parentID","organizationUnitName","misacode"};
	 
	 
	 
	  /**
	   * This name is passed to SQLiteOpenHelper, which keeps the file under the app's databases
	   * directory.
	   */
	  private static final String DATABASE_NAME = "crmmobile.db";
	 
	  
	  /**
	   * These fixed statements build the tables that no array describes. They are instance fields,
	   * set at construction and run only inside onCreate. CampaignMemberID is PRIMARY KEY NOT
	   * NULL, so inserting a second row with the same ID fails with a constraint error unless the
	   * insert uses a conflict strategy.
	   */
	  private String strCreateCampMember = "create table "
	  	        + TABLE_CampMember +"("+ "CampaignMemberID" +" text PRIMARY KEY  NOT NULL, "+
	  	        "CampaignID text , ContactID text , LeadID text , AccountID text , AccountName text , AccountTel text"+
	  	        " , AccountAddress text , FullName text , Title text , ContactEmail text , ContactMobile text , " +
	  	        "OtherContactMobile text , ContactTel text , DepartmentName text , Description text , EmailAddress " +
	  	        "text , StatusName text , SortOrder text "+");";
	  
	  private String strCreateCampaign = "create table "
		        + TABLE_Campaign +"("+ "CampaignID" +" text PRIMARY KEY  NOT NULL, "+
		        "UserId text , CampaignName text , StartDate text , EndDate text "+");";
	  
	  /**
	   * InventoryCategory declares no key, and neither do SaleProcess, CampaignMemberStatus and
	   * CCYInfo below. Inserting the same row twice therefore stores it twice.
	   */
	  private String strCreateInventoryCate = "create table "
		        + TABLE_InventoryCate +"("+ "inventoryCategoryID" +" text , "+
		        "inventoryCategoryName text, "+"misacode"+" text "+");";
	  
	  private String strCreateSaleProcess = "create table "
		        + TABLE_SaleProcess +"("+ "SaleProcessID" +" text, isApply BOOL,"+
		        "SaleProcessName text , SortOrder text "+");";
	  
	  private String strCreateSaleStage = "create table "
		        + TABLE_SaleStage +"("+ "SaleStageID" +" text PRIMARY KEY  NOT NULL, "+
		        "SaleProcessID text , SaleStageName text , RateComplete text , SortOrder text " +");";
	  private String strCreateCampaignMemberStatus = "create table "
		        + TABLE_CampMemberStatus +"("+ "CampaignID" +" text, "+
		        "StatusName text, "+ "searchName"+" text "+");";
	  /**
	   * ExchangeRate DOUBLE gets REAL affinity, the BOOLEAN column gets NUMERIC affinity and
	   * SortOrder gets INTEGER affinity under SQLite's type rules.
	   */
	  private String strCreateCCYInfo = "create table "
		        + TABLE_CCYInfo +"("+ "CurrencyID" +" text, "+
		        "CurrencyName text, "+ "ExchangeRate"+" DOUBLE, "+ "ExchangeRateOperator"+" BOOLEAN, "+ "SortOrder"+" INTEGER "+");";
	/**
	 * The null cursor factory means default cursors are used. Building the helper does not open
	 * the database. That happens on the first getWritableDatabase or getReadableDatabase call,
	 * which is also where onCreate or onUpgrade runs.
	 */
	public MySQLiteHelper(Context context) {
	    super(context, DATABASE_NAME, null, CRMConstant.DATABASEVERSION);
	    
	  }

	  /**
	   * Builds every DDL string first, then executes them in a fixed sequence. SQLiteOpenHelper
	   * runs onCreate inside a transaction, so an exception from any execSQL leaves no partial
	   * schema behind.
	   */
	  @Override
	  public void onCreate(SQLiteDatabase database) {
	    // Most tables follow the array-driven pattern: each column adds "name text , ", then the
	    // last two characters ", " are cut and ");" is appended. For tabCtrInventoryCols this
	    // yields "create table ContractInventory(contractID text , inventoryItemName text ,
	    // quantity text , unitPrice text , amount text );". With an empty array, the cut would eat
	    // the end of the table name and produce invalid SQL.
	    String strCreateContractInventory="create table " + "ContractInventory" + "(";
	    for(int i=0;i<tabCtrInventoryCols.length;i++){
	    	strCreateContractInventory+=tabCtrInventoryCols[i].trim()+" text , ";
	    }
	    strCreateContractInventory=strCreateContractInventory.substring(0,strCreateContractInventory.length()-2);
	    strCreateContractInventory+=");";
	    //create TABLE_ContractContact
	    String strCreateContractContact="create table " + "ContractContact" + "(";
	    for(int i=0;i<tabCtrContactCols.length;i++){
	    	strCreateContractContact+=tabCtrContactCols[i].trim()+" text , ";
	    }
	    strCreateContractContact=strCreateContractContact.substring(0,strCreateContractContact.length()-2);
	    strCreateContractContact+=");";
	    
	    //create TABLE_Contract
	    String strCreateContract="create table " + "Contract" + "(";
	    for(int i=0;i<contractCols.length;i++){
	    	strCreateContract+=contractCols[i].trim()+" text , ";
	    }
	    strCreateContract=strCreateContract.substring(0,strCreateContract.length()-2);
	    strCreateContract+=");";
	    // create TABLE_User
	    String strCreateUser="create table " + "User" + "(";
	    for(int i=0;i<userCols.length;i++){
	    	strCreateUser+=userCols[i].trim()+" text , ";
	    }
	    strCreateUser=strCreateUser.substring(0,strCreateUser.length()-2);
	    strCreateUser+=");";
	    
	    // Pool keeps the loop's trailing ", " as the separator before its two typed columns, so
	    // nothing is cut. Organization and AccountObject work the same way.
	    String strCreatePool ="create table " + "Pool" + "(";
	    for(int i=0;i<poolCols.length;i++){
	    	strCreatePool+=poolCols[i].trim()+" text , ";
	    }
	    strCreatePool +="isGenerated BOOL, status INTEGER";
	    strCreatePool+=");";
	    
	    String strCreateTab="create table ObjectSystem(";
	    strCreateTab+="name"+" text , "+"position"+" INTEGER, "+"type"+"  INTEGER, "+"tag"+" text, "+"nameSearch"+" text";
	    strCreateTab+=");";
	    
	    String strCreateORG ="create table " + "Organization" + "(";
	    for(int i=0;i<orgunit.length;i++){
	    	strCreateORG+=orgunit[i].trim()+" text , ";
	    }
	    strCreateORG +="isParent BOOL, isTopParent BOOL, isOrgTopLevel BOOL";
	    strCreateORG+=");";
	    Log.d("CREATE", strCreateORG);
	    
	    String strCreateLead ="create table " + "Lead" + "(";
	    for(int i=0;i<leadCols.length;i++){
	    	strCreateLead+=leadCols[i].trim()+" text , ";
	    }
	    strCreateLead=strCreateLead.substring(0,strCreateLead.length()-2);
	    strCreateLead+=");";
	    
	    String strCreateOpp="create table " + "Opportunity" + "(";
	    for(int i=0;i<oppCols.length;i++){
	    	strCreateOpp+=oppCols[i].trim()+" text , ";
	    }
	    strCreateOpp=strCreateOpp.substring(0,strCreateOpp.length()-2);
	    strCreateOpp+=");";
	    
	    String strCreateAcc="create table " + "AccountObject" + "(";
	    for(int i=0;i<accCols.length;i++){
	    	strCreateAcc+=accCols[i].trim()+" text , ";
	    }
	    strCreateAcc +="isPersonal BOOL, gender  INTEGER";
	    strCreateAcc+=");";
	    
	    
	   
	    
	    String strCreateOppCon="create table " + "Oppcon" + "(";
	    for(int i=0;i<taboppcontact.length;i++){
	    	strCreateOppCon+=taboppcontact[i].trim()+" text , ";
	    }
	    strCreateOppCon=strCreateOppCon.substring(0,strCreateOppCon.length()-2);
	    strCreateOppCon+=");";
	    
	    String strCreateAccCon="create table " + "AccContact" + "(";
	    for(int i=0;i<tabacccontact.length;i++){
	    	strCreateAccCon+=tabacccontact[i].trim()+" text , ";
	    }
	    strCreateAccCon=strCreateAccCon.substring(0,strCreateAccCon.length()-2);
	    strCreateAccCon+=");";
	    
	    // Oppinventory appends two arrays with different types before one shared cut. The text
	    // columns therefore always come before the double columns, and the cut removes the
	    // separator after the last double column.
	    String strCreateOppInv="create table " + "Oppinventory" + "(";
	    for(int i=0;i<taboppinventory1.length;i++){
	    	strCreateOppInv+=taboppinventory1[i].trim()+" text , ";
	    }
	    for(int i=0;i<taboppinventory2.length;i++){
	    	strCreateOppInv+=taboppinventory2[i].trim()+" double , ";
	    }
	    strCreateOppInv=strCreateOppInv.substring(0,strCreateOppInv.length()-2);
	    strCreateOppInv+=");";
	    
	    
	    String strCreateAccInv="create table " + "Accinventory" + "(";
	    for(int i=0;i<tabaccinventory.length;i++){
	    	strCreateAccInv+=tabaccinventory[i].trim()+" text , ";
	    }
	    strCreateAccInv=strCreateAccInv.substring(0,strCreateAccInv.length()-2);
	    strCreateAccInv+=");";
	    
	    
	    
	    // InventoryItemInfo starts with a local INTEGER PRIMARY KEY and three DOUBLE columns. The
	    // literal prefix already ends in a comma, so the loop's text columns continue the list
	    // directly.
	    String strCreateInventoryiteminfo ="create table "
	  	        + TABLE_InventoryItemInfo +"("+ "InventoryItemInfo_LID" +" INTEGER PRIMARY KEY ,"+ "ExitsQuantity"+" DOUBLE,"+"SalePrice"+" DOUBLE, "+ "TaxRate"+" DOUBLE,  " ;
	    for(int i=0;i<InventoryItemInfoCols.length;i++){
	    	strCreateInventoryiteminfo+=InventoryItemInfoCols[i].trim()+" text , ";
	    }
	    strCreateInventoryiteminfo=strCreateInventoryiteminfo.substring(0,strCreateInventoryiteminfo.length()-2);
	    strCreateInventoryiteminfo+=");";
	   
	    
	    
	    // OrderInfo puts DATETIME, BOOLEAN, INTEGER and DOUBLE columns before OrderInfoCols.
	    // DATETIME gets NUMERIC affinity, so date strings that are not numbers stay text.
	    String strCreateOrderinfo ="create table "
	  	        + TABLE_OrderInfo +"("+ "OrderInfo_LID" +" INTEGER PRIMARY KEY , "+ "RefDate"+" DATETIME, "+ "DeadlineDate"+" DATETIME, "+ "DeliveryDate"+" DATETIME, "+ "IsForeignCurrency"+" BOOLEAN,"+
	    "ExchangeRate"+ " DOUBLE,"+"RevenueStatus"+" INTEGER, "+ "TotalAmount"+" DOUBLE, "+"TotalAmountOC"+" DOUBLE, "+ "TotalDiscountAmount"+" DOUBLE, "+"TotalDiscountAmountOC"+" DOUBLE, "+ 
	    "TotalSaleAmount"+" DOUBLE, "+ "TotalSaleAmountOC"+" DOUBLE, "+ "TotalVATAmount"+" DOUBLE, "+ "TotalVATAmountOC"+" DOUBLE, " ;
	    for(int i=0;i<OrderInfoCols.length;i++){
	    	strCreateOrderinfo+=OrderInfoCols[i].trim()+" text , ";
	    }
	    strCreateOrderinfo=strCreateOrderinfo.substring(0,strCreateOrderinfo.length()-2);
	    // After the usual cut, PostedDate is added as the last column, giving "... CustomerName
	    // text , PostedDate DATETIME);".
	    strCreateOrderinfo+=", PostedDate DATETIME);";
	    
	    // OrderList, named by TABLE_Order, puts its typed columns (local key, dates, RevenueStatus
	    // and totals) before the OrderCols text columns.
	    String strCreateOrder ="create table "
	  	        + TABLE_Order +"("+ "Order_LID" +" INTEGER PRIMARY KEY , "+ "CreatedDate"+" DATETIME, "+ "RefDate"+" DATETIME, "+ "RevenueStatus INTERGER, "+
	    "TotalAmount"+ " DOUBLE, "+"TotalAmountOC"+" DOUBLE, ModifiedDate DATETIME, " ;
	    for(int i=0;i<OrderCols.length;i++){
	    	strCreateOrder+=OrderCols[i].trim()+" text , ";
	    }
	    strCreateOrder=strCreateOrder.substring(0,strCreateOrder.length()-2);
	    strCreateOrder+=");";
	  
	    // No statement declares a foreign key, so the tables can be created in any order.
	    database.execSQL(strCreateContractInventory);
	    database.execSQL(strCreateContractContact);
	    database.execSQL(strCreateContract);
	    database.execSQL(strCreateUser);
	    database.execSQL(strCreatePool);
	    database.execSQL(strCreateTab);
	    database.execSQL(strCreateORG);
	    database.execSQL(strCreateLead);
	    database.execSQL(strCreateOpp);
	    database.execSQL(strCreateAcc);
	    database.execSQL(strCreateCampaign);
	    database.execSQL(strCreateInventoryCate);
	    database.execSQL(strCreateSaleProcess);
	    database.execSQL(strCreateSaleStage);
	    database.execSQL(strCreateCampMember);
	    database.execSQL(strCreateCampaignMemberStatus);
	    database.execSQL(strCreateOppCon);
	    database.execSQL(strCreateOppInv);
	    database.execSQL(strCreateAccInv);
	    database.execSQL(strCreateAccCon);
	    database.execSQL(strCreateInventoryiteminfo);
	    database.execSQL(strCreateOrderinfo);
	    database.execSQL(strCreateOrder);
	    
	    database.execSQL("create table " + "OrderStatus" + "(OrderStatus_LID INTEGER PRIMARY KEY , OrderStatusID TEXT, OrderStatusName TEXT, SortOrder INTERGER"+");");
	    database.execSQL(strCreateCCYInfo);
	  }

	  /**
	   * Ignores oldVersion and newVersion. Every upgrade drops all tables that onCreate creates,
	   * with IF EXISTS so a table absent from an older schema is skipped, then rebuilds the schema
	   * empty. A table added to onCreate must also be dropped here, because its CREATE TABLE has
	   * no IF NOT EXISTS and would fail on the rebuild.
	   */
	  @Override
	  public void onUpgrade(SQLiteDatabase db, int oldVersion,
	      int newVersion) {

	    db.execSQL("DROP TABLE IF EXISTS " + "ContractInventory");
	    db.execSQL("DROP TABLE IF EXISTS " + "ContractContact");
	    db.execSQL("DROP TABLE IF EXISTS " + "Contract");
	    db.execSQL("DROP TABLE IF EXISTS " + "User");
	    db.execSQL("DROP TABLE IF EXISTS " + "Pool");
	    db.execSQL("DROP TABLE IF EXISTS " + "ObjectSystem");
	    db.execSQL("DROP TABLE IF EXISTS " + "Lead");
	    db.execSQL("DROP TABLE IF EXISTS " + "Campaign");
	    db.execSQL("DROP TABLE IF EXISTS " + "Opportunity");
	    db.execSQL("DROP TABLE IF EXISTS " + "AccountObject");
	    db.execSQL("DROP TABLE IF EXISTS " + "Accinventory");
	    db.execSQL("DROP TABLE IF EXISTS " + "AccContact");
	    db.execSQL("DROP TABLE IF EXISTS " + "Oppcon");
	    db.execSQL("DROP TABLE IF EXISTS " + "Oppinventory");
	    
	    db.execSQL("DROP TABLE IF EXISTS " + "CampaignMember");
	    db.execSQL("DROP TABLE IF EXISTS " + "CampaignMemberStatus");
	    db.execSQL("DROP TABLE IF EXISTS " + "SaleProcess");
	    db.execSQL("DROP TABLE IF EXISTS " + "Organization");
	    db.execSQL("DROP TABLE IF EXISTS " + "SaleStage");
	    db.execSQL("DROP TABLE IF EXISTS " + "InventoryCategory");
	    db.execSQL("DROP TABLE IF EXISTS " + "InventoryItemInfo");
	    db.execSQL("DROP TABLE IF EXISTS " + "OrderInfo");
	    db.execSQL("DROP TABLE IF EXISTS " + "OrderList");
	    db.execSQL("DROP TABLE IF EXISTS " + "OrderStatus");
	    db.execSQL("DROP TABLE IF EXISTS " + "CCYInfo");
	    // Recreates the tables inside the upgrade transaction that SQLiteOpenHelper opened, so the
	    // new version number is stored only if this succeeds.
	    onCreate(db);
	  }

	}
