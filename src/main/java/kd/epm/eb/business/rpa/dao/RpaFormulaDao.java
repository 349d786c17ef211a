/*
 * Loads the formula mapping rows of one integration scheme and formula scheme within a model.
 */
package kd.epm.eb.business.rpa.dao;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 整合方案的公式映射 eb_rpa_inte_formula
 */
public class RpaFormulaDao {
    private static final RpaFormulaDao INSTANCE = new RpaFormulaDao();

    public static RpaFormulaDao getInstance() {
        return INSTANCE;
    }

    /**
     * All three filters must match, so rows of the same scheme kept under another formula scheme
     * are not returned.
     */
    public DynamicObject[] load(long modelId, long rpaInteId, long formulaSchemeId) {
        return BusinessDataServiceHelper.load("eb_rpa_inte_formula", "*", new QFilter[]{new QFilter("model", "=", modelId),
                new QFilter("rpainte", "=", rpaInteId), new QFilter("formulascheme", "=", formulaSchemeId)});
    }
}
