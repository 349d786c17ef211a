package kd.epm.eb.business.adjust;

import kd.epm.eb.business.adjust.service.IAdjustBillService;
import kd.epm.eb.business.adjust.service.OverallAdjustBillService;
import kd.epm.eb.common.adjust.AdjustBillEnum;

public class AdjustHelper {
    private static final IAdjustBillService OVERALL = new OverallAdjustBillService();

    /** The adjust service of this kind of bill; OVERALL is the one kind. */
    public static IAdjustBillService getInstance(AdjustBillEnum type) {
        return OVERALL;
    }
}
