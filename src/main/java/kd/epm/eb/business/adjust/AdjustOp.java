/*
 * Moves adjust bills between saved and submitted by setting fields on the in-memory objects.
 * Submit marks each bill B, makes the current user its handler and stamps dealdate; withdraw marks
 * each bill A and stamps dealdate.
 */
package kd.epm.eb.business.adjust;

import java.util.Date;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.TimeServiceHelper;
import kd.epm.eb.common.enums.AdjustBillStateEnum;

/**
 * 调整单的提交与撤回; the operation saves the bills afterwards.
 */
public class AdjustOp {
    private static final AdjustOp INSTANCE = new AdjustOp();

    public static AdjustOp get() {
        return INSTANCE;
    }

    public void submit(DynamicObject[] adjusts) {
        // Read once so every bill in the batch gets the same dealdate.
        Date now = TimeServiceHelper.now();
        long userId = RequestContext.get().getCurrUserId();
        for (DynamicObject adjust : adjusts) {
            adjust.set("billstatus", AdjustBillStateEnum.SUBMIT.getShortNumber());
            adjust.set("handler", userId);
            adjust.set("dealdate", now);
        }
    }

    public void unSubmit(DynamicObject[] adjusts) {
        Date now = TimeServiceHelper.now();
        for (DynamicObject adjust : adjusts) {
            adjust.set("billstatus", AdjustBillStateEnum.SAVE.getShortNumber());
            adjust.set("dealdate", now);
        }
    }
}
