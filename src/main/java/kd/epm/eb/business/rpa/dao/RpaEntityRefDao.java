/*
 * Reads, saves and deletes an integration scheme's organisation and dimension member mapping rows,
 * kept in eb_rpa_entity_ref and linked to the scheme through rpainte.
 */
package kd.epm.eb.business.rpa.dao;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * 整合方案的组织、维度实体成员映射 eb_rpa_entity_ref
 */
public class RpaEntityRefDao {
    private static final String ENTITY = "eb_rpa_entity_ref";
    private static final RpaEntityRefDao INSTANCE = new RpaEntityRefDao();

    public static RpaEntityRefDao getInstance() {
        return INSTANCE;
    }

    public DynamicObject[] loadData(long rpaInteId) {
        // The "*" selector loads every field of each row of the scheme.
        return BusinessDataServiceHelper.load(ENTITY, "*", new QFilter("rpainte", "=", rpaInteId).toArray());
    }

    public void save(DynamicObject[] entityRefs) {
        SaveServiceHelper.save(entityRefs);
    }

    /**
     * Removes single rows by their own ids; deleteByRpaIntegration removes a scheme's rows all at
     * once.
     */
    public void delete(List<Long> ids) {
        DeleteServiceHelper.delete(ENTITY, new QFilter("id", "in", ids).toArray());
    }

    public void deleteByRpaIntegration(List<Long> rpaInteIds) {
        DeleteServiceHelper.delete(ENTITY, new QFilter("rpainte", "in", rpaInteIds).toArray());
    }
}
