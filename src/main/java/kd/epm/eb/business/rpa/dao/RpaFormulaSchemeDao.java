/*
 * Keeps the formula schemes of integration schemes. It finds the default scheme of a model and
 * integration scheme and creates it when missing. It also deletes schemes together with the
 * formula rows filed under them.
 */
package kd.epm.eb.business.rpa.dao;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * 整合方案的公式方案 eb_rpa_inte_formula_sche
 */
public class RpaFormulaSchemeDao {
    private static final String ENTITY = "eb_rpa_inte_formula_sche";
    private static final RpaFormulaSchemeDao INSTANCE = new RpaFormulaSchemeDao();

    public static RpaFormulaSchemeDao getInstance() {
        return INSTANCE;
    }

    /** Adds the scheme's default formula scheme when it has none. */
    public void createDefault(long modelId, long rpaInteId) {
        // Created only when no default exists, so repeated calls do not add a second default.
        if (getDefaultScheme(modelId, rpaInteId) == null) {
            DynamicObject scheme = BusinessDataServiceHelper.newDynamicObject(ENTITY);
            scheme.set("model", modelId);
            scheme.set("rpainte", rpaInteId);
            scheme.set("isdefault", true);
            SaveServiceHelper.save(new DynamicObject[]{scheme});
        }
    }

    public DynamicObject getDefaultScheme(long modelId, long rpaInteId) {
        // Only the id is read; the result is null when no row matches.
        return QueryServiceHelper.queryOne(ENTITY, "id", new QFilter[]{new QFilter("model", "=", modelId),
                new QFilter("rpainte", "=", rpaInteId), new QFilter("isdefault", "=", true)});
    }

    /** Removes the formula schemes of these integration schemes and their formula rows. */
    public void delete(List<Long> rpaInteIds) {
        List<Object> schemeIds = new ArrayList<>();
        // Scheme ids are collected first because the formula rows are matched by their
        // formulascheme, not by rpainte.
        for (DynamicObject scheme : BusinessDataServiceHelper.load(ENTITY, "id", new QFilter("rpainte", "in", rpaInteIds).toArray())) {
            schemeIds.add(scheme.getPkValue());
        }
        DeleteServiceHelper.delete("eb_rpa_inte_formula", new QFilter("formulascheme", "in", schemeIds).toArray());
        // The schemes themselves go last, after their formula rows.
        DeleteServiceHelper.delete(ENTITY, new QFilter("id", "in", schemeIds).toArray());
    }
}
