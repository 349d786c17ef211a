/*
 * Runs the adjust bill operations through OpRun on JSON fixtures and checks the stored bills,
 * errors and cube cells that come back. Each case fills one bill template with an id, a status
 * code and detail rows. The surrounding input carries bail organisation rows, the reduce bill
 * setting, the unaudit parameter and two cube cells matching the two detail rows.
 */
package kd.epm.eb.opplugin.Adjust;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

import kd.epm.eb.opplugin.OpRun;

class AdjustBillOpTest {
    /**
     * The %d is the bill id, the first %s its status code (A, B or C) and the second its detail
     * rows; the handler 7 is also the input's user.
     */
    private static final String BILL = """
            {"id": %d, "model": {"id": 1}, "billtype": "BT1", "billstatus": "%s", "version": {"id": 2, "number": "V1"},
             "currency": {"id": 5, "number": "CNY"}, "applier": {"id": 9}, "handler": 7, "adjdetailentity": %s}""";
    /**
     * Two rows: E1 with customdim1 X1 and value 100.5, and E2 without a custom dimension and value
     * 20, both on account A1.
     */
    private static final String ROWS = """
            [{"entity": {"id": 11, "number": "E1"}, "account": {"id": 12, "number": "A1"}, "customdim1": {"id": 14, "number": "X1"},
              "adjustdata": 100.5},
             {"entity": {"id": 15, "number": "E2"}, "account": {"id": 12, "number": "A1"}, "adjustdata": 20}]""";
    /**
     * The first %s is the reducebill setting, the second the unaudit parameter value and the third
     * the bills array. The model 2 row for E1 (599) shows that another model's mapping is not
     * used.
     */
    private static final String INPUT = """
            {"entity": "eb_adjustbill", "user": 7, "data": {
              "eb_bailorg": [{"id": 1, "model": 1, "entitynumber": "E1", "bailorg": {"id": 501}},
                {"id": 2, "model": 1, "entitynumber": "E2", "bailorg": 502}, {"id": 3, "model": 2, "entitynumber": "E1", "bailorg": 599}],
              "eb_ctrlparamsetting": [{"id": 1, "model": 1, "billtype": "BT1", "reducebill": %s}],
              "eb_param": [{"id": 1, "number": "ADJUST_BILL_UNAUDIT", "value": "%s"}]},
             "olap": [{"model": 1, "members": {"version": "V1", "currency": "CNY", "entity": "E1", "account": "A1", "customdim1": "X1"},
                "value": 1000}, {"model": 1, "members": {"version": "V1", "currency": "CNY", "entity": "E2", "account": "A1"}, "value": 500}],
             "bills": [%s]}""";

    /**
     * One bill with id 1, with both switches on.
     */
    private static String input(String status, String rows) {
        return INPUT.formatted("true", "true", BILL.formatted(1, status, rows));
    }

    private static JsonNode run(Class<?> plugIn, String key, String input) throws Exception {
        return OpRun.run(plugIn.getName(), key, input);
    }

    private static JsonNode savedRows(JsonNode out) {
        return out.at("/data/eb_adjustbill/0/adjdetailentity");
    }

    @Test
    void saveOfSubmittedBillsFillsBailOrgAndSubmitValueOnEach() throws Exception {
        String twoBills = INPUT.formatted("true", "true", BILL.formatted(1, "B", ROWS) + "," + BILL.formatted(2, "B", ROWS));
        JsonNode bills = run(BgmAdjustSaveOp.class, "save", twoBills).at("/data/eb_adjustbill");
        // Each bill's two rows get 501 and 502 from their entity numbers, and submitvalue copies
        // adjustdata.
        assertEquals("[501, 502, 501, 502]", bills.findValues("defaultbailorg_id").toString());
        assertEquals("[100.5, 20, 100.5, 20]", bills.findValues("submitvalue").toString());
    }

    @Test
    void saveLeavesRowsAloneUnlessSubmittedOrReduceBillsAreOn() throws Exception {
        // A saved draft gets no bail organisation on its rows.
        JsonNode draft = savedRows(run(BgmAdjustSaveOp.class, "save", input("A", ROWS)));
        assertEquals(0, draft.findValues("defaultbailorg_id").size());
        // With reduce bills off, a submitted bill still gets its bail organisations but no
        // submitvalue.
        String reduceOff = INPUT.formatted("false", "true", BILL.formatted(1, "B", ROWS));
        JsonNode rows = savedRows(run(BgmAdjustSaveOp.class, "save", reduceOff));
        assertEquals(2, rows.findValues("defaultbailorg_id").size());
        assertEquals(0, rows.findValues("submitvalue").size());
    }

    @Test
    void saveRefusesAnAuditedBillAndASubmittedBillWithoutRows() throws Exception {
        assertEquals("单据已审核，不允许操作。", run(BgmAdjustSaveOp.class, "save", input("C", ROWS)).at("/errors/0/message").asText());
        // A submitted bill with no rows fails as a whole, reported under error rather than per
        // bill under errors.
        assertEquals("请填写明细分录。", run(BgmAdjustSaveOp.class, "save", input("B", "[]")).get("error").asText());
    }

    @Test
    void submitHandsTheBillToTheCurrentUser() throws Exception {
        // The stored handler is changed to 3 so the check below shows it is replaced by the user
        // 7.
        JsonNode bill = run(BgmSubmitOp.class, "submit", input("A", ROWS).replace("\"handler\": 7", "\"handler\": 3"))
                .at("/data/eb_adjustbill/0");
        assertEquals("B", bill.get("billstatus").asText());
        assertEquals(7, bill.get("handler").asLong());
        assertTrue(bill.hasNonNull("dealdate"));
        assertEquals("单据已审核，不允许操作。", run(BgmSubmitOp.class, "submit", input("C", ROWS)).at("/errors/0/message").asText());
    }

    @Test
    void withdrawClearsTheHandlerAndRejectGivesItToTheApplier() throws Exception {
        JsonNode withdrawn = run(BgmUnSubmitOp.class, "unsubmit", input("B", ROWS)).at("/data/eb_adjustbill/0");
        assertEquals("A", withdrawn.get("billstatus").asText());
        assertTrue(withdrawn.get("handler").isNull());
        assertTrue(withdrawn.hasNonNull("dealdate"));
        // Rejecting goes back to A like a withdrawal, but it hands the bill to its applier, 9,
        // instead of clearing the handler.
        JsonNode rejected = run(BgmUnSubmitOp.class, "nopass", input("B", ROWS)).at("/data/eb_adjustbill/0");
        assertEquals("A", rejected.get("billstatus").asText());
        assertEquals(9, rejected.get("handler").asLong());
    }

    @Test
    void unauditTakesEachBillsAdjustmentsOutOfTheCube() throws Exception {
        String bills = BILL.formatted(1, "C", ROWS) + ", " + BILL.formatted(2, "C", ROWS);
        JsonNode out = run(BgmUnAuditOp.class, "unaudit", INPUT.formatted("true", "true", bills));
        // Both bills take their rows back out: 1000 minus 2 × 100.5 is 799, and 500 minus 2 × 20
        // is 460; no new cell is added.
        assertEquals(799.0, out.at("/olap/0/value").asDouble());
        assertEquals(460.0, out.at("/olap/1/value").asDouble());
        assertEquals(2, out.get("olap").size());
    }

    @Test
    void unauditIsCancelledUnlessTheParameterIsTrue() throws Exception {
        String off = INPUT.formatted("true", "false", BILL.formatted(1, "C", ROWS));
        assertEquals("审核通过的单据不允许反审核。", run(BgmUnAuditOp.class, "unaudit", off).get("cancel").asText());
        // Renaming the parameter row leaves none, which is treated the same as false.
        String absent = off.replace("ADJUST_BILL_UNAUDIT", "OTHER");
        assertEquals("审核通过的单据不允许反审核。", run(BgmUnAuditOp.class, "unaudit", absent).get("cancel").asText());
    }
}
