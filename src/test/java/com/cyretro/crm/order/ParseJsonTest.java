/*
 * Feeds ParseJson hand-written JSON strings and checks the model objects it builds. The first test
 * covers a list of statuses, a list of orders with day-first dates, an account with a GUID id and
 * a birth date, and one order object with nested items and unit conversions. The second test
 * round-trips a list serialized by Gson and checks that a Gson null gives null. It also checks
 * that text which is not a JSON array makes jsonToWinlostReason throw JSONException.
 */
package com.cyretro.crm.order;

import static org.junit.Assert.*;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.OrderInfo;
import com.cyretro.crm.model.OrderObject;
import com.cyretro.crm.model.OrderStatus;
import com.cyretro.crm.model.OriginOpp;
import com.google.gson.Gson;

import java.util.Collections;

import org.joda.time.LocalDateTime;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.odata4j.core.Guid;
import org.robolectric.RobolectricTestRunner;

/** The order service's bare JSON replies (server.md §3.1) and the lists cached from them. */
@RunWith(RobolectricTestRunner.class)
public class ParseJsonTest {
    /**
     * JUnit 4 creates a new test instance for each method, so each test gets its own parser.
     */
    private final ParseJson parser = new ParseJson();

    @Test
    public void repliesWithWcfDatesAndGuids() throws Exception {
        OrderStatus st = parser.jsonToOrderStatusInfo(
                "[{\"OrderStatusID\":\"S1\",\"OrderStatusName\":\"Chưa thực hiện\",\"SortOrder\":2}]").get(0);
        assertEquals("Chưa thực hiện", st.getOrderStatusName());
        assertEquals(2, st.getSortOrder());

        // Dates arrive as day/month/year text, with a time added for ModifiedDate. The parsed
        // values must equal what CRMCommon.getDateFromServer gives for the same text.
        OrderObject o = parser.jsonToOrderObject("[{\"RefID\":\"r1\",\"RefNo\":\"DH1\",\"TotalAmount\":1500.5,"
                + "\"RefDate\":\"25/12/2020\",\"ModifiedDate\":\"25/12/2020 10:30:00\"}]").get(0);
        assertEquals("DH1", o.getRefNo());
        assertEquals(CRMCommon.getDateFromServer("25/12/2020"), o.getRefDate());
        assertEquals(CRMCommon.getDateFromServer("25/12/2020 10:30:00"), o.getModifiedDate());

        String id = "6f1c2a3b-0000-4000-8000-000000000001";
        // The cast is needed because the list jsonToAccountObject returns has a wider element type
        // than AccountObject.
        AccountObject a = (AccountObject) parser.jsonToAccountObject("[{\"AccountObjectID\":\"" + id
                + "\",\"AccountObjectName\":\"Cty An\",\"IsPersonal\":true,\"BirthDate\":\"01/02/1990\"}]").get(0);
        // The id text must come back as an odata4j Guid equal to one parsed from the same string.
        assertEquals(Guid.fromString(id), a.getAccountObjectID());
        assertEquals("Cty An", a.getAccountObjectName());
        assertTrue(a.getIsPersonal());
        // 01/02/1990 is read day first: the first of February at midnight, not the second of
        // January.
        assertEquals(new LocalDateTime(1990, 2, 1, 0, 0), a.getBirthDate());

        // Unlike the other replies this one is a single object, not an array, with items nested in
        // it and unit conversions nested in each item.
        OrderInfo info = parser.jsonToOrderInfo("{\"RefNo\":\"DH1\",\"OrderItems\":[{\"InventoryItemName\":\"Máy in\","
                + "\"Quantity\":2,\"InventoryItemUnitConverts\":[{\"UnitConvert\":\"Hộp\"}]}]}");
        assertEquals("Máy in", info.getOrderItems().get(0).getInventoryItemName());
        assertEquals("Hộp", info.getOrderItems().get(0).getInventoryItemUnitConverts().get(0).getUnitConvert());
    }

    @Test
    public void cachedListsReadBackAndBadTextIsJsonException() throws Exception {
        OriginOpp origin = new OriginOpp();
        origin.setOriginID("O1");
        origin.setOriginName("Website");
        origin.setInactive(true);
        // Gson writes the list as JSON text, and parsing it back must keep both the name and the
        // inactive flag.
        OriginOpp back = parser.jsonToOriginOpp(new Gson().toJson(Collections.singletonList(origin))).get(0);
        assertEquals("Website", back.getOriginName());
        assertTrue(back.isInactive());
        // Gson turns null into the text null, and this parser must return null for it rather than
        // an empty list.
        assertNull(parser.jsonToInventoryItemUnitConvertInfo(new Gson().toJson(null)));

        // An HTML page and a JSON object that is not an array must both be rejected.
        for (String bad : new String[] { "<html>Server Error</html>", "{\"Result\":false}" }) {
            try {
                parser.jsonToWinlostReason(bad);
                // If the call returns instead of throwing, fail names the input that got through.
                fail(bad);
            } catch (JSONException expected) {
            }
        }
    }
}
