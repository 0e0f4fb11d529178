/*
 * Stores CRM records in a local SQLite database reached through MySQLiteHelper. It covers leads,
 * accounts and their contacts, campaigns and members, opportunities and their items, pools,
 * contracts, sale processes and stages, organization units, inventory and orders. Most public
 * methods follow one cycle: open() fetches the writable database, a single query, insert, update
 * or delete runs, and cursor rows are mapped into model objects by column position or by column
 * name before close() shuts the helper. Several create methods first look up the record's ID and
 * insert only when no row exists, returning the object on success and null otherwise. Generic
 * copying uses column arrays on MySQLiteHelper, with CRMCommon.getProperty and setProperty moving
 * each value between a model property and the column of the same name.
 */
package com.cyretro.crm.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.SearchItem;
import com.cyretro.crm.order.ParseJson;

import java.util.ArrayList;
import java.util.Date;

import org.joda.time.LocalDateTime;
import org.odata4j.core.Guid;

public class SQLDataSource {

	/**
	 * Reassigned by every open(). Once close() has shut the helper, this reference points at a
	 * closed database until the next open() fetches a fresh one.
	 */
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	/**
	 * Projection for lead list queries. cursorToLead reads these columns by index 0 to 8, so their
	 * order here must stay in step with that method.
	 */
	private String[] leadCols = { "leadID",
			"ownerID",
			"contactFullName",
			"contactTitle",
			"contactDepartment",
			"accountName",
			"contactMobile",
			"otherContactMobile",
			"accountEmail" };

	/**
	 * Projection for campaign lists. cursorToCampaign reads index 0 as the GUID, 1 as the name,
	 * and 2 and 3 as the start and end date text.
	 */
	private String[] camCols = { "CampaignID",
			"CampaignName",
			"StartDate", "EndDate" };

	/**
	 * Projection for account lists. cursorToAccount reads it by index, with isPersonal at 9 and
	 * billingAddress, contactWorkEmail and accountObjectCode at 10 to 12, so reordering entries
	 * breaks that mapping.
	 */
	private String[] accCols = { "accountObjectID",
			"accountObjectName",
			"contactTitle",
			"departmentName",
			"parentName",
			"contactMobile", "tel",
			"contactEmail",
			"emailAddress",
			"isPersonal",
			"billingAddress",
			"contactWorkEmail",
			"accountObjectCode" };

	/**
	 * Projection for pool lists. cursorToPool reads it as ID, content and created date text, then
	 * status as an int at index 3.
	 */
	private String[] poolCols = { "opportunityPoolID",
			"poolContent",
			"createdDate", "status" };

	/**
	 * Public static list of organization unit column names. cursorToOrganizationUnit does not use
	 * this array: it reads Organization rows by positions 0 to 6.
	 */
	public static String[] orgunit = { "organizationUnitID", "parentID",
			"organizationUnitName", "misacode" };

	/**
	 * Only builds the helper. No database is opened until a method calls open().
	 */
	public SQLDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	/**
	 * Each public data method calls this at its start, so callers do not open the database
	 * themselves before using the class.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();

	}

	/**
	 * Closing the helper also closes the handle held in database. Most methods call this before
	 * returning, so the next call reopens the database through open().
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * Adds a lookup entry unless one with the same nameSearch already exists. Returns the passed
	 * object after an insert has been attempted, and null when a matching row was found.
	 * createLead and createAccount call this while their own connection is open.
	 */
	public ObjectSystem createObjectSystem(ObjectSystem object) {
		open();
		// In the where clause only, single quotes in nameSearch are swapped for double quotes,
		// while the inserted row keeps the original text. For example, a nameSearch of o'neil is
		// looked up as o"neil.
		Cursor cursor = database.query("ObjectSystem", null,
				"nameSearch = '"
						+ object.getNameSearch().replaceAll("'", "\"") + "'",
				null, null, null, null);
		// A count of zero means no entry with this nameSearch exists yet, so the new one is
		// stored.
		if (cursor.getCount() == 0) {
			ContentValues values = new ContentValues();
			values.put("name", object.getName());
			values.put("position",
					object.getPosition());
			values.put("type", object.getType());
			values.put("tag", object.getTag());
			values.put("nameSearch", object.getNameSearch());
			long insertId = database.insert("ObjectSystem",
					null, values);
			cursor.close();
			if (insertId > 0) {
				return object;
			}
			return object;
		}
		cursor.close();
		this.close();
		return null;
	}

	/**
	 * Lists lookup entries of one type, ordered by position. createLead and createAccount store
	 * prefixes as type 0, titles as type 1 and departments as type 2. Columns 0 to 3 are passed by
	 * position to the ObjectSystem constructor, so this depends on the table's column order.
	 */
	public ArrayList<Object> getObjectSystemByType(Integer type) {
		open();
		Cursor cursor = database.query("ObjectSystem", null,
				"type = '" + type + "'", null, null, null,
				"position ASC");
		ArrayList<Object> objectSystems = new ArrayList<Object>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ObjectSystem objectSystem = new ObjectSystem(cursor.getString(0),
					cursor.getInt(1), cursor.getInt(2), cursor.getString(3));
			objectSystems.add(objectSystem);
			cursor.moveToNext();
		}
		cursor.close();
		this.close();
		return objectSystems;
	}

	// CAMPAIGN STATUS
	public String createCampaignStatus(String campaignId, String camStatusName) {
		// Adds a status name for one campaign unless an equivalent one is already stored. Returns
		// the original name when a row was inserted, and null when it already existed or the
		// insert gave no positive row ID.
		open();
		// The name is trimmed, lower-cased and passed through CRMCommon.replaceUnicode to form the
		// match key. For example, " Won " becomes "won" and then matches an existing "WON" entry
		// for the same campaign.
		String searchName = CRMCommon.replaceUnicode(camStatusName.trim().toLowerCase());
		Cursor cursor = database.query(
				"CampaignMemberStatus", null,
				"searchName = ? AND CampaignID = ?", new String[] { searchName, campaignId }, null, null,
				null);
		// Uniqueness is per pair of searchName and CampaignID, so the same status text may exist
		// once for each campaign.
		if (cursor.getCount() == 0) {
			ContentValues values = new ContentValues();
			values.put("CampaignID", campaignId);
			values.put("StatusName", camStatusName);
			values.put("searchName", searchName);
			long insertId = database.insert(
					"CampaignMemberStatus", null, values);
			if (insertId > 0) {
				this.close();
				return camStatusName;
			}
		}
		this.close();
		return null;
	}

	/**
	 * Returns all statuses of one campaign sorted by StatusName. Each entry carries only its name.
	 */
	public ArrayList<Object> getCampaignStatusByCampID(String campaignID) {
		open();
		ArrayList<Object> listStatus = new ArrayList<Object>();
		Cursor cursor = database
				.query("CampaignMemberStatus", null,
						"CampaignID = '" + campaignID
								+ "'", null, null, null,
						"StatusName ASC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CampaignMemberStatus status = cursorToCampaignStatus(cursor);
			listStatus.add(status);
			cursor.moveToNext();
		}
		cursor.close();
		this.close();
		return listStatus;
	}

	/**
	 * Reads only column 1 into the status name. CampaignID and searchName are not set on the
	 * returned object.
	 */
	private CampaignMemberStatus cursorToCampaignStatus(Cursor cursor) {
		CampaignMemberStatus status = new CampaignMemberStatus();
		status.setStatusName(cursor.getString(1));
		return status;
	}

	// // CAMPAIGN MEMBER
	public CampaignMember createCampaignMember(CampaignMember campaignMember) {
		// Inserts a member row unless its CampaignMemberID is already stored. Returns the member
		// after inserting, and null when the ID was a duplicate.
		open();
		Cursor cursor = database.query("CampaignMember",
				null, "CampaignMemberID = '"
						+ campaignMember.getCampaignMemberID().toString() + "'",
				null, null, null, null);
		if (cursor.getCount() == 0) {
			ContentValues values = new ContentValues();
			values.put("CampaignMemberID", campaignMember
					.getCampaignMemberID().toString());
			values.put("CampaignID", campaignMember
					.getCampaignID().toString());
			// A missing or blank contact, lead or account ID is stored as an empty string.
			// cursorToCampaignMember turns an empty string back into a null ID, so these two
			// methods must stay in step.
			if (campaignMember.getContactID() != null
					&& campaignMember.getContactID().toString().trim()
							.length() > 0) {
				values.put("ContactID", campaignMember
						.getContactID().toString());
			} else
				values.put("ContactID", "");
			if (campaignMember.getLeadID() != null
					&& campaignMember.getLeadID().toString().trim().length() > 0) {
				values.put("LeadID", campaignMember
						.getLeadID().toString());
			} else
				values.put("LeadID", "");
			if (campaignMember.getAccountID() != null
					&& campaignMember.getAccountID().toString().trim()
							.length() > 0) {
				values.put("AccountID", campaignMember
						.getAccountID().toString());
			} else
				values.put("AccountID", "");

			values.put("AccountName",
					campaignMember.getAccountName());
			values.put("AccountTel",
					campaignMember.getAccountTel());
			values.put("AccountAddress",
					campaignMember.getAccountAddress());
			values.put("FullName",
					campaignMember.getFullName());
			values.put("Title", campaignMember.getTitle());
			values.put("ContactEmail",
					campaignMember.getContactEmail());
			values.put("ContactMobile",
					campaignMember.getContactMobile());
			values.put("OtherContactMobile",
					campaignMember.getOtherContactMobile());
			values.put("ContactTel",
					campaignMember.getContactTel());
			values.put("DepartmentName",
					campaignMember.getDepartmentName());
			values.put("Description",
					campaignMember.getDescription());
			values.put("EmailAddress",
					campaignMember.getEmailAddress());
			values.put("StatusName",
					campaignMember.getStatusName());
            // SortOrder is stored as the decimal text of getOrder(). cursorToCampaignMember parses
            // it back with Integer.valueOf.
            values.put("SortOrder",String.valueOf(campaignMember.getOrder()));

			database.insert("CampaignMember", null, values);
			cursor.close();
			this.close();
			return campaignMember;
		}
		cursor.close();
		this.close();
		return null;
	}

	/**
	 * Lists a campaign's members in the order the query returns them, because no ORDER BY is
	 * given.
	 */
	public ArrayList<Object> getCampaignMemberByCampID(String campaignID) {
		open();
		ArrayList<Object> listCampaignMember = new ArrayList<Object>();
		Cursor cursor = database.query("CampaignMember",
				null, "CampaignID = '" + campaignID
						+ "'", null, null, null, null);
		cursor.moveToFirst();
        int i=0;
		while (!cursor.isAfterLast()) {
			CampaignMember campaignMember = cursorToCampaignMember(cursor);
            // Replaces the stored SortOrder with the 1-based position in this result. The first
            // row gets 1 and the second gets 2, whatever value was saved.
            campaignMember.setOrder(++i);
			listCampaignMember.add(campaignMember);
			cursor.moveToNext();
		}

		cursor.close();
		this.close();
		return listCampaignMember;
	}

	/**
	 * Returns the member with this ID. The cursor moves to the first row without a count check, so
	 * the ID is expected to exist.
	 */
	public CampaignMember getCampaignMemberByMemberID(String memberID) {
		open();
		CampaignMember campaignMember = new CampaignMember();
		Cursor cursor = database.query("CampaignMember",
				null, "CampaignMemberID = '" + memberID
						+ "'", null, null, null, null);
		cursor.moveToFirst();
		campaignMember = cursorToCampaignMember(cursor);

		cursor.close();
		this.close();
		return campaignMember;
	}

	/**
	 * Changes only Description and StatusName of the matching member. Returns the number of rows
	 * updated, which is 0 when the ID matches nothing.
	 */
	public int UpdateCampaignMember(String campaignMemberID, String status,
			String description) {
		open();
		ContentValues values = new ContentValues();
		values.put("Description", description);
		values.put("StatusName", status);
		int result = database.update("CampaignMember",
				values, "CampaignMemberID = '"
						+ campaignMemberID + "'", null);
		this.close();
		return result;
	}

	/**
	 * Returns the number of rows deleted, which is 0 when no member has this ID.
	 */
	public int deleteCampaignMember(String campaignMemberID) {
		open();
		int result = database.delete("CampaignMember",
				"CampaignMemberID = '"
						+ campaignMemberID + "'", null);

		this.close();
		return result;
	}

	/**
	 * Maps a full CampaignMember row by column positions 0 to 18, so it depends on the table's
	 * column order. A null or empty string in columns 2 to 4 becomes a null contact, lead or
	 * account ID instead of being parsed as a GUID.
	 */
	private CampaignMember cursorToCampaignMember(Cursor cursor) {
		CampaignMember campaignMember = new CampaignMember();
		campaignMember
				.setCampaignMemberID(Guid.fromString(cursor.getString(0)));
		campaignMember.setCampaignID(Guid.fromString(cursor.getString(1)));
		if (cursor.getString(2) != null && cursor.getString(2).length() > 0)
			campaignMember.setContactID(Guid.fromString(cursor.getString(2)));
		else
			campaignMember.setContactID(null);

		if (cursor.getString(3) != null && cursor.getString(3).length() > 0)
			campaignMember.setLeadID(Guid.fromString(cursor.getString(3)));
		else
			campaignMember.setLeadID(null);

		if (cursor.getString(4) != null && cursor.getString(4).length() > 0)
			campaignMember.setAccountID(Guid.fromString(cursor.getString(4)));
		else
			campaignMember.setAccountID(null);

		campaignMember.setAccountName(cursor.getString(5));
		campaignMember.setAccountTel(cursor.getString(6));
		campaignMember.setAccountAddress(cursor.getString(7));
		campaignMember.setFullName(cursor.getString(8));
		campaignMember.setTitle(cursor.getString(9));
		campaignMember.setContactEmail(cursor.getString(10));
		campaignMember.setContactMobile(cursor.getString(11));
		campaignMember.setOtherContactMobile(cursor.getString(12));
		campaignMember.setContactTel(cursor.getString(13));
		campaignMember.setDepartmentName(cursor.getString(14));
		campaignMember.setDescription(cursor.getString(15));
		campaignMember.setEmailAddress(cursor.getString(16));
		campaignMember.setStatusName(cursor.getString(17));
        campaignMember.setOrder(Integer.valueOf(cursor.getString(18)));
		return campaignMember;
	}

	// // ASPNET_MEMBERSHIP
	public Aspnet_membership createUser(Aspnet_membership obj) {
		// Inserts a user unless the userId is already present. Each column listed in
		// MySQLiteHelper.userCols is filled from the property of the same name, converted to a
		// string. Returns the user for a positive row ID and null otherwise.
		open();
		Cursor cursor = database.query("User", null,
				"userId = '" + obj.getUserId().toString()
						+ "'", null, null, null, null);
		if (cursor.getCount() == 0) {
			ContentValues values = new ContentValues();
			for (int i = 0; i < MySQLiteHelper.userCols.length; i++) {
				String colName = MySQLiteHelper.userCols[i].toString();
				// toString() is called on every property value, so each property listed in
				// userCols must be non-null when a user is created.
				String value = CRMCommon.getProperty(obj, colName)
						.toString();
				// The name is trimmed only when it is used as the column key. getProperty receives
				// the untrimmed name.
				values.put(MySQLiteHelper.userCols[i].trim().toString(), value);
			}
			Long insertID = database.insert("User", null,
					values);
			cursor.close();
			if (insertID > 0) {
				this.close();
				return obj;
			}
		}
		cursor.close();

		this.close();
		return null;
	}

	/**
	 * Returns every user, ordered by lastName ascending.
	 */
	public ArrayList<Object> getAllUser() {
		open();
		ArrayList<Object> listUser = new ArrayList<Object>();
		Cursor cursor = database.query("User", null, null,
				null, null, null, "lastName ASC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Aspnet_membership user = cursorToUser(cursor);
			listUser.add(user);
			cursor.moveToNext();
		}
		cursor.close();
		this.close();
		return listUser;
	}

	/**
	 * The cursor moves to the first row without a count check, so the ID is expected to exist.
	 */
	public Aspnet_membership getUserByID(String ID) {
		open();
		Aspnet_membership user = new Aspnet_membership();
		Cursor cursor = database.query("User", null,
				"userId = '" + ID + "'", null, null, null, null);
		cursor.moveToFirst();
		user = cursorToUser(cursor);
		cursor.close();
		this.close();
		return user;
	}

	/**
	 * First copies every column, by position, into the property named at the same index of
	 * userCols, so the table's column order must match that array. It then overwrites userId and
	 * organizationUnitID with parsed GUIDs. modifiedDate is set as a LocalDateTime only when its
	 * text is non-blank.
	 */
	private Aspnet_membership cursorToUser(Cursor cursor) {
		Aspnet_membership obj = new Aspnet_membership();
		for (int i = 0; i < MySQLiteHelper.userCols.length; i++) {
			CRMCommon.setProperty(obj, MySQLiteHelper.userCols[i].trim()
					.toString(), cursor.getString(i));
		}

		obj.setUserId(Guid.fromString(cursor.getString(cursor
				.getColumnIndex("userId"))));
		obj.setOrganizationUnitID(Guid.fromString(cursor.getString(cursor
				.getColumnIndex("organizationUnitID"))));
		if (cursor.getString(cursor
				.getColumnIndex("modifiedDate")) != null
				&& cursor
						.getString(
								cursor.getColumnIndex("modifiedDate"))
						.trim().length() > 0) {
			obj.setModifiedDate(new LocalDateTime(cursor.getString(cursor
					.getColumnIndex("modifiedDate"))));
		}
		return obj;
	}

	// // CONTRACT
	public ArrayList<Object> getInventoryByContractID(String contractID) {
		// Lists the inventory lines of one contract. Columns 0 to 4 are read by position as
		// contract ID, item name, quantity, unit price and amount.
		open();
		ArrayList<Object> listInventory = new ArrayList<Object>();
		ContractInventoryItem inventory;
		Cursor cursor = database.query("ContractInventory",
				null, "contractID = '" + contractID
						+ "'", null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			inventory = new ContractInventoryItem();
			inventory.setContractID(Guid.fromString(cursor.getString(0)));
			inventory.setInventoryItemName(cursor.getString(1));
			inventory.setQuantity(cursor.getString(2));
			inventory.setUnitPrice(cursor.getString(3));
			inventory.setAmount(cursor.getString(4));

			listInventory.add(inventory);

			cursor.moveToNext();
		}
		cursor.close();
		this.close();
		return listInventory;
	}

	/**
	 * Writes one row with quantity, unit price and amount stored as their toString() text. No
	 * check for an existing row is made before the insert.
	 */
	public ContractInventoryItem createInventoryOfContract(
			ContractInventoryItem obj) {
		open();
		ContentValues values = new ContentValues();
		values.put("contractID", obj.getContractID()
				.toString());
		values.put("inventoryItemName",
				obj.getInventoryItemName());
		values.put("quantity", obj.getQuantity()
				.toString());
		values.put("unitPrice", obj.getUnitPrice()
				.toString());
		values.put("amount", obj.getAmount().toString());
		database.insert("ContractInventory", null, values);
		this.close();
		return obj;
	}

	/**
	 * Returns every contact row linked to the contract, each mapped generically through
	 * tabCtrContactCols.
	 */
	public ArrayList<Object> getContactByContractID(String contractID) {
		open();
		ArrayList<Object> listContact = new ArrayList<Object>();
		Cursor cursor = database.query("ContractContact",
				null, "contractID = '" + contractID
						+ "'", null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			listContact.add(cursorToContractContact(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		this.close();
		return listContact;
	}

	/**
	 * Copies each column by position into the property named at the same index of
	 * tabCtrContactCols, so the table's column order must match that array.
	 */
	private ContractContact cursorToContractContact(Cursor cursor) {
		ContractContact contact = new ContractContact();
		for (int i = 0; i < MySQLiteHelper.tabCtrContactCols.length; i++) {
			CRMCommon.setProperty(contact,
					MySQLiteHelper.tabCtrContactCols[i].trim().toString(),
					cursor.getString(i));
		}
		return contact;
	}

	/**
	 * Writes every tabCtrContactCols property as text. No check for an existing row is made before
	 * the insert.
	 */
	public ContractContact createContractContact(ContractContact obj) {
		open();
		ContentValues values = new ContentValues();
		for (int i = 0; i < MySQLiteHelper.tabCtrContactCols.length; i++) {
			String colName = MySQLiteHelper.tabCtrContactCols[i].toString();
			String value = CRMCommon.getProperty(obj, colName)
					.toString();
			values.put(MySQLiteHelper.tabCtrContactCols[i].trim().toString(),
					value);
		}
		database.insert("ContractContact", null, values);
		this.close();
		return obj;
	}

	/**
	 * Inserts a contract unless its contractID exists, copying each contractCols property as a
	 * string. Returns the contract for a positive row ID, and null for a duplicate or when no row
	 * ID came back.
	 */
	public Contract createContract(Contract contract) {
		open();
		Cursor cursor = database.query("Contract", null,
				"contractID = '" + contract.getContractID().toString()
						+ "'", null, null, null, null);
		if (cursor.getCount() == 0) {
			ContentValues values = new ContentValues();
			for (int i = 0; i < MySQLiteHelper.contractCols.length; i++) {
				String colName = MySQLiteHelper.contractCols[i].toString();
				String value = CRMCommon.getProperty(contract, colName)
						.toString();
				values.put(MySQLiteHelper.contractCols[i].trim().toString(),
						value);
			}

			Long insertId = database.insert("Contract",
					null, values);
			cursor.close();
			if (insertId > 0) {
				return contract;
			}
		}
		cursor.close();

		this.close();
		return null;
	}

	/**
	 * Lists contracts owned by the user, newest modifiedDate first. The five-column projection
	 * feeds cursorToContract, which reads the first four columns.
	 */
	public ArrayList<Object> getMyContract(String userID) {
		open();
		ArrayList<Object> listContract = new ArrayList<Object>();
		Cursor cursor = database.query("Contract",
				new String[] { "contractID",
						"contractSubject",
						"contractStatusName",
						"contractAmount",
						"modifiedDate" },
				"ownerID = '" + userID + "'", null,
				null, null, "modifiedDate DESC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Contract contract = cursorToContract(cursor);
			listContract.add(contract);
			cursor.moveToNext();
		}
		cursor.close();
		this.close();
		return listContract;
	}

	/**
	 * Uses the same projection and order as getMyContract, without the owner filter.
	 */
	public ArrayList<Object> getAllContract() {
		open();
		ArrayList<Object> listContract = new ArrayList<Object>();
		Cursor cursor = database.query("Contract",
				new String[] { "contractID",
						"contractSubject",
						"contractStatusName",
						"contractAmount",
						"modifiedDate" }, null, null, null, null,
				"modifiedDate DESC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Contract contract = cursorToContract(cursor);
			listContract.add(contract);
			cursor.moveToNext();
		}
		cursor.close();
		this.close();
		return listContract;
	}

	/**
	 * Reads columns by position within the list projection: ID, subject, status name and amount.
	 * modifiedDate at index 4 is selected but not read here.
	 */
	private Contract cursorToContract(Cursor cursor) {
		Contract contract = new Contract();

		contract.setContractID(Guid.fromString(cursor.getString(0)));
		contract.setContractSubject(cursor.getString(1));
		contract.setContractStatusName(cursor.getString(2));
		contract.setContractAmount(cursor.getString(3));
		return contract;
	}

	/**
	 * Loads every column of one contract and fills the object by column name rather than by
	 * position. Text fields go through setProperty, IDs are parsed as GUIDs, and each date is set
	 * only when its text is non-blank. The cursor is read without a count check, so the ID must
	 * exist.
	 */
	public Contract getContractByID(String contractID) {
		open();
		Cursor cursor = database.query("Contract", null,
				"contractID = '" + contractID + "'", null,
				null, null, null);
		Contract contract = new Contract();
		// These text columns are copied unchanged into properties of the same name.
		String[] colName = new String[] { "contractNo",
				"customerName",
				"contractSubject",
				"contractStatusName",
				"description",
				"ownerName",
				"createdBy",
				"modifiedBy" };
		cursor.moveToFirst();
		for (int i = 0; i < colName.length; i++) {
			CRMCommon.setProperty(contract, colName[i].trim().toString(),
					cursor.getString(cursor.getColumnIndex(colName[i].trim()
							.toString())));
		}
		// contractID and ownerID are parsed unconditionally, so both columns must hold GUID text.
		contract.setContractID(Guid.fromString(cursor.getString(cursor
				.getColumnIndex("contractID"))));
		contract.setOwnerID(Guid.fromString(cursor.getString(cursor
				.getColumnIndex("ownerID"))));
		// A null or blank date leaves the property unset, so LocalDateTime parses only non-empty
		// text. The same guard repeats for the modified, payment, deadline and effective dates.
		if (cursor.getString(cursor
				.getColumnIndex("createdDate")) != null
				&& cursor
						.getString(
								cursor.getColumnIndex("createdDate"))
						.trim().length() > 0) {
			contract.setCreatedDate(new LocalDateTime(cursor.getString(cursor
					.getColumnIndex("createdDate"))));
		}
		if (cursor.getString(cursor
				.getColumnIndex("modifiedDate")) != null
				&& cursor
						.getString(
								cursor.getColumnIndex("modifiedDate"))
						.trim().length() > 0) {
			contract.setModifiedDate(new LocalDateTime(cursor.getString(cursor
					.getColumnIndex("modifiedDate"))));
		}
		if (cursor.getString(cursor
				.getColumnIndex("paymentDate")) != null
				&& cursor
						.getString(
								cursor.getColumnIndex("paymentDate"))
						.trim().length() > 0) {
			contract.setPaymentDate(new LocalDateTime(cursor.getString(cursor
					.getColumnIndex("paymentDate"))));
		}
		if (cursor.getString(cursor
				.getColumnIndex("deadlineDate")) != null
				&& cursor
						.getString(
								cursor.getColumnIndex("deadlineDate"))
						.trim().length() > 0) {
			contract.setDeadlineDate(new LocalDateTime(cursor.getString(cursor
					.getColumnIndex("deadlineDate"))));
		}
		if (cursor.getString(cursor
				.getColumnIndex("effectiveDate")) != null
				&& cursor
						.getString(
								cursor.getColumnIndex("effectiveDate"))
						.trim().length() > 0) {
			contract.setEffectiveDate(new LocalDateTime(cursor.getString(cursor
					.getColumnIndex("effectiveDate"))));
		}
		contract.setContractAmount(cursor.getString(cursor
				.getColumnIndex("contractAmount")));
		contract.setTotalReceiptedAmount(cursor.getString(cursor
				.getColumnIndex("totalReceiptedAmount")));
		contract.setBalanceReceiptAmount(cursor.getString(cursor
				.getColumnIndex("balanceReceiptAmount")));

		cursor.close();
		this.close();
		return contract;
	}

	// // OPPORTUNITY POOL
	public OpportunityPool createPool(OpportunityPool pool) {
		// Inserts a pool unless its ID exists, copying each MySQLiteHelper.poolCols property as a
		// string. Returns the pool for a positive row ID, and null for a duplicate or when no row
		// ID came back.
		open();
		Cursor cursor = database.query("Pool",
				null, "opportunityPoolID = '"
						+ pool.getOpportunityPoolID().toString() + "'", null,
				null, null, null);
		if (cursor.getCount() == 0) {
			ContentValues values = new ContentValues();
			for (int i = 0; i < MySQLiteHelper.poolCols.length; i++) {
				String colName = MySQLiteHelper.poolCols[i].toString();
				String value = CRMCommon.getProperty(pool, colName)
						.toString();
				values.put(MySQLiteHelper.poolCols[i].trim().toString(), value);
			}
			// status and isGenerated are put after the loop with their own types. ContentValues
			// keeps the last value for a key, so these replace any text the loop stored under the
			// same names.
			values.put("status", pool.getStatus());
			values.put("isGenerated", pool.getIsGenerated());
			Long insertPool = database.insert(
					"Pool", null, values);
			cursor.close();
			if (insertPool > 0)
				return pool;
		} else {
			cursor.close();
			this.close();
			return null;
		}
		return null;
	}

	/**
	 * Returns how many pool rows were removed.
	 */
	public int deletePool(String poolid) {
		open();
		int result = database
				.delete("Pool",
						"opportunityPoolID = '"
								+ poolid + "'", null);
		this.close();
		return result;
	}

	/**
	 * Records an assignee on a pool by storing assignedID and assignedName, setting status to 2
	 * and isGenerated to true. Returns the updated row count.
	 */
	public int UpdatePool(String poolID, String assignedName, String assignID) {
		open();
		ContentValues values = new ContentValues();
		values.put("assignedID", assignID);
		values.put("assignedName", assignedName);
		values.put("status", 2);
		values.put("isGenerated", true);
		int result = database.update("Pool",
				values, "opportunityPoolID = '"
						+ poolID + "'", null);
		this.close();
		return result;
	}

	/**
	 * Selects the poolCols projection ordered by modifiedDate descending. modifiedDate is used
	 * only for the ordering and is not in the projection.
	 */
	public ArrayList<Object> getAllPool() {
		open();
		ArrayList<Object> listPool = new ArrayList<Object>();
		Cursor cursor = database.query("Pool",
				poolCols, null, null, null, null, "modifiedDate DESC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			OpportunityPool pool = cursorToPool(cursor);
			listPool.add(pool);
			cursor.moveToNext();
		}
		cursor.close();
		this.close();
		return listPool;
	}

	/**
	 * Lists pools assigned to the given user, newest modification first.
	 */
	public ArrayList<Object> getMyPool(String userID) {
		open();
		ArrayList<Object> listPool = new ArrayList<Object>();
		Cursor cursor = database.query("Pool",
				poolCols, "assignedID = '" + userID + "'",
				null, null, null, "modifiedDate DESC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			OpportunityPool pool = cursorToPool(cursor);
			listPool.add(pool);
			cursor.moveToNext();
		}
		cursor.close();
		this.close();
		return listPool;
	}

	/**
	 * Reads positions in poolCols order. Status comes from index 3 as an int, and createdDate text
	 * is parsed into a LocalDateTime.
	 */
	private OpportunityPool cursorToPool(Cursor cursor) {
		OpportunityPool pool = new OpportunityPool();
		pool.setOpportunityPoolID(Guid.fromString(cursor.getString(0)));
		pool.setPoolContent(cursor.getString(1));
		pool.setCreatedDate(new LocalDateTime(cursor.getString(2)));
		pool.setStatus(cursor.getInt(3));

		return pool;
	}

	/**
	 * First fills every MySQLiteHelper.poolCols property by position through setPropertyUpCase. It
	 * then overrides isGenerated, status, IDs and dates from named columns. The cursor is read
	 * without a count check, so the pool must exist.
	 */
	public OpportunityPool GetPoolByID(String poolID) {
		open();
		Cursor cursor = database.query("Pool",
				null, "opportunityPoolID = '" + poolID
						+ "'", null, null, null, null);
		OpportunityPool pool = new OpportunityPool();
		cursor.moveToFirst();
		for (int i = 0; i < MySQLiteHelper.poolCols.length; i++) {
			CRMCommon.setPropertyUpCase(pool,
					MySQLiteHelper.poolCols[i].trim().toString(),
					cursor.getString(i));
		}
		// Any non-zero stored value counts as generated. For example, 1 or 2 gives true and 0
		// gives false.
		if (cursor.getInt(cursor.getColumnIndex("isGenerated")) == 0)
			pool.setIsGenerated(false);
		else
			pool.setIsGenerated(true);
		pool.setStatus(cursor.getInt(cursor
				.getColumnIndex("status")));
		pool.setOpportunityPoolID(Guid.fromString(cursor.getString(cursor
				.getColumnIndex("opportunityPoolID"))));
		pool.setOwnerID(Guid.fromString(cursor.getString(cursor
				.getColumnIndex("ownerID"))));
		if (cursor.getString(cursor
				.getColumnIndex("assignedID")) != null
				&& cursor.getString(
						cursor.getColumnIndex("assignedID"))
						.trim().length() > 0) {
			pool.setAssignedID(Guid.fromString(cursor.getString(cursor
					.getColumnIndex("assignedID"))));
		}
		if (cursor.getString(cursor
				.getColumnIndex("createdDate")) != null
				&& cursor.getString(
						cursor.getColumnIndex("createdDate"))
						.trim().length() > 0) {
			pool.setCreatedDate(new LocalDateTime(cursor.getString(cursor
					.getColumnIndex("createdDate"))));
		}
		if (cursor.getString(cursor
				.getColumnIndex("modifiedDate")) != null
				&& cursor
						.getString(
								cursor.getColumnIndex("modifiedDate"))
						.trim().length() > 0) {
			pool.setModifiedDate(new LocalDateTime(cursor.getString(cursor
					.getColumnIndex("modifiedDate"))));
		}

		// When dateConvert is non-blank, it is written into modifiedDate and replaces the value
		// set just above.
		if (cursor.getString(cursor
				.getColumnIndex("dateConvert")) != null
				&& cursor
						.getString(
								cursor.getColumnIndex("dateConvert"))
						.trim().length() > 0) {
			pool.setModifiedDate(new LocalDateTime(cursor.getString(cursor
					.getColumnIndex("dateConvert"))));
		}

		cursor.close();
		this.close();
		return pool;
	}

	/**
	 * Inserts a lead unless its LeadID exists, copying leadCols properties as strings. It then
	 * records the lead's non-blank prefix, title and department as ObjectSystem types 0, 1 and 2,
	 * so getObjectSystemByType can offer them later. Returns the lead for a positive row ID and
	 * null otherwise.
	 */
	public Lead createLead(Lead obj) {
		open();
		Cursor cursor = database.query("Lead",
				null, "LeadID = '" +
						obj.getLeadID().toString() + "'", null, null, null, null);
		if (cursor.getCount() == 0) {
			ContentValues values = new ContentValues();
			for (int i = 0; i < MySQLiteHelper.leadCols.length; i++) {
				String colName = MySQLiteHelper.leadCols[i].toString();
				String value = CRMCommon.getProperty(obj, colName).toString();
				values.put(MySQLiteHelper.leadCols[i].trim().toString(), value);
			}
			Long insertID = database.insert("Lead",
					null, values);
			// The prefix entry's tag holds the gender as text, defaulting to "0" when the lead has
			// none. For example, a gender of 1 gives the tag "1".
			if (obj.getContactPrefix() != null && obj.getContactPrefix().trim().length() > 0) {
				String gender = "0";
				if (obj.getContactGender() != null)
					gender = String.valueOf(obj.getContactGender());
				ObjectSystem itemPre = new ObjectSystem(obj.getContactPrefix(), 0, 0, gender);
				// createObjectSystem calls open() again on the same helper and skips an entry
				// whose nameSearch already exists.
				this.createObjectSystem(itemPre);
			}

			if (obj.getContactTitle() != null && obj.getContactTitle().trim().length() > 0) {
				ObjectSystem item = new ObjectSystem(obj.getContactTitle(), 0, 1, "");
				this.createObjectSystem(item);
			}

			if (obj.getContactDepartment() != null && obj.getContactDepartment().trim().length() > 0) {
				ObjectSystem item = new ObjectSystem(obj.getContactDepartment(), 0, 2, "");
				this.createObjectSystem(item);
			}
			cursor.close();

			if (insertID > 0) {
				return obj;
			}
		}

		cursor.close();
		this.close();
		return null;
	}

	/**
	 * Returns the number of lead rows deleted.
	 */
	public int deleteLead(String leadID) {
		open();
		int result = database.delete("Lead",
				"leadID = '" + leadID + "'", null);

		this.close();
		return result;
	}

	/**
	 * Returns leads in the leadCols projection, newest modifiedDate first.
	 */
	public ArrayList<Object> getAllLead() {
		open();
		ArrayList<Object> listlead = new ArrayList<Object>();
		Cursor cursor = database.query("Lead",
				leadCols, null, null, null, null,
				"modifiedDate DESC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Lead lead = cursorToLead(cursor);
			listlead.add(lead);
			cursor.moveToNext();
		}
		cursor.close();
		this.close();
		return listlead;
	}

	/**
	 * Loads one lead by column name. Listed text columns go straight into same-named properties,
	 * IDs are parsed to GUIDs, gender is read as an int, and each date is set only from non-blank
	 * text. The cursor is read without a count check, so the ID must exist.
	 */
	public Lead GetLeadByID(String LeadID) {
		open();
		Cursor cursor = database.query("Lead",
				null, "leadID = '" + LeadID + "'", null,
				null, null, "modifiedDate DESC");
		Lead lead = new Lead();
		// These text columns are copied as-is into same-named Lead properties. Adding a column
		// here needs a matching property.
		String[] colName = new String[] {
				"accountAnnualRevenueName",
				"accountBankAccount",
				"accountBankName",
				"accountEmail",
				"accountEmployeeRangeName",
				"accountFax",
				"accountIndustryList",
				"accountName",
				"accountScaleName",
				"accountTaxCode",
				"accountTel",
				"accountTypeName",
				"accountWebsite",
				"budgetCode",
				"contactAddress",
				"contactBankAccount",
				"contactBankName",
				"contactDepartment",
				"contactEmail",
				"contactFax",
				"contactFirstName",
				"contactFullName",
				"contactLastName",
				"contactMobile",
				"contactPostCode",
				"contactPrefix",
				"contactTel",
				"contactTitle", "departmentEmail",
				"description",
				"leadCategoryListID",
				"originName",
				"otherContactMobile",
				"accountAddress",
				"ownerName",
				"createdBy",
				"modifiedBy",
				"accountCountry",
				"accountStateOrProvince",
				"accountCityOrDistrict",
				"accountWardOrCommune" };
		cursor.moveToFirst();
		for (int i = 0; i < colName.length; i++) {
			CRMCommon.setProperty(lead, colName[i].trim().toString(),
					cursor.getString(cursor.getColumnIndex(colName[i].trim()
							.toString())));
		}
		lead.setLeadID(Guid.fromString(cursor.getString(cursor
				.getColumnIndex("leadID"))));
		lead.setOwnerID(Guid.fromString(cursor.getString(cursor
				.getColumnIndex("ownerID"))));
		lead.setContactGender(cursor.getInt(cursor
				.getColumnIndex("contactGender")));
		if (cursor.getString(cursor
				.getColumnIndex("contactBirthDate")) != null
				&& cursor
						.getString(
								cursor.getColumnIndex("contactBirthDate"))
						.trim().length() > 0) {
			lead.setContactBirthDate(new LocalDateTime(cursor.getString(cursor
					.getColumnIndex("contactBirthDate"))));
		}
		if (cursor.getString(cursor
				.getColumnIndex("accountFoundationDate")) != null
				&& cursor
						.getString(
								cursor
										.getColumnIndex("accountFoundationDate"))
						.trim().length() > 0) {
			lead.setAccountFoundationDate(new LocalDateTime(cursor.getString(cursor
					.getColumnIndex("accountFoundationDate"))));
		}
		if (cursor.getString(cursor
				.getColumnIndex("modifiedDate")) != null
				&& cursor
						.getString(
								cursor.getColumnIndex("modifiedDate"))
						.trim().length() > 0) {
			lead.setModifiedDate(new LocalDateTime(cursor.getString(cursor
					.getColumnIndex("modifiedDate"))));
		}
		if (cursor.getString(cursor
				.getColumnIndex("createdDate")) != null
				&& cursor
						.getString(
								cursor.getColumnIndex("createdDate"))
						.trim().length() > 0) {
			lead.setCreatedDate(new LocalDateTime(cursor.getString(cursor
					.getColumnIndex("createdDate"))));
		}
		cursor.close();
		this.close();
		return lead;
	}

	/**
	 * Returns leads owned by the user in the leadCols projection, newest modification first.
	 */
	public ArrayList<Object> getMyLead(String userID) {
		open();
		ArrayList<Object> listlead = new ArrayList<Object>();
		Cursor cursor = database.query("Lead",
				leadCols, "ownerID = '" + userID
						+ "'", null, null, null,
				"modifiedDate DESC");

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Lead lead = cursorToLead(cursor);
			listlead.add(lead);
			cursor.moveToNext();
		}
		cursor.close();
		this.close();
		return listlead;
	}

	/**
	 * Reads the nine leadCols columns by position, so it must receive cursors built with that
	 * projection.
	 */
	private Lead cursorToLead(Cursor cursor) {
		Lead lead = new Lead();
		lead.setLeadID(Guid.fromString(cursor.getString(0)));
		lead.setOwnerID(Guid.fromString(cursor.getString(1)));
		lead.setContactFullName(cursor.getString(2));
		lead.setContactTitle(cursor.getString(3));
		lead.setContactDepartment(cursor.getString(4));
		lead.setAccountName(cursor.getString(5));
		lead.setContactMobile(cursor.getString(6));
		lead.setOtherContactMobile(cursor.getString(7));
		lead.setAccountEmail(cursor.getString(8));
		return lead;
	}

	/**
	 * Inserts a campaign unless its ID exists. Returns the campaign for a positive row ID and null
	 * otherwise.
	 */
	public Campaign createCampaign(Campaign campaign) {
		open();
		Cursor cursor = database.query("Campaign", null,
				"CampaignID = '"
						+ campaign.getCampaignID().toString() + "'", null, null,
				null, null);
		if (cursor.getCount() == 0) {
			ContentValues values = new ContentValues();
			values.put("CampaignID", campaign
					.getCampaignID().toString());
			// The owner ID is stored in the UserId column, which getMyCampaign filters on.
			values.put("UserId", campaign.getOwnerID()
					.toString());
			values.put("CampaignName",
					campaign.getCampaignName());
			// A missing start or end date is stored as an empty string, which cursorToCampaign
			// reads back as null.
			values.put("StartDate",
					campaign.getStartDate() == null ? "" : campaign
							.getStartDate().toString());
			values.put("EndDate",
					campaign.getEndDate() == null ? "" : campaign.getEndDate()
							.toString());

			Long insertID = database.insert("Campaign",
					null, values);
			cursor.close();

			if (insertID > 0) {
				return campaign;
			}
		}

		cursor.close();
		this.close();
		return null;
	}

	/**
	 * Returns every campaign in the camCols projection, with no ORDER BY.
	 */
	public ArrayList<Object> getAllCampaign() {
		open();
		ArrayList<Object> listCampaign = new ArrayList<Object>();
		Cursor cursor = database.query("Campaign",
				camCols, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Campaign campaign = cursorToCampaign(cursor);
			listCampaign.add(campaign);
			cursor.moveToNext();
		}
		cursor.close();
		this.close();
		return listCampaign;
	}

	/**
	 * Returns campaigns whose UserId equals the given user ID.
	 */
	public ArrayList<Object> getMyCampaign(String userID) {
		open();
		ArrayList<Object> listCampign = new ArrayList<Object>();
		Cursor cursor = database.query("Campaign",
				camCols, "UserId = '" + userID + "'", null,
				null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Campaign campaign = cursorToCampaign(cursor);
			listCampign.add(campaign);
			cursor.moveToNext();
		}

		cursor.close();
		this.close();
		return listCampign;
	}

	/**
	 * A null or empty date column gives a null date. Any other value is the stored toString() text
	 * and is parsed back into a LocalDateTime.
	 */
	private Campaign cursorToCampaign(Cursor cursor) {
		Campaign campaign = new Campaign();
		campaign.setCampaignID(Guid.fromString(cursor.getString(0)));
		campaign.setCampaignName(cursor.getString(1));
		if (cursor.getString(2) != null && cursor.getString(2).length() > 0)
			campaign.setStartDate(new LocalDateTime(cursor.getString(2)));
		else
			campaign.setStartDate(null);
		if (cursor.getString(3) != null && cursor.getString(3).length() > 0)
			campaign.setEndDate(new LocalDateTime(cursor.getString(3)));
		else
			campaign.setEndDate(null);
		return campaign;
	}

	// //INVENTORY
	public ArrayList<Object> getInventoryByOppID(String oppID) {
		// Lists one opportunity's inventory lines sorted by item name, mapping each column by
		// name. Unit conversions are kept as JSON and rebuilt through ParseJson.
		open();
		ArrayList<Object> listInventory = new ArrayList<Object>();

		Cursor cursor = database.query("Oppinventory", null,
				"opportunityID = '" + oppID + "'", null,
				null, null, "inventoryItemName");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			OpportunityInventoryItemInfo inventory = new OpportunityInventoryItemInfo();
			// The getString helper turns a null opportunityID into an empty string rather than
			// null.
			inventory.setOpportunityID(getString(cursor,
					"opportunityID"));
			inventory
					.setOpportunityInventoryItemID(cursor.getString(cursor
							.getColumnIndex("OpportunityInventoryItemID")));
			inventory.setInventoryItemID(cursor.getString(cursor
					.getColumnIndex("InventoryItemID")));

			inventory.setInventoryItemName(cursor.getString(cursor
					.getColumnIndex("inventoryItemName")));
			inventory.setDescription(cursor.getString(cursor
					.getColumnIndex("Description")));
			inventory.setUnit(cursor.getString(cursor
					.getColumnIndex("Unit")));
			inventory.setQuantity(getDouble(cursor,
					"quantity"));
			inventory.setUnitPrice(cursor.getDouble(cursor
					.getColumnIndex("unitPrice")));
			inventory.setAmount(cursor.getDouble(cursor
					.getColumnIndex("amount")));
			inventory.setVATRate(cursor.getDouble(cursor
					.getColumnIndex("VATRate")));
			inventory.setVATAmount(cursor.getDouble(cursor
					.getColumnIndex("VATAmount")));
			inventory.setDiscountRate(cursor.getDouble(cursor
					.getColumnIndex("DiscountRate")));
			inventory.setDiscountAmount(cursor.getDouble(cursor
					.getColumnIndex("DiscountAmount")));
			inventory.setTotalAmount(cursor.getDouble(cursor
					.getColumnIndex("TotalAmount")));
			inventory.setPriceAfterTax(cursor.getDouble(cursor
					.getColumnIndex("PriceAfterTax")));
			
			// The JSON here is written with Gson by createInventoryOfOpportunity or
			// UpdateInventoryOfOpportunity. ParseJson turns it back into the unit-conversion list.
			inventory.setInventoryItemUnitConverts(new ParseJson().jsonToInventoryItemUnitConvertInfo(cursor
					.getString(cursor
					.getColumnIndex("InventoryItemUnitConverts"))));
			listInventory.add(inventory);
			cursor.moveToNext();
		}
		cursor.close();
		this.close();
		return listInventory;
	}

	// The row with the given OpportunityInventoryItemID, or null
	public OpportunityInventoryItemInfo getInventoryByOppInventoryID(String oppID) {
		// Uses the same field mapping as getInventoryByOppID, but the ID is passed as a bound
		// selection argument.
		open();
		ArrayList listInventory = new ArrayList();

		
		// inventoryItemName is given as the groupBy argument, so rows sharing one name are
		// collapsed into a single row.
		Cursor cursor = database.query("Oppinventory", null,
				"OpportunityInventoryItemID = ?", new String[] { oppID },
				"inventoryItemName", null, null);
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast()) {
			OpportunityInventoryItemInfo inventory = new OpportunityInventoryItemInfo();
			inventory.setOpportunityID(getString(cursor,
					"opportunityID"));
			inventory
					.setOpportunityInventoryItemID(cursor.getString(cursor
							.getColumnIndex("OpportunityInventoryItemID")));
			inventory.setInventoryItemID(cursor.getString(cursor
					.getColumnIndex("InventoryItemID")));

			inventory.setInventoryItemName(cursor.getString(cursor
					.getColumnIndex("inventoryItemName")));
			inventory.setDescription(cursor.getString(cursor
					.getColumnIndex("Description")));
			inventory.setUnit(cursor.getString(cursor
					.getColumnIndex("Unit")));
			inventory.setQuantity(getDouble(cursor,
					"quantity"));
			inventory.setUnitPrice(cursor.getDouble(cursor
					.getColumnIndex("unitPrice")));
			inventory.setAmount(cursor.getDouble(cursor
					.getColumnIndex("amount")));

			inventory.setVATRate(cursor.getDouble(cursor
					.getColumnIndex("VATRate")));
			inventory.setVATAmount(cursor.getDouble(cursor
					.getColumnIndex("VATAmount")));
			inventory.setDiscountRate(cursor.getDouble(cursor
					.getColumnIndex("DiscountRate")));
			inventory.setDiscountAmount(cursor.getDouble(cursor
					.getColumnIndex("DiscountAmount")));
			inventory.setTotalAmount(cursor.getDouble(cursor
					.getColumnIndex("TotalAmount")));
			inventory.setPriceAfterTax(cursor.getDouble(cursor
					.getColumnIndex("PriceAfterTax")));
			inventory.setInventoryItemUnitConverts(new ParseJson().jsonToInventoryItemUnitConvertInfo
					(cursor.getString(cursor
					.getColumnIndex("InventoryItemUnitConverts"))));
			listInventory.add(inventory);
			cursor.moveToNext();
		}
		cursor.close();

		this.close();
		// Only the first mapped row is returned. An empty result gives null instead of an
		// exception.
		return listInventory.isEmpty() ? null : (OpportunityInventoryItemInfo) listInventory.get(0);
	}

	/**
	 * Returns the named column's text, or an empty string when the column is null. The column
	 * index is looked up by name on each call.
	 */
	private String getString(Cursor cursor, String columnName) {

		if (cursor.getString(cursor.getColumnIndex(columnName)) != null) {
			return cursor.getString(cursor.getColumnIndex(columnName));
		}

		return "";

	}

	/**
	 * Looks the column up by name and reads it as a double.
	 */
	private double getDouble(Cursor cursor, String columnName) {

		return cursor.getDouble(cursor.getColumnIndex(columnName));

	}

	/**
	 * Inserts one inventory line without a duplicate check. Returns the passed object whatever the
	 * insert result.
	 */
	public OpportunityInventoryItemInfo createInventoryOfOpportunity(
			OpportunityInventoryItemInfo obj) {
		open();
		// Text fields are put only when non-null, so a null value leaves the column to the table's
		// default. The numeric fields and the Gson JSON of the unit conversions are put
		// unconditionally.
		ContentValues values = new ContentValues();
		// //OPPORTUNITY INVENTORY ITEM
		if (obj.getOpportunityID() != null) {
			values.put("opportunityID", obj
					.getOpportunityID().toString());
		}
		if (obj.getOpportunityInventoryItemID() != null) {
			values.put("OpportunityInventoryItemID",
					obj.getOpportunityInventoryItemID().toString());
		}
		if (obj.getInventoryItemID() != null) {
			values.put("InventoryItemID", obj
					.getInventoryItemID().toString());
		}
		if (obj.getInventoryItemName() != null) {
			values.put("inventoryItemName",
					obj.getInventoryItemName());
		}
		if (obj.getUnit() != null) {
			values.put("Unit", obj.getUnit());
		}
		if (obj.getDescription() != null) {
			values.put("Description", obj.getDescription());
		}
		values.put("quantity", obj.getQuantity());
		values.put("unitPrice", obj.getUnitPrice());
		values.put("amount", obj.getAmount());
		values.put("VATRate", obj.getVATRate());
		values.put("VATAmount", obj.getVATAmount());
		values.put("DiscountRate", obj.getDiscountRate());
		// Unit conversions are saved as one JSON string so the whole list fits in a single column.
		// Readers rebuild the list with ParseJson.
		values.put("InventoryItemUnitConverts", new Gson().toJson(obj.getInventoryItemUnitConverts()));
		values.put("DiscountAmount", obj.getDiscountAmount());
		values.put("TotalAmount", obj.getTotalAmount());
		values.put("PriceAfterTax", obj.getPriceAfterTax());
		database.insert("Oppinventory", null, values);
		this.close();
		return obj;
	}

	/**
	 * Rewrites the line identified by OpportunityInventoryItemID with the same fields as the
	 * create path. A null text field is left out of the update and keeps its old value. Returns
	 * the updated row count.
	 */
	public int UpdateInventoryOfOpportunity(OpportunityInventoryItemInfo obj) {
		open();
		ContentValues values = new ContentValues();

		// // OPPORTUNITY INVENTORY ITEM
		if (obj.getOpportunityID() != null) {
			values.put("opportunityID", obj
					.getOpportunityID().toString());
		}
		if (obj.getOpportunityInventoryItemID() != null) {
			values.put("OpportunityInventoryItemID",
					obj.getOpportunityInventoryItemID().toString());
		}
		if (obj.getInventoryItemID() != null) {
			values.put("InventoryItemID", obj
					.getInventoryItemID().toString());
		}
		if (obj.getInventoryItemName() != null) {
			values.put("inventoryItemName",
					obj.getInventoryItemName());
		}
		if (obj.getUnit() != null) {
			values.put("Unit", obj.getUnit());
		}
		if (obj.getDescription() != null) {
			values.put("Description", obj.getDescription());
		}
		values.put("quantity", obj.getQuantity());
		values.put("unitPrice", obj.getUnitPrice());
		values.put("amount", obj.getAmount());
		values.put("VATRate", obj.getVATRate());
		values.put("VATAmount", obj.getVATAmount());
		values.put("DiscountRate", obj.getDiscountRate());
		values.put("DiscountAmount", obj.getDiscountAmount());
		values.put("TotalAmount", obj.getTotalAmount());
		values.put("PriceAfterTax", obj.getPriceAfterTax());
		values.put("InventoryItemUnitConverts", new Gson().toJson(obj.getInventoryItemUnitConverts()));

		// toString() is called on the item ID for the where clause, so the object must carry a
		// non-null OpportunityInventoryItemID.
		int result = database.update("Oppinventory",
				values, "OpportunityInventoryItemID = '"
						+ obj.getOpportunityInventoryItemID().toString()
						+ "'", null);
		this.close();
		return result;
	}

	/**
	 * Removes every inventory line of one opportunity and returns how many were removed.
	 */
	public int deleteAllInventoryOfOpp(String oppID) {
		open();
		int result = database.delete("Oppinventory",
				"opportunityID = '" + oppID + "'",
				null);
		this.close();
		return result;
	}

	/**
	 * Removes a single line by its OpportunityInventoryItemID and returns the row count.
	 */
	public int deleteInventoryOfOpp(String oppInventoryID) {
		open();
		int result = database.delete("Oppinventory",
				"OpportunityInventoryItemID = '"
						+ oppInventoryID + "'", null);
		this.close();
		return result;
	}

	/**
	 * Lists item names tied to an account, reading columns 0 and 1 by position as the account GUID
	 * and the item name.
	 */
	public ArrayList<Object> getInventoryByAccID(String accID) {
		open();
		ArrayList<Object> listItem = new ArrayList<Object>();
		InventoryItemAccountObject inventory;
		Cursor cursor = database.query("Accinventory", null,
				"accountObjectID = '" + accID + "'",
				null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			inventory = new InventoryItemAccountObject();
			inventory.setAccountObjectID(Guid.fromString(cursor.getString(0)));
			inventory.setInventoryItemName(cursor.getString(1));
			listItem.add(inventory);
			cursor.moveToNext();
		}
		cursor.close();
		this.close();
		return listItem;
	}

	/**
	 * Writes one account and item-name pair, without checking for an existing row.
	 */
	public InventoryItemAccountObject createInventoryOfAcc(
			InventoryItemAccountObject obj) {
		open();
		ContentValues values = new ContentValues();
		values.put("accountObjectID", obj
				.getAccountObjectID().toString());
		values.put("inventoryItemName",
				obj.getInventoryItemName());
		database.insert("Accinventory", null, values);
		this.close();
		return obj;
	}

	/**
	 * Returns the contacts of an opportunity, sorted by fullName ascending.
	 */
	public ArrayList<Object> getOppContactByOppID(String oppID) {
		open();
		ArrayList<Object> listContct = new ArrayList<Object>();
		Cursor cursor = database.query("Oppcon", null,
				"opportunityID = '" + oppID + "'", null,
				null, null, "fullName ASC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			listContct.add(cursorToOppcon(cursor));
			cursor.moveToNext();
		}

		cursor.close();
		this.close();
		return listContct;
	}

	/**
	 * Copies columns by position into the properties named in taboppcontact, so the table order
	 * must match that array.
	 */
	private OpportunityContact cursorToOppcon(Cursor cursor) {
		OpportunityContact obj = new OpportunityContact();
		for (int i = 0; i < MySQLiteHelper.taboppcontact.length; i++) {
			CRMCommon.setProperty(obj,
					MySQLiteHelper.taboppcontact[i].trim().toString(),
					cursor.getString(i));
		}

		// Replaces the text copied by the loop with the opportunityID parsed as a GUID.
		obj.setOpportunityID(Guid.fromString(cursor.getString(cursor
				.getColumnIndex("opportunityID"))));
		return obj;
	}

	/**
	 * Writes every taboppcontact property as text, without checking for an existing row.
	 */
	public OpportunityContact createoppcontact(OpportunityContact obj) {
		open();
		ContentValues values = new ContentValues();
		for (int i = 0; i < MySQLiteHelper.taboppcontact.length; i++) {
			String colName = MySQLiteHelper.taboppcontact[i].toString();
			String value = CRMCommon.getProperty(obj, colName)
					.toString();
			values.put(MySQLiteHelper.taboppcontact[i].trim().toString(), value);
		}
		database.insert("Oppcon", null, values);
		this.close();
		return obj;
	}

	/**
	 * Builds lightweight opportunities for list screens from named columns, newest modifiedDate
	 * first.
	 */
	public ArrayList<Object> getAllOpportunity() {
		open();
		ArrayList<Object> listiOpp = new ArrayList<Object>();
		Cursor cursor = database.query("Opportunity", null,
				null, null, null, null, "modifiedDate DESC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Opportunity opp = new Opportunity();
			opp.setOpportunityID((Guid.fromString(cursor.getString(cursor
					.getColumnIndex("opportunityID")))));
			// inventoryCategoryID is parsed only when non-empty. saleProcessID and
			// opportunityStageID are parsed unconditionally, so those columns must hold GUID text.
			if (cursor
					.getString(cursor
							.getColumnIndex("inventoryCategoryID")) != null
					&& cursor
							.getString(
									cursor
											.getColumnIndex("inventoryCategoryID"))
							.length() > 0) {
				opp.setInventoryCategoryID(Guid.fromString(cursor.getString(cursor
						.getColumnIndex("inventoryCategoryID"))));
			}
			opp.setOpportunityName(cursor.getString(cursor
					.getColumnIndex("opportunityName")));
			opp.setOpportunityStageName(cursor.getString(cursor
					.getColumnIndex("opportunityStageName")));
			opp.setSaleProcessID(Guid.fromString(cursor.getString(cursor
					.getColumnIndex("saleProcessID"))));
			opp.setOpportunityStageID(Guid.fromString(cursor.getString(cursor
					.getColumnIndex("opportunityStageID"))));
			opp.setProbability(cursor.getString(cursor
					.getColumnIndex("probability")));
			opp.setAmount(cursor.getString(cursor
					.getColumnIndex("amount")));

			listiOpp.add(opp);
			cursor.moveToNext();
		}

		cursor.close();
		this.close();
		return listiOpp;
	}

	/**
	 * Uses the same mapping as getAllOpportunity, limited to opportunities owned by the user.
	 */
	public ArrayList<Object> getMyOpportunity(String userID) {
		open();
		ArrayList<Object> listiOpp = new ArrayList<Object>();
		Cursor cursor = database.query("Opportunity", null,
				"ownerID = '" + userID + "'", null, null,
				null, "modifiedDate DESC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Opportunity opp = new Opportunity();
			if (cursor
					.getString(cursor
							.getColumnIndex("inventoryCategoryID")) != null
					&& cursor
							.getString(
									cursor
											.getColumnIndex("inventoryCategoryID"))
							.length() > 0) {
				opp.setInventoryCategoryID(Guid.fromString(cursor.getString(cursor
						.getColumnIndex("inventoryCategoryID"))));
			}
			opp.setOpportunityID((Guid.fromString(cursor.getString(cursor
					.getColumnIndex("opportunityID")))));
			opp.setOpportunityName(cursor.getString(cursor
					.getColumnIndex("opportunityName")));
			opp.setOpportunityStageName(cursor.getString(cursor
					.getColumnIndex("opportunityStageName")));
			opp.setSaleProcessID(Guid.fromString(cursor.getString(cursor
					.getColumnIndex("saleProcessID"))));
			opp.setOpportunityStageID(Guid.fromString(cursor.getString(cursor
					.getColumnIndex("opportunityStageID"))));
			opp.setProbability(cursor.getString(cursor
					.getColumnIndex("probability")));
			opp.setAmount(cursor.getString(cursor
					.getColumnIndex("amount")));
			listiOpp.add(opp);
			cursor.moveToNext();
		}
		cursor.close();
		this.close();
		return listiOpp;
	}

	/**
	 * Maps a full Opportunity row. customerID and inventoryCategoryID are set only when non-blank,
	 * and each date only from non-blank text. getOpportunityByCusID and GetOpportunityByID both
	 * rely on this method.
	 */
	private Opportunity convertCursorToOpportunity(Cursor cursor) {
		Opportunity o = new Opportunity();
		String[] coLst = new String[] { "campaignMediaChannelName",
				"campaignName",
				"customerAddress",
				"customerName",
				"description",
				"inventoryCategoryName",
				"opportunityCategoryListID",
				"opportunityName",
				"opportunityStageName",
				"originName",
				"originID",
				"reasonWinLost",
				"saleProcessName",
				"ownerName",
				"createdBy",
				"modifiedBy",
				"opportunityCategoryListName" };
		// Listed text columns are copied through setPropertyUpCase, looked up by name, so the
		// column order does not matter.
		for (int i = 0; i < coLst.length; i++) {
			CRMCommon.setPropertyUpCase(o, coLst[i].trim().toString(),
					cursor.getString(cursor.getColumnIndex(coLst[i])));
		}
		o.setOpportunityID(Guid.fromString(cursor.getString(cursor
				.getColumnIndex("opportunityID"))));
		o.setSaleProcessID(Guid.fromString(cursor.getString(cursor
				.getColumnIndex("saleProcessID"))));
		o.setOpportunityStageID(Guid.fromString(cursor.getString(cursor
				.getColumnIndex("opportunityStageID"))));

		// A blank customerID leaves the customer unset instead of passing empty text to
		// Guid.fromString.
		if (cursor.getString(cursor
				.getColumnIndex("customerID")) != null
				&& cursor
						.getString(
								cursor.getColumnIndex("customerID"))
						.toString().trim().length() > 0) {
			o.setCustomerID(Guid.fromString(cursor.getString(cursor
					.getColumnIndex("customerID"))));
		}
		o.setOwnerID(Guid.fromString(cursor.getString(cursor
				.getColumnIndex("ownerID"))));
		if (cursor
				.getString(cursor
						.getColumnIndex("inventoryCategoryID")) != null
				&& cursor
						.getString(
								cursor
										.getColumnIndex("inventoryCategoryID"))
						.trim().toString().length() > 0) {
			o.setInventoryCategoryID(Guid.fromString(cursor.getString(cursor
					.getColumnIndex("inventoryCategoryID"))));
		}
		if (cursor.getString(cursor
				.getColumnIndex("closedDate")) != null
				&& cursor
						.getString(
								cursor.getColumnIndex("closedDate"))
						.trim().length() > 0) {
			o.setClosedDate(new LocalDateTime(cursor.getString(cursor
					.getColumnIndex("closedDate"))));
		}
		if (cursor.getString(cursor
				.getColumnIndex("expectedDate")) != null
				&& cursor
						.getString(
								cursor.getColumnIndex("expectedDate"))
						.trim().length() > 0) {
			o.setExpectedDate(new LocalDateTime(cursor.getString(cursor
					.getColumnIndex("expectedDate"))));
		}
		if (cursor.getString(cursor
				.getColumnIndex("modifiedDate")) != null
				&& cursor
						.getString(
								cursor.getColumnIndex("modifiedDate"))
						.trim().length() > 0) {
			o.setModifiedDate(new LocalDateTime(cursor.getString(cursor
					.getColumnIndex("modifiedDate"))));
		}
		if (cursor.getString(cursor
				.getColumnIndex("createdDate")) != null
				&& cursor
						.getString(
								cursor.getColumnIndex("createdDate"))
						.trim().length() > 0) {
			o.setCreatedDate(new LocalDateTime(cursor.getString(cursor
					.getColumnIndex("createdDate"))));
		}
		o.setProbability(cursor.getString(cursor
				.getColumnIndex("probability")));
		o.setAmount(cursor.getString(cursor
				.getColumnIndex("amount")));
		o.setExpectedRevenue(cursor.getString(cursor
				.getColumnIndex("expectedRevenue")));
		return o;
	}

	/**
	 * Checks the count before reading, so an unknown ID returns null rather than an empty object.
	 */
	public Opportunity GetOpportunityByID(String oppID) {
		open();
		Cursor cursor = database.query("Opportunity", null,
				"opportunityID = '" + oppID + "'", null,
				null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			Opportunity o = convertCursorToOpportunity(cursor);
			cursor.close();
			this.close();
			return o;
		}
		cursor.close();
		this.close();
		return null;
	}

	/**
	 * Returns the customer's opportunities fully mapped. The list is empty when none match.
	 */
	public ArrayList<Object> getOpportunityByCusID(String cusID) {
		open();
		ArrayList<Object> listOpp = new ArrayList<Object>();
		Cursor cursor = database.query("Opportunity",null, "customerID = '" + cusID + "'",null,null,null, null);
		if (cursor.getCount() > 0) {
			listOpp=new ArrayList<Object>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				listOpp.add(cursorToOpp(cursor));
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		this.close();
		return listOpp;
	}

	/**
	 * Delegates to convertCursorToOpportunity, so both names yield the same mapping.
	 */
	private Opportunity cursorToOpp(Cursor cursor) {
		return convertCursorToOpportunity(cursor);
	}

	/**
	 * Returns the number of opportunity rows deleted.
	 */
	public int deleteOpportunity(String oppid) {
		open();
		int result = database.delete("Opportunity",
				"opportunityID = '" + oppid + "'", null);
		this.close();
		return result;
	}

	/**
	 * Inserts an opportunity unless its ID exists, copying each oppCols property as a string.
	 * Returns it for a positive row ID and null otherwise.
	 */
	public Opportunity createOpportunity(Opportunity obj) {
		open();
		Cursor cursor = database.query("Opportunity", null,
				"opportunityID = '" + obj.getOpportunityID().toString() + "'", null, null,
				null, null);
		if (cursor.getCount() == 0) {
			ContentValues values = new ContentValues();
			for (int i = 0; i < MySQLiteHelper.oppCols.length; i++) {
				String colName = MySQLiteHelper.oppCols[i].toString();
				String value = CRMCommon.getProperty(obj, colName).toString();
				values.put(MySQLiteHelper.oppCols[i].trim().toString(),value);
			}
			Long insertID = database.insert("Opportunity",null, values);
			cursor.close();
			this.close();
			if (insertID > 0) {
				return obj;
			}
		}
		cursor.close();
		this.close();
		return null;
	}

	/**
	 * Updates the stage, probability and amount of one opportunity and returns the updated row
	 * count.
	 */
	public int UpdateOpportunity(String oppID, String stageId, String stageName,
			String probability, String amount) {
		open();
		ContentValues values = new ContentValues();
		values.put("opportunityStageID", stageId);
		values.put("opportunityStageName", stageName);
		values.put("probability", probability);
		values.put("amount", amount);
		// expectedRevenue is recomputed as probability times amount. For example, probability
		// "0.5" and amount "200" store "100.0". Both strings must parse as numbers, otherwise
		// Double.valueOf throws before anything is written.
		values.put("expectedRevenue", String.valueOf(Double
				.valueOf(probability) * Double.valueOf(amount)));
		int result = database.update("Opportunity", values,
				"opportunityID = '" + oppID + "'", null);
		this.close();
		return result;
	}

	/**
	 * Inserts an account unless its ID exists, copying accCols properties as strings. It then
	 * records non-blank prefix, title and department names as ObjectSystem types 0, 1 and 2, as
	 * createLead does. Returns the account for a positive row ID and null otherwise.
	 */
	public AccountObject createAccount(AccountObject obj) {
		open();
		Cursor cursor = database.query("AccountObject",
				null, "accountObjectID = '"
						+ obj.getAccountObjectID().toString() + "'", null, null, null,
				null);
		if (cursor.getCount() == 0) {
			ContentValues values = new ContentValues();
			for (int i = 0; i < MySQLiteHelper.accCols.length; i++) {
				String colName = MySQLiteHelper.accCols[i].toString();
				String value = CRMCommon.getProperty(obj, colName)
						.toString();
				values.put(MySQLiteHelper.accCols[i].trim().toString(), value);
			}
			// isPersonal and gender are put after the loop with their own types, replacing any
			// string the loop stored under those keys.
			values.put("isPersonal", obj.getIsPersonal());
			values.put("gender", obj.getGender());
			Long insertID = database.insert(
					"AccountObject", null, values);
			cursor.close();


			// The prefix entry's tag is the trimmed gender text, or "0" when gender is null.
			if (obj.getPrefix() != null && obj.getPrefix().trim().length() > 0) {
				String gender = "0";
				if (obj.getGender() != null)
					gender = String.valueOf(obj.getGender()).trim();
				ObjectSystem itemPre = new ObjectSystem(obj.getPrefix(), 0, 0, gender);
				this.createObjectSystem(itemPre);
			}

			if (obj.getContactTitle() != null
					&& obj.getContactTitle().trim().length() > 0) {
				ObjectSystem item = new ObjectSystem(obj.getContactTitle(), 0, 1, "");
				this.createObjectSystem(item);
			}

			if (obj.getDepartmentName() != null
					&& obj.getDepartmentName().trim().length() > 0) {
				ObjectSystem item = new ObjectSystem(obj.getDepartmentName(), 0, 2, "");
				this.createObjectSystem(item);
			}
			if (insertID > 0) {
				this.close();
				return obj;
			}
		}
		cursor.close();
		this.close();
		return null;
	}

	/**
	 * Passes the ID as a bound argument and returns the number of rows deleted.
	 */
	public int deleteAccount(String aid) {
		open();
		int result = database.delete("AccountObject", "accountObjectID = ?", new String[] { aid });
		this.close();
		return result;
	}

	/**
	 * Returns every account in the accCols projection, newest modifiedDate first.
	 */
	public ArrayList<Object> getAllAccountingObject() {
		open();
		ArrayList<Object> listAcc = new ArrayList<Object>();
		Cursor cursor = database.query("AccountObject",
				accCols, null, null, null, null,
				"modifiedDate DESC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			AccountObject accDTO = cursorToAccount(cursor);
			listAcc.add(accDTO);
			cursor.moveToNext();
		}
		cursor.close();
		this.close();
		return listAcc;
	}

	/**
	 * Returns an empty AccountObject when no row matches, because the mapping runs only when the
	 * count is positive.
	 */
	public AccountObject getAccountObjectByID(String aid) {
		open();
		Cursor cursor = database.query("AccountObject",
				null, "accountObjectID = '" + aid + "'",
				null, null, null, null);
		cursor.moveToFirst();
		AccountObject accObject = new AccountObject();
		// Copies MySQLiteHelper.accCols by position through setPropertyUpCase. It then parses IDs
		// and sets dates only from non-blank text.
		if (cursor.getCount() > 0) {
			for (int i = 0; i < MySQLiteHelper.accCols.length; i++) {
				CRMCommon.setPropertyUpCase(accObject,
						MySQLiteHelper.accCols[i].trim().toString(),
						cursor.getString(i));
			}
			accObject.setAccountObjectID(Guid.fromString(cursor.getString(cursor
					.getColumnIndex("accountObjectID"))));
			accObject.setOwnerID(Guid.fromString(cursor.getString(cursor
					.getColumnIndex("ownerID"))));
			if (cursor.getString(cursor
					.getColumnIndex("birthDate")) != null
					&& cursor
							.getString(
									cursor.getColumnIndex("birthDate"))
							.trim().length() > 0) {
				accObject.setBirthDate(new LocalDateTime(cursor.getString(cursor
						.getColumnIndex("birthDate"))));
			}
			if (cursor.getString(cursor
					.getColumnIndex("celebrateDate")) != null
					&& cursor
							.getString(
									cursor
											.getColumnIndex("celebrateDate"))
							.trim().length() > 0) {
				accObject.setCelebrateDate(new LocalDateTime(cursor.getString(cursor
						.getColumnIndex("celebrateDate"))));
			}
			if (cursor.getString(cursor
					.getColumnIndex("customerSinceDate")) != null
					&& cursor
							.getString(
									cursor
											.getColumnIndex("customerSinceDate"))
							.trim().length() > 0) {
				accObject.setCustomerSinceDate(new LocalDateTime(cursor.getString(cursor
						.getColumnIndex("customerSinceDate"))));
			}
			if (cursor.getString(cursor
					.getColumnIndex("modifiedDate")) != null
					&& cursor
							.getString(
									cursor.getColumnIndex("modifiedDate"))
							.trim().length() > 0) {
				accObject.setModifiedDate(new LocalDateTime(cursor.getString(cursor
						.getColumnIndex("modifiedDate"))));
			}
			if (cursor.getString(cursor
					.getColumnIndex("createdDate")) != null
					&& cursor
							.getString(
									cursor.getColumnIndex("createdDate"))
							.trim().length() > 0) {
				accObject.setCreatedDate(new LocalDateTime(cursor.getString(cursor
						.getColumnIndex("createdDate"))));
			}
			
			// Any non-zero isPersonal counts as personal.
			if (cursor.getInt(cursor
					.getColumnIndex("isPersonal")) == 0)
				accObject.setIsPersonal(false);
			else
				accObject.setIsPersonal(true);
			// gender collapses to 0 or 1. For example, a stored 2 comes back as 1.
			if (cursor.getInt(cursor.getColumnIndex("gender")) == 0)
				accObject.setGender(0);
			else
				accObject.setGender(1);
			
		}

		cursor.close();
		this.close();
		return accObject;
	}

	/**
	 * Returns accounts owned by the user, newest modification first.
	 */
	public ArrayList<Object> getMyAccountingObject(String userID) {
		open();
		ArrayList<Object> listAccObject = new ArrayList<Object>();
		Cursor cursor = database.query("AccountObject",
				accCols, "ownerID = '" + userID + "'",
				null, null, null, "modifiedDate DESC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			AccountObject accObject = cursorToAccount(cursor);
			listAccObject.add(accObject);
			cursor.moveToNext();
		}
		cursor.close();
		this.close();
		return listAccObject;
	}

	/**
	 * Reads accCols by position. Index 9 is read last and sets isPersonal to true only when the
	 * stored int is exactly 1.
	 */
	private AccountObject cursorToAccount(Cursor cursor) {
		AccountObject acc = new AccountObject();
		acc.setAccountObjectID(Guid.fromString(cursor.getString(0)));
		acc.setAccountObjectName(cursor.getString(1));
		acc.setContactTitle(cursor.getString(2));
		acc.setDepartmentName(cursor.getString(3));
		acc.setParentName(cursor.getString(4));
		acc.setContactMobile(cursor.getString(5));
		acc.setTel(cursor.getString(6));
		acc.setContactEmail(cursor.getString(7));
		acc.setEmailAddress(cursor.getString(8));
		acc.setBillingAddress(cursor.getString(10));
		acc.setContactWorkEmail(cursor.getString(11));
		acc.setAccountObjectCode(cursor.getString(12));
		if (cursor.getInt(9) == 1)
			acc.setIsPersonal(true);
		else
			acc.setIsPersonal(false);
		return acc;
	}

	/**
	 * Copies contact fields from an AccountContact onto the AccountObject row whose
	 * accountObjectID equals the contact's contactID. On success it reloads and returns that
	 * account; when no row was updated it returns null.
	 */
	public AccountObject UpdateAccountObjectFromAccCon(AccountContact obj) {
		open();
		ContentValues values = new ContentValues();
		values.put("accountObjectName",
				obj.getAccountObjectName());
		values.put("contactTitle", obj.getContactTitle());
		values.put("departmentName",
				obj.getDepartmentName());
		values.put("contactMobile",
				obj.getContactMobile());
		values.put("otherContactMobile",
				obj.getOtherContactMobile());
		values.put("contactOfficeTel",
				obj.getContactOfficeTel());
		values.put("contactHomeTel",
				obj.getContactHomeTel());
		values.put("contactWorkEmail",
				obj.getContactWorkEmail());
		values.put("contactEmail", obj.getContactEmail());
		values.put("billingAddress",
				obj.getBillingAddress());
		// The row is matched by the contact's contactID, so the AccountContact's contactID must be
		// non-null.
		int result = database.update("AccountObject",values,"accountObjectID = '"+ obj.getContactID().toString() + "'", null);
		if(result>0){
			this.close();
			return this.getAccountObjectByID(obj.getContactID().toString());
		}else{
			this.close();
			return null;
		}
	}

	/**
	 * Returns contact links for an account, sorted by accountObjectName.
	 */
	public ArrayList<Object> getAccContactByAccID(String accid) {
		open();
		ArrayList<Object> listCon = new ArrayList<Object>();
		Cursor cursor = database.query("AccContact", null,
				"accountID = '" + accid + "'", null, null,
				null, "accountObjectName ASC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			listCon.add(cursorToAcccon(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		this.close();
		return listCon;
	}

	/**
	 * Copies columns by position into the properties named in tabacccontact. It then replaces the
	 * three ID properties with parsed GUIDs, so those columns must hold GUID text.
	 */
	private AccountContact cursorToAcccon(Cursor cursor) {
		AccountContact obj = new AccountContact();
		for (int i = 0; i < MySQLiteHelper.tabacccontact.length; i++) {
			CRMCommon.setProperty(obj,
					MySQLiteHelper.tabacccontact[i].trim().toString(),
					cursor.getString(i));
		}

		obj.setAccountID(Guid.fromString(cursor.getString(cursor
				.getColumnIndex("accountID"))));
		obj.setContactID(Guid.fromString(cursor.getString(cursor
				.getColumnIndex("contactID"))));
		obj.setAccountContactID(Guid.fromString(cursor.getString(cursor
				.getColumnIndex("accountContactID"))));
		return obj;
	}

	/**
	 * Inserts the link when its accountContactID is new and returns the same object.
	 */
	public AccountContact createAccContact(AccountContact obj) {
		open();
		Cursor cursor = database.query("AccContact", null,
				"accountContactID = '"
						+ obj.getAccountContactID().toString() + "'", null, null,
				null, null);
		if (cursor.getCount() == 0) {
			ContentValues values = new ContentValues();
			for (int i = 0; i < MySQLiteHelper.tabacccontact.length; i++) {
				String colName = MySQLiteHelper.tabacccontact[i].toString();
				String value = CRMCommon.getProperty(obj, colName)
						.toString();
				values.put(MySQLiteHelper.tabacccontact[i].trim().toString(),
						value);
			}
			database.insert("AccContact", null, values);
			this.close();
			return obj;
		} else {
			// When a duplicate is found, the method returns a new empty AccountContact, not null.
			return new AccountContact();
		}

	}

	/**
	 * Updates the row matched by accountContactID and returns the updated row count.
	 */
	public int UpdateAccountContact(AccountContact obj) {
		open();
		ContentValues values = new ContentValues();
		// The loop starts at index 2, so the first two tabacccontact columns are not written by
		// the update.
		for (int i = 2; i < MySQLiteHelper.tabacccontact.length; i++) {
			String colName = MySQLiteHelper.tabacccontact[i].toString();
			String value = CRMCommon.getProperty(obj, colName)
					.toString();
			values.put(MySQLiteHelper.tabacccontact[i].trim().toString(), value);
		}
		int result = database.update("AccContact", values,
				"accountContactID = '"
						+ obj.getAccountContactID().toString() + "'", null);
		this.close();
		return result;
	}

	/**
	 * Writes the category ID, name and code, without checking for an existing row.
	 */
	public InventoryCategory createInventoryCategory(InventoryCategory inv) {

		open();
		ContentValues values = new ContentValues();
		values.put("InventoryCategoryID", inv
				.getInventoryCategoryID().toString());
		values.put("InventoryCategoryName",
				inv.getInventoryCategoryName());
		values.put("misacode", inv.getMisaCode());
		database.insert("InventoryCategory", null, values);
		this.close();
		return inv;
	}

	/**
	 * Returns every inventory category, with no ORDER BY.
	 */
	public ArrayList<Object> getAllInventoryCategory() {
		open();
		ArrayList<Object> listIvt = new ArrayList<Object>();
		Cursor cursor = database.query("InventoryCategory",
				null, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			InventoryCategory ivt = cursorToInventoryCategory(cursor);
			listIvt.add(ivt);
			cursor.moveToNext();
		}
		cursor.close();
		this.close();

		return listIvt;
	}

	/**
	 * Reads columns by position: GUID, name, then the code at 2.
	 */
	private InventoryCategory cursorToInventoryCategory(Cursor cursor) {
		InventoryCategory ivt = new InventoryCategory();
		ivt.setInventoryCategoryID(Guid.fromString(cursor.getString(0)));
		ivt.setInventoryCategoryName(cursor.getString(1));
		ivt.setMisaCode(cursor.getString(2));
		return ivt;
	}

	/**
	 * Writes one sale process, without checking for an existing row.
	 */
	public SaleProcess createSaleProcess(SaleProcess sp) {
		open();
		ContentValues values = new ContentValues();
		values.put("SaleProcessID", sp.getSaleProcessID()
				.toString());
		values.put("isApply", sp.getApply());
		values.put("SaleProcessName", sp.getSaleProcessName());
		values.put("SortOrder", sp.getSortOrder());
		database.insert("SaleProcess", null, values);
		this.close();
		return sp;
	}

	/**
	 * Returns processes whose isApply equals the given value, ordered by SortOrder. The value is
	 * placed directly into the clause, so for example 1 gives "isApply = 1".
	 */
	public ArrayList<Object> getAllSalesProcess(Integer isApply) {
		open();
		ArrayList<Object> listSP = new ArrayList<Object>();
		Cursor cursor = database.query("SaleProcess", null,
				"isApply = " + isApply, null, null, null,
				"SortOrder ASC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			SaleProcess sp = cursorToSaleProcess(cursor);
			listSP.add(sp);
			cursor.moveToNext();
		}
		cursor.close();
		this.close();
		return listSP;

	}

	/**
	 * Reads the ID at column 0 and the name at column 2. Column 1 is not read.
	 */
	private SaleProcess cursorToSaleProcess(Cursor cursor) {
		SaleProcess sp = new SaleProcess();
		sp.setSaleProcessID(Guid.fromString(cursor.getString(0)));
		sp.setSaleProcessName(cursor.getString(2));
		return sp;
	}

	/**
	 * Writes one stage. RateComplete is stored as its toString() text, which cursorToSaleStage
	 * parses back with Double.valueOf.
	 */
	public SaleStage createSaleStage(SaleStage s) {
		open();
		ContentValues values = new ContentValues();
		values.put("SaleStageID", s.getSaleStageID().toString());
		values.put("SaleProcessID", s.getSaleProcessID().toString());
		values.put("SaleStageName", s.getSaleStageName());
		values.put("RateComplete", s.getRateComplete()
				.toString());
		values.put("SortOrder", s.getSortOrder());
		database.insert("SaleStage", null, values);
		this.close();
		return s;
	}

	/**
	 * Returns the stages of one process ordered by RateComplete ascending, then rotated by the
	 * step below.
	 */
	public ArrayList<Object> getAllSaleStage(String processID) {
		this.open();
		ArrayList<Object> listStage = new ArrayList<Object>();
		Cursor cursor = database.query("SaleStage", null,
				"SaleProcessID = '" + processID + "'",
				null, null, null, "RateComplete ASC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			SaleStage sp = cursorToSaleStage(cursor);
			listStage.add(sp);
			cursor.moveToNext();
		}
		cursor.close();
		this.close();

		// move the lowest-rate stage to the end of the list
		Object top;
		// The process must have at least one stage, because get(0) throws on an empty list. For
		// example, stages at rates 0, 20 and 100 come back as 20, 100, 0.
		top = listStage.get(0);
		listStage.remove(0);
		listStage.add(top);

		return listStage;
	}

	/**
	 * Reads columns by position: stage GUID, process GUID, name and rate text.
	 */
	private SaleStage cursorToSaleStage(Cursor cursor) {
		SaleStage s = new SaleStage();
		s.setSaleStageID(Guid.fromString(cursor.getString(0)));
		s.setSaleProcessID(Guid.fromString(cursor.getString(1)));
		s.setSaleStageName(cursor.getString(2));
		// Parses the stored rate text. A value written by createSaleStage as "50.0" reads back as
		// 50.0.
		s.setRateComplete(Double.valueOf(cursor.getString(3)));
		return s;
	}

	/**
	 * IDs are put only when non-null, so a unit without a parent has no parentID in the insert.
	 * The three flags are stored as given.
	 */
	public OrganizationUnit createOrgUnit(OrganizationUnit orgUnit) {
		open();
		ContentValues values = new ContentValues();
		if (orgUnit.getOrganizationUnitID() != null) {
			values.put("organizationUnitID", orgUnit.getOrganizationUnitID().toString());
		}
		if (orgUnit.getParentID() != null)
			values.put("parentID", orgUnit.getParentID()
					.toString());
		values.put("organizationUnitName", orgUnit.getOrganizationUnitName());
		values.put("misacode", orgUnit.getMISACode());
		values.put("isParent", orgUnit.getIsParent());
		values.put("isTopParent",orgUnit.isTopParent());
		values.put("isOrgTopLevel",orgUnit.isIsOrgTopLevel());
		database.insert("Organization",null, values);
		this.close();
		return orgUnit;
	}

	/**
	 * Overload for the JSON form of a unit, with the same null handling for IDs.
	 */
	public OrganizationUnitJSon createOrgUnit(OrganizationUnitJSon orgUnit) {
		open();
		ContentValues values = new ContentValues();
		if (orgUnit.getOrganizationUnitID() != null) {
			values.put("organizationUnitID", orgUnit.getOrganizationUnitID().toString());
		}
		if (orgUnit.getParentID() != null)
			values.put("parentID", orgUnit.getParentID()
					.toString());
		values.put("organizationUnitName", orgUnit.getOrganizationUnitName());
		values.put("misacode", orgUnit.getMISACode());
		values.put("isParent",orgUnit.isIsParent());
		// isTopParent is filled from isIsOrgTopLevel, the same value that is put into
		// isOrgTopLevel.
		values.put("isTopParent",orgUnit.isIsOrgTopLevel());
		values.put("isOrgTopLevel",orgUnit.isIsOrgTopLevel());
		database.insert("Organization",null, values);
		this.close();
		return orgUnit;
	}
	
	/**
	 * Returns the children of one parent, ordered by misacode.
	 */
	public ArrayList<Object> getOrganizationUnitByParrentID(String parentID) {
		open();
		ArrayList<Object> listOrg = new ArrayList<Object>();
		Cursor cursor = database.query("Organization", null,
				"parentID = '" + parentID + "'", null,
				null, null, "misacode ASC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			OrganizationUnit ivt = cursorToOrganizationUnit(cursor);
			listOrg.add(ivt);
			cursor.moveToNext();
		}

		cursor.close();
		this.close();
		return listOrg;
	}

	/**
	 * Scans every unit ordered by misacode and filters in memory by code prefix.
	 */
	public ArrayList<Object> getOrganizationUnitByParrentCode(String code) {
		open();
		ArrayList<Object> listOrg = new ArrayList<Object>();
		Cursor cursor = database.query("Organization", null,
				null, null, null, null, "misacode ASC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			OrganizationUnit ivt = cursorToOrganizationUnit(cursor);
			// Keeps codes that start with the given code but are not equal to it. For code "A/B",
			// this keeps "A/B/C" and "A/BX" and drops "A/B" itself.
			if (ivt.getMISACode().startsWith(code) && !ivt.getMISACode().equals(code))
			{
					listOrg.add(ivt);
			}
			cursor.moveToNext();
		}

		cursor.close();
		this.close();
		return listOrg;
	}
	/**
	 * Returns null when no unit has the ID, because mapping happens only if moveToFirst succeeds.
	 */
	public OrganizationUnit getOrganizationUnitByID(String orgID) {
		open();
		OrganizationUnit ivt = null;
		Cursor cursor = database.query("Organization", null,
				"organizationUnitID = '" + orgID + "'",
				null, null, null, null);
		if (cursor.moveToFirst()) {
			ivt = cursorToOrganizationUnit(cursor);
		}

		cursor.close();
		this.close();
		return ivt;
	}

	/**
	 * Returns units that count as top level, ordered by misacode.
	 */
	public ArrayList<Object> getOrganizationUnitTopParrent() {
		open();
		ArrayList<Object> listOrg = new ArrayList<Object>();
		ArrayList<OrganizationUnit> listOrgNew = new ArrayList<OrganizationUnit>();
		Cursor cursor = database.query("Organization", null,
				null, null, null, null, "misacode ASC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			OrganizationUnit ivt = cursorToOrganizationUnit(cursor);
			// The unit whose ID is the all-zero GUID is left out of the result.
			if(!ivt.getOrganizationUnitID().toString().equals("00000000-0000-0000-0000-000000000000")){
				// A unit qualifies when flagged isOrgTopLevel, or when its code splits on "/" into
				// at most three parts. For example, "A/B/C" qualifies and "A/B/C/D" does not.
				if(ivt.isIsOrgTopLevel() == true ||  (ivt.getMISACode()!=null && ivt.getMISACode().split("/").length<=3))
					listOrg.add(ivt);
			}
			listOrgNew.add(ivt);
			cursor.moveToNext();
		}

		cursor.close();
		this.close();
		listOrgNew.size();

		return listOrg;
	}
	/**
	 * Reads Organization columns by position 0 to 6: ID, parent ID, name, code, then three flags.
	 * Each flag is true only when the stored value is exactly 1.
	 */
	private OrganizationUnit cursorToOrganizationUnit(Cursor cursor) {
		OrganizationUnit orgUnit = new OrganizationUnit();
		if (cursor.getString(0) != null)
			orgUnit.setOrganizationUnitID(Guid.fromString(cursor.getString(0)));
		// A null parent column leaves parentID unset instead of being parsed.
		if (cursor.getString(1) != null
				&& Guid.fromString(cursor.getString(1)) != null)
			orgUnit.setParentID(Guid.fromString(cursor.getString(1)));
		orgUnit.setOrganizationUnitName(cursor.getString(2));
		orgUnit.setMISACode(cursor.getString(3));
		if (cursor.getInt(4) == 1)
			orgUnit.setIsParent(true);
		else
			orgUnit.setIsParent(false);
		if (cursor.getInt(5) == 1)
			orgUnit.setTopParent(true);
		else
			orgUnit.setTopParent(false);
		if (cursor.getInt(6) == 1)
			orgUnit.setIsOrgTopLevel(true);
		else
			orgUnit.setIsOrgTopLevel(false);
		return orgUnit;
	}

	/**
	 * Removes every row of the named table. The name is passed to delete unchanged.
	 */
	public void DeleteAllData(String tableName) {
		open();
		
		database.delete(tableName, null, null);
		this.close();
	}

	/**
	 * Searches four tables by reading every row and filtering in memory. Each display text and the
	 * search string are lower-cased and passed through replaceUnicode before a substring test.
	 * Hits are tagged by kind: 0 for leads, 1 for accounts, 2 for opportunities and 3 for orders.
	 */
	public ArrayList<Object> searchItemClient(String search) {
		open();
		ArrayList<Object> lstLead = new ArrayList<Object>();
		String[] col;
		Cursor cursor;
		col = new String[] { "leadID",
				"contactFullName",
				"accountName" };
		cursor = database.query("Lead", col, null, null,
				null, null, null);
		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Lead text joins the contact name and account name with ", ". For example, "le"
				// and "beta" give "le, beta", which matches a search for "e, b".
				String combineName = cursor.getString(1) + ", "
						+ cursor.getString(2);
				// Both sides are normalized the same way, so case and whatever replaceUnicode maps
				// do not affect a match.
				if (CRMCommon.replaceUnicode(combineName.toLowerCase()).contains(CRMCommon.replaceUnicode(search.toLowerCase()))) {
					SearchItem lead = new SearchItem(cursor.getString(0),
							combineName, 0, false);
					lstLead.add(lead);
				}
				cursor.moveToNext();
			}
			cursor.close();
		}

		col = new String[] { "accountObjectID",
				"accountObjectName",
				"isPersonal" };
		cursor = database.query("AccountObject", col, null,
				null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				String combineName = cursor.getString(1);
				if (CRMCommon.replaceUnicode(combineName.toLowerCase()).contains(CRMCommon.replaceUnicode(search.toLowerCase()))) {
					Boolean isIndividual = false;
					// isIndividual is true only when isPersonal is exactly 1.
					if (cursor.getInt(2) == 1)
						isIndividual = true;
					SearchItem acc = new SearchItem(cursor.getString(0),
							combineName, 1, isIndividual);
					lstLead.add(acc);
				}
				cursor.moveToNext();
			}
			cursor.close();
		}

		col = new String[] { "opportunityID",
				"opportunityName" };
		cursor = database.query("Opportunity", col, null,
				null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String combineName = cursor.getString(1);
				if (CRMCommon.replaceUnicode(combineName.toLowerCase()).contains(CRMCommon.replaceUnicode(search.toLowerCase()))) {
					SearchItem acc = new SearchItem(cursor.getString(0),
							combineName, 2, false);
					lstLead.add(acc);
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
		// Orders are matched on CustomerName and identified by RefID.
		col = new String[] { "RefID",
				"CustomerName" };
		cursor = database.query("OrderList", col, null, null,
				null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String combineName = cursor.getString(1);
				if (CRMCommon.replaceUnicode(combineName.toLowerCase()).contains(CRMCommon.replaceUnicode(search.toLowerCase()))) {
					SearchItem acc = new SearchItem(cursor.getString(0),
							combineName, 3, false);
					lstLead.add(acc);
				}
				cursor.moveToNext();
			}
			cursor.close();
		}

		this.close();
		return lstLead;
	}

	// ######ORDERS MANAGEMENT############
	private InventoryItemInfo convertCursorToInventoryItemInfo(Cursor cursor) {
		// Reads InventoryItemInfo columns by positions 1 to 8, skipping column 0.
		InventoryItemInfo inventoryItemInfo = new InventoryItemInfo();
		inventoryItemInfo.setExitsQuantity(cursor.getDouble(1));
		inventoryItemInfo.setSalePrice(cursor.getDouble(2));
		inventoryItemInfo.setTaxRate(cursor.getDouble(3));
		inventoryItemInfo.setInventoryItemCode(cursor.getString(4));
		inventoryItemInfo.setInventoryItemID(cursor.getString(5));
		inventoryItemInfo.setInventoryItemName(cursor.getString(6));
		// Column 7 holds the unit-conversion JSON written with Gson, which ParseJson rebuilds.
		inventoryItemInfo.setInventoryItemUnitConverts(new ParseJson().jsonToInventoryItemUnitConvertInfo(cursor.getString(7)));
		inventoryItemInfo.setUnit(cursor.getString(8));
		return inventoryItemInfo;
	}

	/**
	 * Maps every row. Advancing the cursor before adding is harmless because the object has
	 * already been read.
	 */
	public ArrayList<Object> getAllInventoryItemInfo() {
		open();
		ArrayList<Object> listObject = new ArrayList<Object>();
		Cursor cursor = database.query("InventoryItemInfo",
				null, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			InventoryItemInfo inventoryItemInfo = new InventoryItemInfo();
			inventoryItemInfo = convertCursorToInventoryItemInfo(cursor);
			cursor.moveToNext();
			listObject.add(inventoryItemInfo);
		}
		cursor.close();
		this.close();
		return listObject;
	}

	/**
	 * Inserts an item when its InventoryItemID is new. Returns the object for a positive row ID
	 * and null otherwise.
	 */
	public InventoryItemInfo createInventoryItemInfo(InventoryItemInfo obj) {
		open();
		Cursor cursor = database.query("InventoryItemInfo",
				null, "InventoryItemID = '"
						+ obj.getInventoryItemID().toString() + "'", null, null,
				null, null);
		if (cursor.getCount() == 0) {
			ContentValues values = new ContentValues();
			values.put("ExitsQuantity",
					obj.getExitsQuantity());
			values.put("SalePrice", obj.getSalePrice());
			values.put("TaxRate", obj.getTaxRate());
			for (int i = 0; i < MySQLiteHelper.InventoryItemInfoCols.length; i++) {
				String colName = MySQLiteHelper.InventoryItemInfoCols[i].toString();
				// Every listed column is copied as text, except the unit-conversion column, which
				// is stored as Gson JSON. A later put under a key already set replaces the numeric
				// value put above.
				if (!colName.contains("InventoryItemUnitConverts")) {
					String value = CRMCommon.getProperty(obj, colName).toString();
					values.put(MySQLiteHelper.InventoryItemInfoCols[i].trim().toString(), value);
				}
				else{
					values.put(colName, new Gson().toJson(obj.getInventoryItemUnitConverts()));
				}
			}
			
			long insertId = database.insert(
					"InventoryItemInfo", null, values);
			cursor.close();
			this.close();
			if (insertId > 0) {
				return obj;
			}
		}
		cursor.close();
		this.close();
		return null;
	}

	/**
	 * Inserts an order's full detail when its RefID is new. Returns the object for a positive row
	 * ID and null otherwise.
	 */
	public OrderInfo createOrderInfo(OrderInfo obj) {
		open();
		Cursor cursor = database.query("OrderInfo", null,
				"RefID = '" + obj.getRefID().toString()
						+ "'", null, null, null, null);
		if (cursor.getCount() == 0) {
			ContentValues values = new ContentValues();

			// Dates are stored as epoch milliseconds from Date.getTime(), and only when set.
			if (obj.getRefDate() != null)
				values.put("RefDate", obj.getRefDate().getTime());
			if (obj.getDeadlineDate() != null)
				values.put("DeadlineDate",
						obj.getDeadlineDate().getTime());
			if (obj.getDeliveryDate() != null)
				values.put("DeliveryDate", obj.getDeliveryDate().getTime());
			if (obj.getPostedDate() != null)
				values.put("PostedDate", obj.getPostedDate().getTime());

			values.put("IsForeignCurrency",
					obj.isIsForeignCurrency());
			values.put("ExchangeRate", obj.getExchangeRate());
			values.put("RevenueStatus", obj.getRevenueStatus());
			values.put("TotalAmount", obj.getTotalAmount());
			values.put("TotalAmountOC", obj.getTotalAmountOC());
			values.put("TotalDiscountAmount",
					obj.getTotalDiscountAmount());
			values.put("TotalDiscountAmountOC",
					obj.getTotalDiscountAmountOC());
			values.put("TotalSaleAmount", obj.getTotalSaleAmount());
			values.put("TotalSaleAmountOC",
					obj.getTotalSaleAmountOC());
			values.put("TotalVATAmount", obj.getTotalVATAmount());
			values.put("TotalVATAmountOC",
					obj.getTotalVATAmountOC());

			// OrderItems is stored as one JSON string, and every other OrderInfoCols column is
			// copied as text.
			for (int i = 0; i < MySQLiteHelper.OrderInfoCols.length; i++) {
				String colName = MySQLiteHelper.OrderInfoCols[i].toString();
				if (!colName.contains("OrderItems")) {
					String value = CRMCommon.getProperty(obj, colName).toString();
					values.put(MySQLiteHelper.OrderInfoCols[i].trim().toString(), value);
				}
				else{
					values.put(colName, new Gson().toJson(obj.getOrderItems()));
				}
			}

			long insertId = database.insert("OrderInfo", null, values);
			cursor.close();
			this.close();
			if (insertId > 0) {
				return obj;
			}
		}
		cursor.close();
		this.close();
		return null;
	}

	/**
	 * Inserts an order list row when its RefID is new. Returns the object for a positive row ID
	 * and null otherwise.
	 */
	public OrderObject createOrderList(OrderObject obj) {
		open();
		Cursor cursor = database.query("OrderList", null,
				"RefID = '" + obj.getRefID().toString()
						+ "'", null, null, null, null);
		if (cursor.getCount() == 0) {
			ContentValues values = new ContentValues();

			for (int i = 0; i < MySQLiteHelper.OrderCols.length; i++) {
				String colName = MySQLiteHelper.OrderCols[i].toString();
				String value = CRMCommon.getProperty(obj, colName).toString();
				values.put(MySQLiteHelper.OrderCols[i].trim().toString(), value);
			}

			// Dates and amounts are put after the text loop, so they replace any text value stored
			// under the same keys. Dates are stored as epoch milliseconds.
			if (obj.getCreatedDate() != null)
				values.put("CreatedDate", obj.getCreatedDate()
						.getTime());
			if (obj.getRefDate() != null)
				values.put("RefDate", obj.getRefDate().getTime());
			values.put("RevenueStatus", obj.getRevenueStatus());
			values.put("TotalAmount", obj.getTotalAmount());
			values.put("TotalAmountOC", obj.getTotalAmountOC());
			if (obj.getModifiedDate() != null)
				values.put("ModifiedDate", obj.getModifiedDate()
						.getTime());

			long insertId = database.insert("OrderList", null,
					values);
			cursor.close();
			this.close();
			if (insertId > 0) {
				return obj;
			}
		}
		cursor.close();
		this.close();
		return null;
	}

	/**
	 * Returns orders newest first. SQLite column names ignore case, so "modifiedDate" in the ORDER
	 * BY finds ModifiedDate.
	 */
	public ArrayList<Object> getAllOrderList() {
		open();
		ArrayList<Object> listObject = new ArrayList<Object>();

		Cursor cursor = database.query("OrderList", null,
				null, null, null, null, "modifiedDate DESC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			OrderObject orderObject = new OrderObject();

			orderObject = convertCursorToOrderObject(cursor);

			cursor.moveToNext();
			listObject.add(orderObject);
		}
		cursor.close();
		this.close();
		return listObject;
	}

	/**
	 * Rebuilds an order by column positions 1 to 26, so it depends on the OrderInfo table's column
	 * order. The cursor is read without a count check, so the RefID must exist.
	 */
	public OrderInfo getOrderInfoByID(String id) {
		open();
		Cursor cursor = database.query("OrderInfo", null,
				"RefID = '" + id + "'", null, null, null,
				null);
		OrderInfo obj = new OrderInfo();

		cursor.moveToFirst();

		// Stored milliseconds become a Date. A stored 0, which UpdateOrderInfo writes for a
		// missing date, is cleared back to null by the checks below.
		if (cursor.getString(1) != null)
			obj.setRefDate(new Date(cursor.getLong(1)));
		// Any value other than a stored 0 is converted with new Date. The getLong(2) == 0 check
		// further down then clears it to null when it reads as 0.
		if (cursor.getString(2) != null && cursor.getLong(2) == 0)
			obj.setDeadlineDate(null);
		else
			obj.setDeadlineDate(new Date(cursor.getLong(2)));
		if (cursor.getString(3) != null)
			obj.setDeliveryDate(new Date(cursor.getLong(3)));
		if (cursor.getLong(2) == 0)
			obj.setDeadlineDate(null);
		if (cursor.getLong(3) == 0)
			obj.setDeliveryDate(null);
		// The currency flag is true only when the stored value is exactly 1.
		obj.setIsForeignCurrency(cursor.getInt(4) == 1 ? true : false);
		obj.setExchangeRate(cursor.getDouble(5));
		obj.setRevenueStatus(cursor.getInt(6));

		obj.setTotalAmount(cursor.getDouble(7));
		obj.setTotalAmountOC(cursor.getDouble(8));
		obj.setTotalDiscountAmount(cursor.getDouble(9));
		obj.setTotalDiscountAmountOC(cursor.getDouble(10));
		obj.setTotalSaleAmount(cursor.getDouble(11));
		obj.setTotalSaleAmountOC(cursor.getDouble(12));
		obj.setTotalVATAmount(cursor.getDouble(13));
		obj.setTotalVATAmountOC(cursor.getDouble(14));

		obj.setContactID(cursor.getString(15));
		obj.setContactName(cursor.getString(16));
		obj.setCurrencyID(cursor.getString(17));
		obj.setCustomerID(cursor.getString(18));
		obj.setJournalMemo(cursor.getString(19));
		// Order items come back from the JSON written at create or update time.
		obj.setOrderItems(new ParseJson().jsonToArrOfOrderDetail(cursor.getString(20)));
		obj.setOrderStatusID(cursor.getString(21));

		obj.setRefID(cursor.getString(22));
		obj.setRefNo(cursor.getString(23));
		obj.setBillingAddress(cursor.getString(24));
		obj.setCustomerName(cursor.getString(25));

		if (cursor.getString(26) != null)
			obj.setPostedDate(new Date(cursor.getLong(26)));
		if (cursor.getLong(26) == 0)
			obj.setPostedDate(null);

		cursor.close();
		this.close();
		return obj;
	}

	/**
	 * Writes the same fields as createInventoryItemInfo to the row matched by InventoryItemID, and
	 * returns the updated row count.
	 */
	public int UpdateInventoryItemInfo(InventoryItemInfo obj) {
		open();
		ContentValues values = new ContentValues();
		values.put("ExitsQuantity", obj.getExitsQuantity());
		values.put("SalePrice", obj.getSalePrice());
		values.put("TaxRate", obj.getTaxRate());
		for (int i = 0; i < MySQLiteHelper.InventoryItemInfoCols.length; i++) {
			String colName = MySQLiteHelper.InventoryItemInfoCols[i].toString();
			if (!colName.contains("InventoryItemUnitConverts")) {
				String value = CRMCommon.getProperty(obj, colName).toString();
				values.put(MySQLiteHelper.InventoryItemInfoCols[i].trim().toString(), value);
			}
			else{
				values.put(colName, new Gson().toJson(obj.getInventoryItemUnitConverts()));
			}
		}
		
		// The ID is concatenated as given, so a null ID yields the clause text "InventoryItemID =
		// 'null'".
		int result = database.update("InventoryItemInfo", values,
				"InventoryItemID = '" + obj.getInventoryItemID() + "'",null);
		this.close();
		return result;
	}

	/**
	 * Writes the full order detail to the row matched by RefID and returns the updated row count.
	 */
	public int UpdateOrderInfo(OrderInfo obj) {
		open();
		ContentValues values = new ContentValues();

		if (obj.getRefDate() != null)
			values.put("RefDate", obj.getRefDate().getTime());
		// Unlike the create path, a null deadline, delivery or posted date is written as 0, which
		// getOrderInfoByID reads back as null. A null RefDate is left unchanged.
		if (obj.getDeadlineDate() != null)
			values.put("DeadlineDate", obj.getDeadlineDate()
					.getTime());
		else
			values.put("DeadlineDate", 0);
		if (obj.getDeliveryDate() != null)
			values.put("DeliveryDate", obj.getDeliveryDate()
					.getTime());
		else
			values.put("DeliveryDate", 0);
		if (obj.getPostedDate() != null)
			values.put("PostedDate", obj.getPostedDate().getTime());
		else
			values.put("PostedDate", 0);

		values.put("IsForeignCurrency",
				obj.isIsForeignCurrency());
		values.put("ExchangeRate", obj.getExchangeRate());
		values.put("RevenueStatus", obj.getRevenueStatus());
		values.put("TotalAmount", obj.getTotalAmount());
		values.put("TotalAmountOC", obj.getTotalAmountOC());
		values.put("TotalDiscountAmount",
				obj.getTotalDiscountAmount());
		values.put("TotalDiscountAmountOC",
				obj.getTotalDiscountAmountOC());
		values.put("TotalSaleAmount", obj.getTotalSaleAmount());
		values.put("TotalSaleAmountOC",
				obj.getTotalSaleAmountOC());
		values.put("TotalVATAmount", obj.getTotalVATAmount());
		values.put("TotalVATAmountOC",
				obj.getTotalVATAmountOC());

		for (int i = 0; i < MySQLiteHelper.OrderInfoCols.length; i++) {
			String colName = MySQLiteHelper.OrderInfoCols[i].toString();
			if (!colName.contains("OrderItems")) {
				String value = CRMCommon.getProperty(obj, colName).toString();
				values.put(MySQLiteHelper.OrderInfoCols[i].trim().toString(), value);
			}
			else{
				values.put(colName, new Gson().toJson(obj.getOrderItems()));
			}
		}
		// Returns the number of rows updated, which is 0 when the RefID is unknown.
		int result = database.update("OrderInfo", values,
				"RefID = '" + obj.getRefID() + "'", null);
		this.close();
		return result;
	}

	/**
	 * Writes the same fields as createOrderList to the row matched by RefID, and returns the
	 * updated row count.
	 */
	public int UpdateOrderList(OrderObject obj) {
		open();
		ContentValues values = new ContentValues();

		for (int i = 0; i < MySQLiteHelper.OrderCols.length; i++) {
			String colName = MySQLiteHelper.OrderCols[i].toString();
			String value = CRMCommon.getProperty(obj, colName).toString();
			values.put(MySQLiteHelper.OrderCols[i].trim().toString(), value);
		}

		if (obj.getCreatedDate() != null)
			values.put("CreatedDate", obj.getCreatedDate()
					.getTime());
		if (obj.getRefDate() != null)
			values.put("RefDate", obj.getRefDate().getTime());
		values.put("RevenueStatus", obj.getRevenueStatus());
		values.put("TotalAmount", obj.getTotalAmount());
		values.put("TotalAmountOC", obj.getTotalAmountOC());
		if (obj.getModifiedDate() != null)
			values.put("ModifiedDate", obj.getModifiedDate()
					.getTime());

		int result = database.update("OrderList", values,
				"RefID = '" + obj.getRefID() + "'", null);
		this.close();
		return result;
	}

	/**
	 * Returns the number of item rows deleted.
	 */
	public int deleteInventoryItemInfo(String id) {
		open();
		int result = database.delete("InventoryItemInfo",
				"InventoryItemID = '" + id + "'", null);

		this.close();
		return result;
	}

	/**
	 * Returns the number of order detail rows deleted.
	 */
	public int deleteOrderInfo(String id) {
		open();
		int result = database.delete("OrderInfo",
				"RefID = '" + id + "'", null);

		this.close();
		return result;
	}

	/**
	 * Returns the number of order list rows deleted.
	 */
	public int deleteOrderList(String id) {
		open();
		int result = database.delete("OrderList",
				"RefID = '" + id + "'", null);

		this.close();
		return result;
	}

	/**
	 * Inserts a status unless its OrderStatusID exists. Returns it for a positive row ID and null
	 * otherwise.
	 */
	public OrderStatus createOrderStatus(OrderStatus obj) {
		open();
		Cursor cursor = database.query("OrderStatus", null,
				"OrderStatusID = '"
						+ obj.getOrderStatusID() + "'", null, null, null, null);
		if (cursor.getCount() == 0) {
			ContentValues values = new ContentValues();

			values.put("OrderStatusID", obj.getOrderStatusID());
			values.put("OrderStatusName",
					obj.getOrderStatusName());
			values.put("SortOrder", obj.getSortOrder());

			long insertId = database.insert("OrderStatus", null,
					values);
			cursor.close();
			this.close();
			if (insertId > 0) {
				return obj;
			}
		}
		cursor.close();

		this.close();
		return null;
	}

	/**
	 * Inserts a currency unless its CurrencyID exists. Returns it for a positive row ID and null
	 * otherwise.
	 */
	public CCYInfo createCCYInfo(CCYInfo obj) {
		open();
		Cursor cursor = database.query("CCYInfo", null,
				"CurrencyID = '"
						+ obj.getCurrencyID() + "'", null, null, null, null);
		if (cursor.getCount() == 0) {
			ContentValues values = new ContentValues();

			values.put("CurrencyID", obj.getCurrencyID());
			values.put("CurrencyName",
					obj.getCurrencyName());
			values.put("ExchangeRate",
					obj.getSortOrder());
			values.put("ExchangeRateOperator",
					obj.getExchangeRate());
			values.put("SortOrder", obj.getSortOrder());

			long insertId = database.insert("CCYInfo", null,
					values);
			cursor.close();
			this.close();
			if (insertId > 0) {
				return obj;
			}
		}
		cursor.close();
		this.close();
		return null;
	}

	/**
	 * Returns every currency, reading columns 0 to 4 by position.
	 */
	public ArrayList<CCYInfo> getAllCCYInfo() {
		open();

		ArrayList<CCYInfo> listObject = new ArrayList<CCYInfo>();
		Cursor cursor = database.query("CCYInfo", null, null,
				null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CCYInfo obj = new CCYInfo();

			obj.setCurrencyID(cursor.getString(0));
			obj.setCurrencyName(cursor.getString(1));
			obj.setExchangeRate(cursor.getDouble(2));
			// The operator flag is true only when the stored value is exactly 1.
			obj.setExchangeRateOperator(cursor.getInt(3) == 1 ? true : false);
			obj.setSortOrder(cursor.getInt(4));

			cursor.moveToNext();
			listObject.add(obj);
		}
		cursor.close();
		this.close();
		return listObject;
	}

	/**
	 * Reads columns 1 to 3 and skips column 0, so the status ID comes from the second column of
	 * the table.
	 */
	public ArrayList<OrderStatus> getAllOrderStatus() {
		open();
		ArrayList<OrderStatus> listObject = new ArrayList<OrderStatus>();
		Cursor cursor = database.query("OrderStatus", null,
				null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			OrderStatus obj = new OrderStatus();

			obj.setOrderStatusID(cursor.getString(1));
			obj.setOrderStatusName(cursor.getString(2));
			obj.setSortOrder(cursor.getInt(3));

			cursor.moveToNext();
			listObject.add(obj);
		}
		cursor.close();
		this.close();
		return listObject;
	}

	/**
	 * Reads the same positions as getAllOrderStatus. The cursor is read without a count check, so
	 * the ID must exist.
	 */
	public OrderStatus getOrderStatusByID(String id) {
		open();
		Cursor cursor = database.query("OrderStatus", null,
				"OrderStatusID = '" + id + "'", null,
				null, null, null);
		OrderStatus obj = new OrderStatus();

		cursor.moveToFirst();

		obj.setOrderStatusID(cursor.getString(1));
		obj.setOrderStatusName(cursor.getString(2));
		obj.setSortOrder(cursor.getInt(3));

		cursor.close();
		this.close();
		return obj;
	}

	/**
	 * Reads OrderList columns 1 to 14 by position. Dates are epoch milliseconds, and only
	 * CreatedDate is skipped when null.
	 */
	private OrderObject convertCursorToOrderObject(Cursor cursor) {
		OrderObject orderObject = new OrderObject();
		if (cursor.getString(1) != null)
			orderObject.setCreatedDate(new Date(cursor.getLong(1)));
		// RefDate and ModifiedDate are converted without a null check, so a row is expected to
		// carry both.
		orderObject.setRefDate(new Date(cursor.getLong(2)));
		orderObject.setRevenueStatus(cursor.getInt(3));
		orderObject.setTotalAmount(cursor.getDouble(4));
		orderObject.setTotalAmountOC(cursor.getDouble(5));
		orderObject.setModifiedDate(new Date(cursor.getLong(6)));
		orderObject.setContactName(cursor.getString(7));
		orderObject.setCreatedBy(cursor.getString(8));
		orderObject.setCurrencyID(cursor.getString(9));
		orderObject.setCustomerName(cursor.getString(10));
		orderObject.setOrderStatusName(cursor.getString(11));
		orderObject.setOwnerID(cursor.getString(12));
		orderObject.setRefID(cursor.getString(13));
		orderObject.setRefNo(cursor.getString(14));

		return orderObject;
	}

	/**
	 * Searches OrderList in memory. Each hit is tagged 0 and keyed by the ContactName in column 0.
	 */
	public ArrayList<Object> searchOrderClient(String search) {
		open();
		ArrayList<Object> listObject = new ArrayList<Object>();
		String[] col;
		Cursor cursor;

		col = new String[] { "ContactName",
				"CreatedBy",
				"CurrencyID",
				"CustomerName",
				"OrderStatusName" };
		cursor = database.query("OrderList", col, null, null,
				null, null, null);
		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				// The match text joins CreatedBy, CurrencyID, CustomerName, OrderStatusName and
				// ContactName with ", ". A search for a currency code therefore matches every
				// order in that currency.
				String combineName = cursor.getString(1) + ", "
						+ cursor.getString(2) + ", " + cursor.getString(3) + ", "
						+ cursor.getString(4) + ", " + cursor.getString(0);
				if (CRMCommon.replaceUnicode(combineName.toLowerCase()).contains(CRMCommon.replaceUnicode(search.toLowerCase()))) {
					SearchItem lead = new SearchItem(cursor.getString(0),
							combineName, 0, false);
					listObject.add(lead);
				}
				cursor.moveToNext();
			}
			cursor.close();
		}

		return listObject;
	}

	/**
	 * Maps the first row for the RefID through convertCursorToOrderObject. The ID is expected to
	 * exist, since the count is not checked.
	 */
	public OrderObject getOrderObjectById(String id) {
		open();
		Cursor cursor = database.query("OrderList", null,
				"RefID = '" + id + "'", null, null, null,
				null);
		OrderObject orderObject = new OrderObject();
		cursor.moveToFirst();
		orderObject = convertCursorToOrderObject(cursor);

		cursor.close();
		this.close();
		return orderObject;
	}

}
