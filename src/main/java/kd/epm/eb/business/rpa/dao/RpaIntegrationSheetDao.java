/*
 * Reads and deletes an integration scheme's sheet mapping rows. The rows of one scheme can be
 * loaded keyed by their primary key, and rows are removed either by id or for whole schemes.
 */
package kd.epm.eb.business.rpa.dao;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;

/**
 * 整合方案的报表间映射 eb_rpa_integration_sheet
 */
public class RpaIntegrationSheetDao {
    private static final String ENTITY = "eb_rpa_integration_sheet";
    private static final RpaIntegrationSheetDao INSTANCE = new RpaIntegrationSheetDao();

    public static RpaIntegrationSheetDao getInstance() {
        return INSTANCE;
    }

    /** The scheme's sheet rows keyed by id. */
    public Map<Object, DynamicObject> loadFromCache(Object rpaInteId) {
        // A LinkedHashMap keeps the rows in the order the load returned them.
        Map<Object, DynamicObject> sheets = new LinkedHashMap<>();
        // Each call loads from the store again; nothing is held between calls.
        for (DynamicObject sheet : BusinessDataServiceHelper.load(ENTITY, "*", new QFilter("rpainte", "=", rpaInteId).toArray())) {
            sheets.put(sheet.getPkValue(), sheet);
        }
        return sheets;
    }

    public void deleteByIds(List<Long> ids) {
        DeleteServiceHelper.delete(ENTITY, new QFilter("id", "in", ids).toArray());
    }

    public void deleteByRpaIntegration(List<Long> rpaInteIds) {
        DeleteServiceHelper.delete(ENTITY, new QFilter("rpainte", "in", rpaInteIds).toArray());
    }
}
