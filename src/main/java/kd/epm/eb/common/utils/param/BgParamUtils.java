package kd.epm.eb.common.utils.param;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 预算参数
 */
public class BgParamUtils {
    /** The eb_param row's value as a boolean; without a row, false. */
    public static boolean loadBooleanParam(String number) {
        DynamicObject param = QueryServiceHelper.queryOne("eb_param", "value",
                new QFilter("number", "=", number).toArray());
        return param != null && Boolean.parseBoolean(param.getString("value"));
    }
}
