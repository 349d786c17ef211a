/*
 * Runs the reporting task delete and save operations on three stored tasks, 11 and 12 disabled and
 * 13 enabled, and checks the stored rows and per-bill errors.
 */
package kd.epm.eb.opplugin.regularreport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

import kd.epm.eb.opplugin.OpRun;

class ReportingTaskOpTest {
    private static final String STORED = """
            {"entity": "eb_reporting_task", "user": 7,
             "data": {"eb_reporting_task": [{"id": 11, "number": "T_01", "enable": "0"},
                {"id": 12, "number": "T_02", "enable": "0"}, {"id": 13, "number": "T_03", "enable": "1"}]},
             "bills": %s}""";

    private static JsonNode delete(String bills) throws Exception {
        return OpRun.run(ReportingTaskDeleteOp.class.getName(), "delete", STORED.formatted(bills));
    }

    private static JsonNode save(String bills) throws Exception {
        return OpRun.run(ReportingTaskSaveOp.class.getName(), "save", STORED.formatted(bills));
    }

    @Test
    void deleteRemovesDisabledTasks() throws Exception {
        JsonNode out = delete("[{\"id\": 11, \"enable\": \"0\"}, {\"id\": 12, \"enable\": \"0\"}]");
        // Only the enabled task 13 is left.
        assertEquals("[13]", out.at("/data/eb_reporting_task").findValues("id").toString());
    }

    @Test
    void deleteIsRefusedForEveryTaskWhenAnyIsEnabled() throws Exception {
        // One enabled task makes both bills fail, the disabled task 11 included.
        JsonNode out = delete("[{\"id\": 11, \"enable\": \"0\"}, {\"id\": 13, \"enable\": \"1\"}]");
        assertEquals("[{\"bill\":0,\"message\":\"数据为已启用状态。\"},{\"bill\":1,\"message\":\"数据为已启用状态。\"}]",
                out.get("errors").toString());
    }

    @Test
    void saveKeepsAValidTask() throws Exception {
        // The doubled backslashes pass through the text block and JSON as the path C:\reports\out.
        JsonNode out = save("""
                [{"number": "T_04", "exportpath": "C:\\\\reports\\\\out", "enable": "0", "reportentry": [{"seq": 1}]}]""");
        // New rows are added after the three stored ones, at index 3.
        JsonNode saved = out.at("/data/eb_reporting_task/3");
        assertEquals("T_04", saved.get("number").asText());
        assertEquals("C:\\reports\\out", saved.get("exportpath").asText());
    }

    @Test
    void saveJoinsEveryFailureOnEachTask() throws Exception {
        JsonNode out = save("""
                [{"number": "", "exportpath": "reports/out", "reportentry": []},
                 {"number": "T-05", "exportpath": "C:\\\\out\\\\", "reportentry": []}]""");
        // Both tasks break all three rules: an empty or hyphenated number, a relative path or one
        // ending in a backslash, and no report rows. So each gets the three messages joined in
        // that order.
        String all = "编码只能包含数字、字母和下划线，请修改后重试。本地文件路径为空，或格式非法。报表模板不能为空。";
        assertEquals("[{\"bill\":0,\"message\":\"" + all + "\"},{\"bill\":1,\"message\":\"" + all + "\"}]",
                out.get("errors").toString());
    }

    @Test
    void saveRefusesAChangeToAStoredEnabledTask() throws Exception {
        JsonNode out = save("""
                [{"id": 13, "number": "T_03", "enable": "0", "exportpath": "C:\\\\r", "reportentry": [{"seq": 1}]}]""");
        // The stored row 13 is enabled, so the change is refused although the incoming row says
        // disabled.
        assertEquals("任务已启用，不允许修改。", out.at("/errors/0/message").asText());
    }
}
