/*
 * Deletes integration schemes together with their dependent data. Before the operation it stores
 * the five child entity names in the ignorerefentityids option as one comma-joined string. Inside
 * the transaction it deletes sheet rows, entity-reference rows and formula schemes by scheme id.
 * After the transaction it removes the integration configuration through EbRegRptIntegrationDao.
 */
package kd.epm.eb.opplugin.regularreport;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.epm.eb.business.regularreport.dao.EbRegRptIntegrationDao;
import kd.epm.eb.business.rpa.dao.RpaEntityRefDao;
import kd.epm.eb.business.rpa.dao.RpaFormulaSchemeDao;
import kd.epm.eb.business.rpa.dao.RpaIntegrationSheetDao;

/**
 * @description: 删除定时报告整合方案
 */
public class RegReportSchemeDeleteOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // The array is joined with commas, without spaces, into one option value.
        getOption().setVariableValue("ignorerefentityids", String.join(",", ignorerefentityids));
    }

    private static final String[] ignorerefentityids = new String[]{"eb_rpa_integration_sheet", "eb_rpa_entity_ref", "eb_rpa_inte_formula", "eb_rpa_inte_formula_sche", "eb_rpa_integration_cell"};


    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        super.endOperationTransaction(e);
        DynamicObject[] schemes = e.getDataEntities();
        List<Long> ids = new ArrayList<>(schemes.length);
        for (DynamicObject scheme : schemes) {
            ids.add(scheme.getLong("id"));
        }
        // 删除sheet子表数据
        RpaIntegrationSheetDao.getInstance().deleteByRpaIntegration(ids);
        // 删除组织成员映射子表数据
        RpaEntityRefDao.getInstance().deleteByRpaIntegration(ids);
        // 删除公式方案
        RpaFormulaSchemeDao.getInstance().delete(ids);
    }


    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        super.afterExecuteOperationTransaction(e);
        // The ids are collected again because this event receives its own argument object.
        List<Long> ids = new ArrayList<>(e.getDataEntities().length);
        for (DynamicObject scheme : e.getDataEntities()) {
            ids.add(scheme.getLong("id"));
        }
        // 删除整合方案配置信息
        EbRegRptIntegrationDao.getInstance().delete(ids);
    }
}
