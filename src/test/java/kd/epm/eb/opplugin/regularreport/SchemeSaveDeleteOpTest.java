/*
 * Runs the integration scheme save and delete operations on scheme 1 and checks how its child
 * tables end up next to those of scheme 2, which stay untouched. Page rows carry the stored id
 * they edit, or 0 for a new row. The options clearData and currenttabkey change how much is
 * written.
 */
package kd.epm.eb.opplugin.regularreport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

import kd.epm.eb.opplugin.OpRun;

class SchemeSaveDeleteOpTest {
    /**
     * Stored rows for scheme 1 are entity refs 21 and 22, formulas 41 and 42 under formula scheme
     * 31, and sheets 51 A, 52 B and 53 C with one cell each; the rows with rpainte 2 belong to
     * scheme 2.
     */
    private static final String SCHEME = """
            {"entity": "eb_rpa_integration", "user": 7, "data": {
              "eb_rpa_integration": [{"id": 2, "number": "S2"}],
              "eb_regrpt_integration": [{"id": 81, "rpainte": 1}, {"id": 82, "rpainte": 2}],
              "eb_rpa_entity_ref": [{"id": 21, "rpainte": 1, "name": "old"}, {"id": 22, "rpainte": 1}, {"id": 23, "rpainte": 2}],
              "eb_rpa_inte_formula_sche": [{"id": 31, "model": 1, "rpainte": 1, "isdefault": true},
                {"id": 32, "model": 1, "rpainte": 2, "isdefault": true}],
              "eb_rpa_inte_formula": [{"id": 41, "model": 1, "rpainte": 1, "formulascheme": 31, "jqexamine": "J0"},
                {"id": 42, "model": 1, "rpainte": 1, "formulascheme": 31}, {"id": 43, "model": 1, "rpainte": 2, "formulascheme": 32}],
              "eb_rpa_integration_sheet": [{"id": 51, "rpainte": 1, "sheetname": "A", "template": 5},
                {"id": 52, "rpainte": 1, "sheetname": "B", "template": 5}, {"id": 53, "rpainte": 1, "sheetname": "C", "template": 5},
                {"id": 54, "rpainte": 2, "sheetname": "Z", "template": 5}],
              "eb_rpa_integration_cell": [{"id": 61, "rpainte": 1, "sheet": 51}, {"id": 62, "rpainte": 1, "sheet": 52},
                {"id": 63, "rpainte": 1, "sheet": 53}]},
             "bills": [{"id": 1, "number": "S1", "model": {"id": 1, "number": "M1"},
              "orgmappingentity": [{"orgmappingentityid": 21, "srcmembname": "N1", "entitymember": {"id": 100}},
                {"orgmappingentityid": 0, "srcmembname": "N2", "entitymember": {"id": 101}}],
              "checkentity": [
                {"checktemplate": {"id": 5}, "check": {"id": 71, "number": "C1"}, "jiuqi": "J1", "jqchktype": "t", "formulaid": 41},
                {"checktemplate": {"id": 5}, "check": {"id": 72, "number": "C2"}, "jiuqi": "J2", "jqchktype": "t", "formulaid": 0}],
              "sheetentry": [{"seq": 1, "sheetname": "A", "template": {"id": 5}, "sheetmappingid": 51},
                {"seq": 2, "sheetname": "B2", "template": {"id": 5}, "sheetmappingid": 52},
                {"seq": 3, "sheetname": "D", "template": {"id": 6}, "sheetmappingid": 0}]}]}""";

    private static JsonNode save(String input, String... options) throws Exception {
        return OpRun.run(RegReportSaveSchemeOP.class.getName(), "save", input, options);
    }

    private static String rows(JsonNode out, String entity, String field) {
        return out.at("/data/" + entity).findValues(field).toString();
    }

    @Test
    void saveBringsChildTablesInLineWithThePage() throws Exception {
        JsonNode out = save(SCHEME);
        // Ref 21 is updated in place with N1, 22 is dropped because the page no longer lists it,
        // and N2 becomes a new row at the end.
        assertEquals("[\"N1\", \"N2\"]", rows(out, "eb_rpa_entity_ref", "name"));
        assertEquals(21, out.at("/data/eb_rpa_entity_ref/0/id").asLong());
        assertEquals("[1, 2, 1]", rows(out, "eb_rpa_entity_ref", "rpainte"));
        // Formula 41 is rewritten to J1, 42 is dropped, and the new J2 row goes under the default
        // scheme 31.
        assertEquals("[\"J1\", \"J2\"]", rows(out, "eb_rpa_inte_formula", "jqexamine"));
        assertEquals("[31, 32, 31]", rows(out, "eb_rpa_inte_formula", "formulascheme"));
        // Sheet 51 stays, 52 is renamed to B2, 53 is dropped and the new D is appended after
        // scheme 2's Z.
        assertEquals("[\"A\", \"B2\", \"Z\", \"D\"]", rows(out, "eb_rpa_integration_sheet", "sheetname"));
        // A changed sheet (B to B2) and a dropped one (C) lose their cells; the unchanged A keeps its own.
        assertEquals("[51]", rows(out, "eb_rpa_integration_cell", "sheet"));
    }

    @Test
    void firstSaveCreatesTheDefaultFormulaScheme() throws Exception {
        // Moving scheme 31 to rpainte 9 leaves scheme 1 without a default, and formulaid 0 makes
        // both page rows new.
        JsonNode out = save(SCHEME.replace("\"rpainte\": 1, \"isdefault\"", "\"rpainte\": 9, \"isdefault\"")
                .replace("\"formulaid\": 41", "\"formulaid\": 0"));
        JsonNode created = out.at("/data/eb_rpa_inte_formula_sche/2");
        assertEquals(1, created.get("rpainte").asLong());
        assertEquals(true, created.get("isdefault").asBoolean());
        String id = created.get("id").toString();
        // Formulas 41 and 42 stay on scheme 31, which is no longer this scheme's default, so they
        // are left as they are. The two new rows go under the created scheme.
        assertEquals("[31, 31, 32, " + id + ", " + id + "]", rows(out, "eb_rpa_inte_formula", "formulascheme"));
    }

    @Test
    void oneToOneFormulaMappingIsEnforcedPerTemplate() throws Exception {
        // Within one template a jiuqi value or a check may appear only once; the message names the
        // second row's pair.
        JsonNode sameJiuqi = save(SCHEME.replace("\"J2\"", "\"J1\""));
        assertEquals("久其公式：J1 与星瀚公式：C2 只允许一对一映射。", sameJiuqi.get("error").asText());
        JsonNode sameCheck = save(SCHEME.replace("\"id\": 72, \"number\": \"C2\"", "\"id\": 71, \"number\": \"C1\""));
        assertEquals("久其公式：J2 与星瀚公式：C1 只允许一对一映射。", sameCheck.get("error").asText());
        // On different templates the same jiuqi value J1 is accepted for both rows.
        JsonNode otherTemplate = save(SCHEME.replace("\"J2\"", "\"J1\"").replace("{\"id\": 5}, \"check\": {\"id\": 72",
                "{\"id\": 6}, \"check\": {\"id\": 72"));
        assertEquals("[\"J1\", \"J1\"]", rows(otherTemplate, "eb_rpa_inte_formula", "jqexamine"));
    }

    @Test
    void clearingDataOrAnEmptySheetEntryDropsAllSheetsAndCells() throws Exception {
        // clearData removes all of scheme 1's sheets and cells but still brings the entity refs in
        // line.
        JsonNode cleared = save(SCHEME, "clearData=true");
        assertEquals("[\"Z\"]", rows(cleared, "eb_rpa_integration_sheet", "sheetname"));
        assertEquals("[]", rows(cleared, "eb_rpa_integration_cell", "sheet"));
        assertEquals("[\"N1\", \"N2\"]", rows(cleared, "eb_rpa_entity_ref", "name"));
        // An empty sheetentry has the same effect on sheets and cells.
        JsonNode noSheets = save(SCHEME.replaceAll("\"sheetentry\": \\[[^]]*]", "\"sheetentry\": []"));
        assertEquals("[\"Z\"]", rows(noSheets, "eb_rpa_integration_sheet", "sheetname"));
        assertEquals("[]", rows(noSheets, "eb_rpa_integration_cell", "sheet"));
    }

    @Test
    void cellMappingTabSavesOnlyTheScheme() throws Exception {
        // On the cell mapping tab only the scheme row itself is written: refs, formulas and cells
        // keep their stored state, and S1 is saved next to S2.
        JsonNode out = save(SCHEME, "currenttabkey=cellmapping");
        assertEquals("[\"old\"]", rows(out, "eb_rpa_entity_ref", "name"));
        assertEquals("[\"J0\"]", rows(out, "eb_rpa_inte_formula", "jqexamine"));
        assertEquals("[51, 52, 53]", rows(out, "eb_rpa_integration_cell", "sheet"));
        assertEquals("S1", out.at("/data/eb_rpa_integration/1/number").asText());
    }

    @Test
    void deleteRemovesTheSchemesAndTheirRows() throws Exception {
        // Deleting scheme 1 takes its rows out of every child table listed, while scheme 2's rows
        // stay.
        JsonNode out = OpRun.run(RegReportSchemeDeleteOp.class.getName(), "delete", SCHEME);
        assertEquals("[\"S2\"]", rows(out, "eb_rpa_integration", "number"));
        assertEquals("[2]", rows(out, "eb_regrpt_integration", "rpainte"));
        assertEquals("[2]", rows(out, "eb_rpa_entity_ref", "rpainte"));
        assertEquals("[2]", rows(out, "eb_rpa_inte_formula_sche", "rpainte"));
        assertEquals("[2]", rows(out, "eb_rpa_inte_formula", "rpainte"));
        assertEquals("[2]", rows(out, "eb_rpa_integration_sheet", "rpainte"));
    }
}
