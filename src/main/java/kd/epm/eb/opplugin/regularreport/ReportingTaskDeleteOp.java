/*
 * Registers ReportingTaskDeleteOpValidator on the delete operation, so the selected entities are
 * checked before deletion.
 */
package kd.epm.eb.opplugin.regularreport;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;

/**
 * @description: 定时报告推送任务的删除校验
 */
public class ReportingTaskDeleteOp extends AbstractOperationServicePlugIn {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new ReportingTaskDeleteOpValidator());
    }

}
