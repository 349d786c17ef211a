/*
 * Rejects a delete when any selected reporting task is enabled. It compares each entity's enable
 * field with the enable status value and, on any match, attaches the same error to every selected
 * entity.
 */
package kd.epm.eb.opplugin.regularreport;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.epm.eb.common.regularreport.enums.StatusEnum;

/**
 * All-or-nothing check. If any task is enabled, every selected entity gets the error, not only
 * the enabled ones.
 */
public class ReportingTaskDeleteOpValidator extends AbstractValidator {

    private static final String EPM_EB_OPPLUGIN = "epm-eb-opplugin";

    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();

        boolean anyEnabled = false;
        for (ExtendedDataEntity dataEntity : dataEntities) {
            // The loop does not stop at the first match. It only records whether any entity
            // matched.
            if (dataEntity.getDataEntity().get("enable").equals(StatusEnum.ENABLE.getValue())) {
                anyEnabled = true;
            }
        }
        // 任一数据已启用时，所有数据均不允许删除
        if (anyEnabled) {
            for (ExtendedDataEntity dataEntity : dataEntities) {
                // The message is loaded inside the loop, so every entity receives the same text.
                String errorMessage = ResManager.loadKDString("数据为已启用状态。", "BGMD-W-660675", EPM_EB_OPPLUGIN);
                this.addErrorMessage(dataEntity, errorMessage);
            }
        }

    }
}
