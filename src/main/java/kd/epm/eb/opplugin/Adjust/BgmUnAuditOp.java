/*
 * Un-auditing adjustment bills. Before the transaction starts, the ADJUST_BILL_UNAUDIT parameter
 * is checked, and the whole operation is cancelled when it is off. At the end of the transaction
 * phase, each bill is converted into an AdjustBill model and its budget data is written to OLAP
 * through the OVERALL adjust-bill service, with false as the second argument. The field list
 * supplies what that conversion reads from each bill.
 */
package kd.epm.eb.opplugin.Adjust;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.epm.eb.business.adjust.AdjustBillConvertor;
import kd.epm.eb.business.adjust.AdjustHelper;
import kd.epm.eb.business.adjust.service.IAdjustBillService;
import kd.epm.eb.common.adjust.AdjustBill;
import kd.epm.eb.common.adjust.AdjustBillEnum;
import kd.epm.eb.common.utils.param.BgParamUtils;

/**
 * 调整单 反审核
 */
public class BgmUnAuditOp extends AbstractOperationServicePlugIn {


    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {

        // Loads bill identity (number, type), the model and data context (business model, data
        // type, version, change type, currency), and per-row period, members, amounts and custom
        // dimensions 1 to 50.
        List<String> fieldKeys = e.getFieldKeys();

        fieldKeys.add("billno");
        fieldKeys.add("billtype");

        fieldKeys.add("model");
        fieldKeys.add("bizmodel");
        fieldKeys.add("datatype");
        fieldKeys.add("version");

        fieldKeys.add("changetype");
        fieldKeys.add("currency");

        fieldKeys.add("adjdetailentity.budgetperiod");
        fieldKeys.add("adjdetailentity.entity");
        fieldKeys.add("adjdetailentity.account");
        fieldKeys.add("adjdetailentity.metric");
        fieldKeys.add("adjdetailentity.internalcompany");
        fieldKeys.add("adjdetailentity.adjustdata");
        fieldKeys.add("adjdetailentity.submitvalue");
        fieldKeys.add("adjdetailentity.finaldata");
        fieldKeys.add("adjdetailentity.groupnum");
        fieldKeys.add("adjdetailentity.customdim1");
        fieldKeys.add("adjdetailentity.customdim2");
        fieldKeys.add("adjdetailentity.customdim3");
        fieldKeys.add("adjdetailentity.customdim4");
        fieldKeys.add("adjdetailentity.customdim5");
        fieldKeys.add("adjdetailentity.customdim6");
        fieldKeys.add("adjdetailentity.customdim7");
        fieldKeys.add("adjdetailentity.customdim8");
        fieldKeys.add("adjdetailentity.customdim9");
        fieldKeys.add("adjdetailentity.customdim10");

        fieldKeys.add("adjdetailentity.customdim11");
        fieldKeys.add("adjdetailentity.customdim12");
        fieldKeys.add("adjdetailentity.customdim13");
        fieldKeys.add("adjdetailentity.customdim14");
        fieldKeys.add("adjdetailentity.customdim15");
        fieldKeys.add("adjdetailentity.customdim16");
        fieldKeys.add("adjdetailentity.customdim17");
        fieldKeys.add("adjdetailentity.customdim18");
        fieldKeys.add("adjdetailentity.customdim19");
        fieldKeys.add("adjdetailentity.customdim20");
        fieldKeys.add("adjdetailentity.customdim21");
        fieldKeys.add("adjdetailentity.customdim22");
        fieldKeys.add("adjdetailentity.customdim23");
        fieldKeys.add("adjdetailentity.customdim24");
        fieldKeys.add("adjdetailentity.customdim25");
        fieldKeys.add("adjdetailentity.customdim26");
        fieldKeys.add("adjdetailentity.customdim27");
        fieldKeys.add("adjdetailentity.customdim28");
        fieldKeys.add("adjdetailentity.customdim29");
        fieldKeys.add("adjdetailentity.customdim30");
        fieldKeys.add("adjdetailentity.customdim31");
        fieldKeys.add("adjdetailentity.customdim32");
        fieldKeys.add("adjdetailentity.customdim33");
        fieldKeys.add("adjdetailentity.customdim34");
        fieldKeys.add("adjdetailentity.customdim35");
        fieldKeys.add("adjdetailentity.customdim36");
        fieldKeys.add("adjdetailentity.customdim37");
        fieldKeys.add("adjdetailentity.customdim38");
        fieldKeys.add("adjdetailentity.customdim39");
        fieldKeys.add("adjdetailentity.customdim40");
        fieldKeys.add("adjdetailentity.customdim41");
        fieldKeys.add("adjdetailentity.customdim42");
        fieldKeys.add("adjdetailentity.customdim43");
        fieldKeys.add("adjdetailentity.customdim44");
        fieldKeys.add("adjdetailentity.customdim45");
        fieldKeys.add("adjdetailentity.customdim46");
        fieldKeys.add("adjdetailentity.customdim47");
        fieldKeys.add("adjdetailentity.customdim48");
        fieldKeys.add("adjdetailentity.customdim49");
        fieldKeys.add("adjdetailentity.customdim50");
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
        // This is a single system parameter, not a per-bill setting, so when it is false every
        // bill in the batch is refused together.
        boolean canUnAudit = BgParamUtils.loadBooleanParam("ADJUST_BILL_UNAUDIT");
        if(!canUnAudit){
            // The message is set before the cancel flag, so the cancelled operation reports this
            // text.
            e.setCancelMessage(ResManager.loadResFormat("审核通过的单据不允许反审核。","BgmAuditOp_5","epm-eb-opplugin"));
            e.setCancel(true);
        }
    }

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        super.endOperationTransaction(e);
        // This runs only if the before-transaction check above did not cancel the operation.
        DynamicObject[] dataEntities = e.getDataEntities();
        // One service instance for the OVERALL bill kind is fetched once and reused for every
        // bill.
        IAdjustBillService adjustBillService = AdjustHelper.getInstance(AdjustBillEnum.OVERALL);
        for(DynamicObject adjustBill : dataEntities){
            // Bills are converted and written one at a time. If one bill fails, the bills after it
            // in the array are not written.
            AdjustBill adjustBillObj = AdjustBillConvertor.dynamic2AdjustBill(adjustBill,true);
            adjustBillService.saveBudgetData2Olap(adjustBillObj,false);

        }
    }
}
