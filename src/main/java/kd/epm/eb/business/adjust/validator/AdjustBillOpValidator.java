/*
 * Checks each bill's stored billstatus code against the operation the validator was built for. It
 * adds one error per failing bill and leaves passing bills alone.
 */
package kd.epm.eb.business.adjust.validator;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.epm.eb.common.enums.AdjustBillStateEnum;

/**
 * 调整单操作校验: for audit a bill must be submitted; for any other operation it must not be audited.
 */
public class AdjustBillOpValidator extends AbstractValidator {
    private static final String EPM_EB_OPPLUGIN = "epm-eb-opplugin";
    private final boolean isAudit;

    public AdjustBillOpValidator(boolean isAudit) {
        this.isAudit = isAudit;
    }

    @Override
    public void validate() {
        for (ExtendedDataEntity dataEntity : this.getDataEntities()) {
            String billStatus = dataEntity.getDataEntity().getString("billstatus");
            // Audit needs exactly the submitted code B; a saved bill or one with no status is
            // refused.
            if (isAudit && !AdjustBillStateEnum.SUBMIT.getShortNumber().equals(billStatus)) {
                this.addErrorMessage(dataEntity, ResManager.loadKDString("单据未提交，不允许审核。", "AdjustBillOpValidator_1", EPM_EB_OPPLUGIN));
            } else if (!isAudit && AdjustBillStateEnum.AUDIT.getShortNumber().equals(billStatus)) {
                this.addErrorMessage(dataEntity, ResManager.loadKDString("单据已审核，不允许操作。", "AdjustBillOpValidator_2", EPM_EB_OPPLUGIN));
            }
        }
    }
}
