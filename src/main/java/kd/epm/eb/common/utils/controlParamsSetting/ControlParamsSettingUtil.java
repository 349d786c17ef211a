package kd.epm.eb.common.utils.controlParamsSetting;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 控制参数设置
 */
public class ControlParamsSettingUtil {
    /** Whether reduce bills are on for this model and bill type; without a setting, false. */
    public static boolean isOpenReduceBill(Long modelId, String billType) {
        DynamicObject setting = QueryServiceHelper.queryOne("eb_ctrlparamsetting", "reducebill",
                new QFilter[]{new QFilter("model", "=", modelId), new QFilter("billtype", "=", billType)});
        return setting != null && Boolean.parseBoolean(setting.getString("reducebill"));
    }
}
