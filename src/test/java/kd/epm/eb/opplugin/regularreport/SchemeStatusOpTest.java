/*
 * Runs the enable and disable plug-ins through OpRun on one input where two selected schemes and
 * one stored, unselected scheme share a status, and expects only the selected two to change.
 */
package kd.epm.eb.opplugin.regularreport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

import kd.epm.eb.opplugin.OpRun;

class SchemeStatusOpTest {
    /**
     * One %1$s argument sets all three statuses, so the unselected S3 row shows whether an
     * operation reaches past the selection.
     */
    private static final String SCHEMES = """
            {"entity": "eb_rpa_integration", "user": 7,
             "data": {"eb_rpa_integration": [{"id": 3, "number": "S3", "status": "%1$s"}]},
             "bills": [{"id": 1, "number": "S1", "status": "%1$s"}, {"id": 2, "number": "S2", "status": "%1$s"}]}""";

    @Test
    void enableAndDisableSetTheStatusOfEachSelectedScheme() throws Exception {
        JsonNode enabled = OpRun.run(RegReportEnableOp.class.getName(), "enable", SCHEMES.formatted("0"));
        assertEquals("[\"0\", \"1\", \"1\"]", statuses(enabled));
        JsonNode disabled = OpRun.run(RegReportDisableOp.class.getName(), "disable", SCHEMES.formatted("1"));
        assertEquals("[\"1\", \"0\", \"0\"]", statuses(disabled));
    }

    private static String statuses(JsonNode output) {
        // findValues gathers each status in document order with S3 first, e.g. ["0", "1", "1"]
        // after enabling from "0".
        return output.findValues("status").toString();
    }
}
