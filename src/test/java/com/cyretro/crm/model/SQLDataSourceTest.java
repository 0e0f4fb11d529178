/*
 * Exercises SQLDataSource inside a Robolectric application. Each test writes model objects through
 * the create methods and reads them back through the full-list, "my" and by-ID queries. Records
 * are keyed by GUIDs built from small integers by g. Owner IDs 101 and 102 split each set, so a
 * "my" query for 101 must return exactly one of two. The assertions pin down list order, duplicate
 * handling, and the round trip of dates, flags, numbers and Vietnamese text.
 */
package com.cyretro.crm.model;

import static org.junit.Assert.*;

import com.cyretro.crm.common.CRMCommon;

import java.util.Date;

import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.odata4j.core.Guid;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The records the data load (LoginActivity.CreateDatabase_LoadData) writes, read back as the screens read them. */
@RunWith(RobolectricTestRunner.class)
public class SQLDataSourceTest {
    /**
     * A new instance is made for each test method, and the counts below assume that every test
     * starts with empty tables.
     */
    private final SQLDataSource db = new SQLDataSource(RuntimeEnvironment.getApplication());
    /**
     * One fixed date and time, so equality after a round trip shows that the full date and time
     * were kept.
     */
    private static final LocalDateTime DAY = new LocalDateTime(2024, 3, 15, 9, 30);

    /**
     * Pads n into the twelve digits of the last GUID group, so g(101) gives
     * 00000000-0000-0000-0000-000000000101 and every small number gives a distinct ID.
     */
    private static Guid g(int n) {
        return Guid.fromString(String.format("00000000-0000-0000-0000-%012d", n));
    }

    @Test
    public void usersOrganisationsAndPrefixes() {
        // Both users belong to organisation unit g(9), and each is created twice.
        for (int i = 1; i <= 2; i++) {
            Aspnet_membership u = new Aspnet_membership();
            u.setUserId(g(i));
            u.setUserName("user" + i);
            u.setFullName("Nhân viên " + i);
            u.setLastName(i == 1 ? "Tran" : "Le");
            u.setOrganizationUnitID(g(9));
            u.setModifiedDate(DAY);
            // createUser returns non-null for a new user and null when the same user ID is written
            // again, so the second call checks that duplicates are turned away.
            assertNotNull(db.createUser(u));
            assertNull(db.createUser(u));
        }
        // The second user is expected first even though it was written last, so getAllUser does
        // not return rows in insertion order.
        assertEquals("user2", ((Aspnet_membership) db.getAllUser().get(0)).getUserName());
        // The lookup takes the GUID as a string, while the getters return Guid values.
        Aspnet_membership u = db.getUserByID(g(1).toString());
        assertEquals("Nhân viên 1", u.getFullName());
        assertEquals(g(1), u.getUserId());
        assertEquals(g(9), u.getOrganizationUnitID());
        assertEquals(DAY, u.getModifiedDate());

        // The three units form a chain: the first has no parent, the second's parent is the first,
        // and the third sits under the second with a multi-level code.
        String[][] orgs = { { "00000000-0000-0000-0000-000000000000", null, "/" },
                { g(10).toString(), "00000000-0000-0000-0000-000000000000", "/1/" },
                { g(11).toString(), g(10).toString(), "/1/2/3/4/" } };
        for (String[] o : orgs) {
            OrganizationUnitJSon org = new OrganizationUnitJSon();
            org.setOrganizationUnitID(o[0]);
            org.setParentID(o[1]);
            org.setMISACode(o[2]);
            org.setOrganizationUnitName("Unit " + o[2]);
            // Only the "/1/" unit is flagged as top level, and getOrganizationUnitTopParrent is
            // expected to return that one unit (g(10)) rather than the parentless first row.
            org.setIsOrgTopLevel(o[2].equals("/1/"));
            db.createOrgUnit(org);
        }
        assertEquals(1, db.getOrganizationUnitTopParrent().size());
        assertEquals(g(10), ((OrganizationUnit) db.getOrganizationUnitTopParrent().get(0)).getOrganizationUnitID());
        // Of the three codes, exactly one unit is expected for the parent code "/1/".
        assertEquals(1, db.getOrganizationUnitByParrentCode("/1/").size());
        OrganizationUnit child = db.getOrganizationUnitByID(g(11).toString());
        // ParentID is set as a string on the JSON object and read back as a Guid on
        // OrganizationUnit.
        assertEquals(g(10), child.getParentID());
        assertEquals("Unit /1/2/3/4/", child.getOrganizationUnitName());

        // Prefixes are stored as type 0 and titles as type 1. The expected counts, 6 and 15, are
        // the sizes of the two CRMCommon lists, and the first prefix read back is "Ông" with tag
        // "1".
        for (Object o : CRMCommon.intPrefix()) db.createObjectSystem((ObjectSystem) o);
        for (Object o : CRMCommon.intTitle()) db.createObjectSystem((ObjectSystem) o);
        assertEquals(6, db.getObjectSystemByType(0).size());
        ObjectSystem first = (ObjectSystem) db.getObjectSystemByType(0).get(0);
        assertEquals("Ông", first.getName());
        assertEquals("1", first.getTag());
        assertEquals(15, db.getObjectSystemByType(1).size());
    }

    @Test
    public void leadsCampaignsContractsAndPoolsSplitMineFromAll() {
        // Each pass writes one lead, campaign, contract and pool owned by g(100+i), so owner
        // g(101) has exactly one of each. Modified dates are DAY+i, which makes item 2 the more
        // recent.
        for (int i = 1; i <= 2; i++) {
            Lead l = new Lead();
            l.setLeadID(g(i));
            l.setOwnerID(g(100 + i));
            l.setContactFullName("Lead " + i);
            l.setAccountName("Cty " + i);
            l.setContactGender(1);
            l.setContactTitle("Giám đốc");
            l.setContactBirthDate(DAY);
            l.setModifiedDate(DAY.plusDays(i));
            db.createLead(l);

            Campaign c = new Campaign();
            c.setCampaignID(g(10 + i));
            c.setOwnerID(g(100 + i));
            c.setCampaignName("Camp " + i);
            c.setStartDate(DAY);
            c.setEndDate(DAY.plusMonths(1));
            db.createCampaign(c);

            Contract k = new Contract();
            k.setContractID(g(20 + i));
            k.setOwnerID(g(100 + i));
            k.setContractNo("HD" + i);
            k.setContractSubject("Subject " + i);
            k.setCustomerName("Cty " + i);
            k.setContractAmount(1500.5);
            k.setEffectiveDate(DAY);
            k.setModifiedDate(DAY.plusDays(i));
            db.createContract(k);

            OpportunityPool p = new OpportunityPool();
            p.setOpportunityPoolID(g(30 + i));
            p.setOwnerID(g(100 + i));
            p.setAssignedID(g(100 + i));
            p.setPoolContent("Pool " + i);
            p.setCreatedDate(DAY);
            p.setModifiedDate(DAY.plusDays(i));
            p.setStatus(2);
            db.createPool(p);
        }
        // The "my" queries take the owner ID as a string.
        String me = g(101).toString();

        assertEquals(2, db.getAllLead().size());
        assertEquals(1, db.getMyLead(me).size());
        assertEquals("Lead 1", ((Lead) db.getMyLead(me).get(0)).getContactFullName());
        // No titles are written directly, yet one type-1 entry exists. Creating the leads recorded
        // their shared title "Giám đốc" once, not once per lead.
        assertEquals(1, db.getObjectSystemByType(1).size());
        Lead l = db.GetLeadByID(g(2).toString());
        assertEquals("Cty 2", l.getAccountName());
        // Gender is set as an int and comes back boxed, which is why Integer.valueOf is used.
        assertEquals(Integer.valueOf(1), l.getContactGender());
        assertEquals(DAY, l.getContactBirthDate());

        assertEquals(2, db.getAllCampaign().size());
        Campaign c = (Campaign) db.getMyCampaign(me).get(0);
        assertEquals("Camp 1", c.getCampaignName());
        assertEquals(DAY, c.getStartDate());
        assertEquals(DAY.plusMonths(1), c.getEndDate());

        assertEquals(2, db.getAllContract().size());
        assertEquals("Subject 1", ((Contract) db.getMyContract(me).get(0)).getContractSubject());
        Contract k = db.getContractByID(g(21).toString());
        assertEquals("HD1", k.getContractNo());
        // The amount, set as the double 1500.5, is read back as the string "1500.5".
        assertEquals("1500.5", k.getContractAmount());
        assertEquals(DAY, k.getEffectiveDate());

        // Pool 2, modified one day after Pool 1, is expected first in the full list.
        assertEquals("Pool 2", ((OpportunityPool) db.getAllPool().get(0)).getPoolContent());
        assertEquals(1, db.getMyPool(me).size());
        OpportunityPool p = db.GetPoolByID(g(31).toString());
        assertEquals(Integer.valueOf(2), p.getStatus());
        assertEquals(g(101), p.getAssignedID());
        assertEquals(DAY, p.getCreatedDate());
    }

    @Test
    public void customersAndOpportunities() {
        // Both opportunities name customer g(1) but have different owners; only account 1 is
        // personal.
        for (int i = 1; i <= 2; i++) {
            AccountObject a = new AccountObject();
            a.setAccountObjectID(g(i));
            a.setOwnerID(g(100 + i));
            a.setAccountObjectName("Khách " + i);
            a.setAccountObjectCode("KH" + i);
            a.setTel("090" + i);
            a.setIsPersonal(i == 1);
            a.setGender(1);
            a.setBirthDate(DAY);
            a.setModifiedDate(DAY.plusDays(i));
            db.createAccount(a);

            Opportunity o = new Opportunity();
            o.setOpportunityID(g(10 + i));
            o.setCustomerID(g(1));
            o.setOwnerID(g(100 + i));
            o.setSaleProcessID(g(20));
            o.setOpportunityStageID(g(21));
            o.setOpportunityName("Cơ hội " + i);
            o.setProbability(30);
            o.setAmount(1000);
            o.setExpectedDate(DAY);
            o.setModifiedDate(DAY.plusDays(i));
            db.createOpportunity(o);
        }
        String me = g(101).toString();

        // Khách 2, modified a day later, is expected first.
        assertEquals("Khách 2", ((AccountObject) db.getAllAccountingObject().get(0)).getAccountObjectName());
        AccountObject mine = (AccountObject) db.getMyAccountingObject(me).get(0);
        assertEquals(1, db.getMyAccountingObject(me).size());
        assertEquals("0901", mine.getTel());
        // IsPersonal round-trips both ways: true for account 1 and false for account 2.
        assertTrue(mine.getIsPersonal());
        AccountObject a = db.getAccountObjectByID(g(2).toString());
        assertEquals("KH2", a.getAccountObjectCode());
        assertFalse(a.getIsPersonal());
        assertEquals(Integer.valueOf(1), a.getGender());
        assertEquals(DAY, a.getBirthDate());

        assertEquals("Cơ hội 2", ((Opportunity) db.getAllOpportunity().get(0)).getOpportunityName());
        Opportunity mineOpp = (Opportunity) db.getMyOpportunity(me).get(0);
        assertEquals(1, db.getMyOpportunity(me).size());
        // Probability is set as the int 30 and read back as "30"; the amount 1000 is likewise read
        // as "1000".
        assertEquals("30", mineOpp.getProbability());
        Opportunity o = db.GetOpportunityByID(g(12).toString());
        assertEquals("1000", o.getAmount());
        assertEquals(g(1), o.getCustomerID());
        assertEquals(DAY, o.getExpectedDate());
        // Both opportunities share customer g(1), so the by-customer query returns both, whatever
        // their owner.
        assertEquals(2, db.getOpportunityByCusID(g(1).toString()).size());
    }

    @Test
    public void processesStagesOrdersAndCategories() {
        for (int i = 1; i <= 3; i++) { // every process unapplied, then the user's own applied
            SaleProcess sp = new SaleProcess();
            // Passes 1 and 2 write processes g(1) and g(2) unapplied. Pass 3 writes g(2) again
            // with apply set, which must replace the earlier row rather than add a third.
            sp.setSaleProcessID(g(Math.min(i, 2)));
            sp.setSaleProcessName("Quy trình " + Math.min(i, 2));
            sp.setSortOrder(i);
            sp.setApply(i == 3);
            db.createSaleProcess(sp);
        }
        // Argument 0 returns both processes, applied or not. Argument 1 returns only g(2), which
        // also shows that the rewrite updated it in place.
        assertEquals(2, db.getAllSalesProcess(0).size());
        assertEquals(1, db.getAllSalesProcess(1).size());
        assertEquals("Quy trình 2", ((SaleProcess) db.getAllSalesProcess(1).get(0)).getSaleProcessName());

        // Stages are written with rates 60, 0, 30 and expected back as 30, 60, 0: ascending by
        // rate, with the zero-rate stage last.
        double[] rates = { 60.0, 0.0, 30.0 };
        for (int i = 0; i < rates.length; i++) {
            SaleStage s = new SaleStage();
            s.setSaleStageID(g(10 + i));
            s.setSaleProcessID(g(2));
            s.setSaleStageName("Rate " + rates[i]);
            s.setRateComplete(rates[i]);
            db.createSaleStage(s);
        }
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) shown[i] = ((SaleStage) db.getAllSaleStage(g(2).toString()).get(i)).getSaleStageName();
        assertArrayEquals(new String[] { "Rate 30.0", "Rate 60.0", "Rate 0.0" }, shown);

        for (int i = 1; i <= 2; i++) {
            OrderStatus st = new OrderStatus();
            st.setOrderStatusID("S" + i);
            st.setOrderStatusName("Status " + i);
            st.setSortOrder(i);
            db.createOrderStatus(st);
            // The same status is written twice per pass, and the total below is still 2, so a
            // repeated ID adds no row.
            db.createOrderStatus(st);

            OrderObject ord = new OrderObject();
            ord.setRefID(g(20 + i).toString());
            ord.setRefNo("DH" + i);
            ord.setCustomerName("Cty " + i);
            ord.setOrderStatusName("Status " + i);
            ord.setTotalAmount(100.5 * i);
            // Dates are whole days after the epoch (86,400,000 ms each), so order 2 is the later
            // one and is expected first in getAllOrderList.
            ord.setRefDate(new Date(86400000L * i));
            ord.setModifiedDate(new Date(86400000L * i));
            db.createOrderList(ord);
        }
        assertEquals(2, db.getAllOrderStatus().size());
        assertEquals("Status 2", db.getOrderStatusByID("S2").getOrderStatusName());
        assertEquals("DH2", ((OrderObject) db.getAllOrderList().get(0)).getRefNo());
        OrderObject ord = db.getOrderObjectById(g(21).toString());
        assertEquals("Cty 1", ord.getCustomerName());
        // A delta of 0 works because 100.5 is stored and read back as the same double.
        assertEquals(100.5, ord.getTotalAmount(), 0);
        assertEquals(new Date(86400000L), ord.getRefDate());

        InventoryCategory cat = new InventoryCategory();
        cat.setInventoryCategoryID(g(30));
        cat.setInventoryCategoryName("Hàng hóa");
        cat.setMisaCode("/30/");
        db.createInventoryCategory(cat);
        // The only category is read back through the full list to check its GUID, name and code.
        InventoryCategory back = (InventoryCategory) db.getAllInventoryCategory().get(0);
        assertEquals(g(30), back.getInventoryCategoryID());
        assertEquals("Hàng hóa", back.getInventoryCategoryName());
        assertEquals("/30/", back.getMisaCode());
    }
}
