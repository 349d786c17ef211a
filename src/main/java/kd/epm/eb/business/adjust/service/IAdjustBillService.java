package kd.epm.eb.business.adjust.service;

import kd.epm.eb.common.adjust.AdjustBill;

/**
 * 调整单服务
 */
public interface IAdjustBillService {
    /** Writes the bill's rows to the budget cube: added to the cells, or over them when isCover. */
    void saveBudgetData2Olap(AdjustBill adjustBill, boolean isCover);
}
