/*
 * Submitting adjustment bills. The framework first loads a wide set of header fields, detail-entry
 * fields and fields of a second "adj"-prefixed entry, then runs the shared bill validator. Inside
 * the transaction, the whole batch is passed to AdjustOp's submit. The call goes through the
 * protected submit method, so a subclass can replace the submit step without touching field
 * loading or validation. Rollback does no plugin-level work.
 */
package kd.epm.eb.opplugin.Adjust;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.RollbackOperationArgs;
import kd.epm.eb.business.adjust.AdjustOp;
import kd.epm.eb.business.adjust.validator.AdjustBillOpValidator;

/**
 * 调整流程--提交
 */
public class BgmSubmitOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        // Only keys added here are loaded into the data entities handed to submit. AdjustOp
        // therefore sees no bill or row field that is missing from this list.
        List<String> fieldKeys = e.getFieldKeys();
        fieldKeys.add("model");
        fieldKeys.add("bizmodel");
        fieldKeys.add("version");
        fieldKeys.add("changetype");
        fieldKeys.add("currency");
        fieldKeys.add("budgetperiods");
        fieldKeys.add("datatype");
        fieldKeys.add("billtype");
        fieldKeys.add("billstatus");
        // Detail rows carry their dimension members as separate keys: entity, account, metric,
        // internal company, and custom dimensions 1 to 50, written out one by one below.
        fieldKeys.add("adjdetailentity.entity");
        fieldKeys.add("adjdetailentity.account");
        fieldKeys.add("adjdetailentity.metric");
        fieldKeys.add("adjdetailentity.internalcompany");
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
        // Per-row amounts and context follow: group number, budget, adjust, final and submit
        // values, period, order sign, and the balance and exceed fields.
        fieldKeys.add("adjdetailentity.groupnum");
        fieldKeys.add("adjdetailentity.budgetdata");
        fieldKeys.add("adjdetailentity.adjustdata");
        fieldKeys.add("adjdetailentity.finaldata");
        fieldKeys.add("adjdetailentity.adjexplain");
        fieldKeys.add("adjdetailentity.budgetperiod");
        fieldKeys.add("adjdetailentity.ordersign");
        fieldKeys.add("adjdetailentity.submitvalue"); //提交值
        fieldKeys.add("adjdetailentity.budgetbalance");
        fieldKeys.add("adjdetailentity.limitbalance");
        //螺旋式调整，编辑页面显示限制余额使用的字段 limitbalanceshow
        fieldKeys.add("adjdetailentity.limitbalanceshow");
        fieldKeys.add("adjdetailentity.beyond");
        // The second entry, entryentity, uses "adj"-prefixed keys that mirror the detail-row
        // dimension fields.
        fieldKeys.add("entryentity.adjentity");
        fieldKeys.add("entryentity.adjaccount");
        fieldKeys.add("entryentity.adjmetric");
        fieldKeys.add("entryentity.adjgroupnum");
        fieldKeys.add("billtype");
        fieldKeys.add("adjustreason");
        //bos.handler 处理人默认本人，转交，修改处理人，驳回
        fieldKeys.add("handler");
        // dealdate is loaded next to handler so both are present on the bills passed to submit.
        fieldKeys.add("dealdate");
        // Adds entryentity.adjcustomdim1 to adjcustomdim50, one for each of the fifty detail
        // custom dimensions listed above.
        for(int i=1;i<=50;i++){
            fieldKeys.add("entryentity.adjcustomdim"+i);
        }
        //螺旋式调整带出字段
        for(int i =1;i<=19;i++){
            // Each index from 1 to 19 adds ten period-specific keys, 190 keys in all. For example,
            // i = 3 adds entryentity.adjbudgetperiod3 through entryentity.adjbeyond3.
            fieldKeys.add("entryentity.adjbudgetperiod"+i);
            fieldKeys.add("entryentity.adjperiod"+i);
            fieldKeys.add("entryentity.adjbudgetbalance"+i);
            fieldKeys.add("entryentity.adjbudgetdata"+i);
            fieldKeys.add("entryentity.adjlimitbalanceshow"+i);
            fieldKeys.add("entryentity.adjlimitbalance"+i);
            fieldKeys.add("entryentity.adjadjustdata"+i);
            fieldKeys.add("entryentity.adjadjexplain"+i);
            fieldKeys.add("entryentity.adjfinaldata"+i);
            fieldKeys.add("entryentity.adjbeyond"+i);
        }
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        e.addValidator(new AdjustBillOpValidator(false));
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {

        // The whole batch goes to submit in one call, not one bill at a time.
        DynamicObject[] dataEntities = e.getDataEntities();
        submit(dataEntities);
    }

    /**
     * This is the extension point for subclasses; the default delegates to the AdjustOp instance
     * returned by AdjustOp.get().
     */
    protected void submit(DynamicObject[] adjusts) {
        AdjustOp.get().submit(adjusts);
    }

    /**
     * The empty body means nothing is undone at plugin level when the transaction rolls back.
     */
    public void rollbackOperation(RollbackOperationArgs e) {

    }
}
