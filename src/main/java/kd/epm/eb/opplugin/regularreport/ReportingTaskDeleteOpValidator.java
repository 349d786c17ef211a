package kd.epm.eb.opplugin.regularreport;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;

/**
 * All-or-nothing check. If any task has enable equal to the string "1", every selected entity gets
 * the error, not only the enabled ones.
 */
public class ReportingTaskDeleteOpValidator extends AbstractValidator {

    private static final String EPM_EB_OPPLUGIN = "epm-eb-opplugin";

    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();

        Boolean flag = false;
        for (ExtendedDataEntity dataEntity : dataEntities) {
            if (dataEntity.getDataEntity().get("enable").equals("1")) {
                flag = true;
            }
        }
        // 任一数据已启用时，所有数据均不允许删除
        if (flag) {
            for (ExtendedDataEntity dataEntity : dataEntities) {
                String errorMessage = ResManager.loadKDString("数据为已启用状态。", "BGMD-W-660675", EPM_EB_OPPLUGIN);
                this.addErrorMessage(dataEntity, errorMessage);
            }
        }

    }
}
