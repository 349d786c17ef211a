/*
 * Deletes an integration scheme's cell mapping rows, either for whole schemes through rpainte or
 * for chosen sheets through sheet.
 */
package kd.epm.eb.business.rpa.dao;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.DeleteServiceHelper;

/**
 * 整合方案的单元格映射 eb_rpa_integration_cell
 */
public class RpaIntegrationCellDao {
    private static final String ENTITY = "eb_rpa_integration_cell";
    private static final RpaIntegrationCellDao INSTANCE = new RpaIntegrationCellDao();

    public static RpaIntegrationCellDao getInstance() {
        return INSTANCE;
    }

    public void deleteByRpaIntegration(List<Long> rpaInteIds) {
        DeleteServiceHelper.delete(ENTITY, new QFilter("rpainte", "in", rpaInteIds).toArray());
    }

    public void deleteBySheetIds(List<Long> sheetIds) {
        // Matches each cell by the sheet it belongs to, so cells of other sheets in the same
        // scheme stay.
        DeleteServiceHelper.delete(ENTITY, new QFilter("sheet", "in", sheetIds).toArray());
    }
}
