/*
 * Deletes the regular report integration rows that point at any of the given integration schemes
 * through rpainte.
 */
package kd.epm.eb.business.regularreport.dao;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.DeleteServiceHelper;

/**
 * 定时报告整合方案配置 eb_regrpt_integration
 */
public class EbRegRptIntegrationDao {
    private static final EbRegRptIntegrationDao INSTANCE = new EbRegRptIntegrationDao();

    public static EbRegRptIntegrationDao getInstance() {
        return INSTANCE;
    }

    public void delete(List<Long> rpaInteIds) {
        // Matches on rpainte, not on the rows' own ids.
        DeleteServiceHelper.delete("eb_regrpt_integration", new QFilter("rpainte", "in", rpaInteIds).toArray());
    }
}
