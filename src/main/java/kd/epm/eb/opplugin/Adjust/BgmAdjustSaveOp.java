/*
 * Saving an adjustment bill. The framework first loads the header and detail-entry fields listed
 * here, then runs the shared bill validator. Inside the transaction, each bill whose status
 * matches the submit short number gets two row fixes: a default bail organization looked up from
 * each row's entity, and, for deduction bills, a submit value copied from the adjust value. Bills
 * in any other status pass through unchanged.
 */
package kd.epm.eb.opplugin.Adjust;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.exception.KDBizException;
import kd.bos.util.StringUtils;
import kd.epm.eb.business.adjust.validator.AdjustBillOpValidator;
import kd.epm.eb.business.bailorg.BailOrgService;
import kd.epm.eb.common.enums.AdjustBillStateEnum;
import kd.epm.eb.common.utils.CollectionUtils;
import kd.epm.eb.common.utils.controlParamsSetting.ControlParamsSettingUtil;

public class BgmAdjustSaveOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);

        // Adds the header keys read below (model, bill type, status) and the detail keys for row
        // entity and adjust value, plus submitvalue, which the deduction branch overwrites.
        List<String> fieldKeys = e.getFieldKeys();
        fieldKeys.add("model");
        fieldKeys.add("billtype");
        fieldKeys.add("billstatus");

        fieldKeys.add("adjdetailentity.adjustdata");
        fieldKeys.add("adjdetailentity.submitvalue");

        fieldKeys.add("adjdetailentity.entity");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        // The submit operation registers the same validator with the same false argument.
        e.addValidator(new AdjustBillOpValidator(false));
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        DynamicObject[] dataEntities = e.getDataEntities();
        //自动填充公司主体
        for (DynamicObject adjustBill : dataEntities) {
            // The model id drives both the bail-organization lookup and the deduction-bill
            // parameter check for this bill.
            Long modelId = adjustBill.getLong("model.id");
            String billType = adjustBill.getString("billtype");
            String billStatus = adjustBill.getString("billstatus");
            // The constant is on the left of equals, so a null status simply skips the bill.
            if(AdjustBillStateEnum.SUBMIT.getShortNumber().equals(billStatus)){
                DynamicObjectCollection rowList = adjustBill.getDynamicObjectCollection("adjdetailentity");
                // The exception leaves the loop, so the operation stops and bills later in the
                // array are not processed either.
                if(CollectionUtils.isEmpty(rowList)){
                    throw new KDBizException(ResManager.loadKDString("请填写明细分录。","BaseEbAdjustBillEditPlugin_12","epm-eb-formplugin"));
                }
                // Collecting distinct entity numbers lets the service be queried once per bill
                // rather than once per row.
                Set<String> entityNumbers = rowList.stream().map(v -> v.getString("entity.number")).collect(Collectors.toSet());
                Map<String, Long> bailOrgMap = BailOrgService.getInstance().getDefaultBailOrgIds(modelId, entityNumbers);
                // When the lookup returns nothing, rows keep whatever defaultbailorg_id they
                // already had.
                if(CollectionUtils.isNotEmpty(bailOrgMap)){
                    for(DynamicObject row : rowList){
                        String entityNumber = row.getString("entity.number");
                        // Rows without an entity number are skipped. A number absent from the map
                        // is set to null through Map.get. For example, with rows A, B, B and map
                        // {A:101}, row A gets 101 and both B rows get null.
                        if(StringUtils.isNotEmpty(entityNumber)){
                            row.set("defaultbailorg_id", bailOrgMap.get(entityNumber));
                        }
                    }
                }
                if(ControlParamsSettingUtil.isOpenReduceBill(modelId,billType)){
                    //扣减单据
                    for(DynamicObject row : rowList){
                        // The adjust value replaces any existing submit value, even a null one.
                        BigDecimal adjustValue = row.getBigDecimal("adjustdata");
                        //扣减单据提交时，未设置提交值，默认用调整值填在提交值
                        row.set("submitvalue",adjustValue);
                    }
                }
            }
        }
    }

}
