/*
 * Writes each row of an adjust bill as one cell write into its model's budget cube, passing
 * isCover through; a bill without rows writes nothing.
 */
package kd.epm.eb.business.adjust.service;

import kd.epm.eb.common.adjust.AdjustBill;
import standin.BudgetCube;

/**
 * 整体调整的调整单服务
 */
public class OverallAdjustBillService implements IAdjustBillService {
    @Override
    public void saveBudgetData2Olap(AdjustBill adjustBill, boolean isCover) {
        for (AdjustBill.Row row : adjustBill.getRows()) {
            BudgetCube.write(adjustBill.getModelId(), row.getMembers(), row.getValue(), isCover);
        }
    }
}
