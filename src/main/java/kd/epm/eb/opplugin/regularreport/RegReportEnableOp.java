/*
 * Sets each scheme's status to the enable value of StatusEnum. The status key is added to the
 * requested properties, so the field is loaded on the entities that beginOperationTransaction then
 * overwrites.
 */
package kd.epm.eb.opplugin.regularreport;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.epm.eb.common.regularreport.enums.StatusEnum;

public class RegReportEnableOp extends AbstractOperationServicePlugIn {

    // 方案启用
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        List<String> keys = e.getFieldKeys();
        // Without this key, status might not be among the loaded properties of the entities
        // written below.
        keys.add("status");
    }


    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        DynamicObject[] schemes = e.getDataEntities();
        // Every entity in the batch is set to the enable value, whatever its current status.
        for (DynamicObject scheme : schemes) {
            scheme.set("status", StatusEnum.ENABLE.getValue());
        }
    }
}
