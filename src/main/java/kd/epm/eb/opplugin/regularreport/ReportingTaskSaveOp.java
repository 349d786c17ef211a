package kd.epm.eb.opplugin.regularreport;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;

/**
 * @description: 定时报告推送任务的保存校验
 */
public class ReportingTaskSaveOp extends AbstractOperationServicePlugIn {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        // Registers the validator that checks the task's number, export path and report rows.
        e.addValidator(new ReportingTaskSaveOpValidator());
    }

}
