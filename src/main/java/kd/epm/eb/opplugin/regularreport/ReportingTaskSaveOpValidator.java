/*
 * Checks reporting tasks on save. A stored task that is enabled may not be edited, the number must
 * contain only word characters, the export path must be an absolute drive-letter path, and at
 * least one report template row is required.
 */
package kd.epm.eb.opplugin.regularreport;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.epm.eb.common.regularreport.enums.StatusEnum;

/**
 * Each entity is checked. Its failures are joined into one message attached to it.
 */
public class ReportingTaskSaveOpValidator extends AbstractValidator {
    private static final String EPM_EB_OPPLUGIN = "epm-eb-opplugin";

    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            StringBuilder msg = new StringBuilder(); // 错误消息信息

            // 已启用的任务，不允许修改
            if (dynamicObject.getLong("id") != 0) {
                DynamicObject storedTask = QueryServiceHelper.queryOne("eb_reporting_task",
                        "id,enable",
                        new QFilter[]{new QFilter("id", "=", dynamicObject.getLong("id"))});
                if (storedTask != null && StatusEnum.ENABLE.getValue().equals(storedTask.get("enable"))) {
                    msg.append(ResManager.loadKDString("任务已启用，不允许修改。", "BGMD-W-088353", EPM_EB_OPPLUGIN));
                }
            }
            // 编码规则
            String newNumber = dynamicObject.getString("number");
            // \w matches letters, digits and underscore, and + requires at least one character.
            // Example: "task_01" passes, while "task-01" and an empty number fail.
            String regEx = "^\\w+$"; // 正则表达式
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(newNumber);
            if (!matcher.matches()) {
                msg.append(ResManager.loadKDString("编码只能包含数字、字母和下划线，请修改后重试。", "BGMD-W-415107", EPM_EB_OPPLUGIN));
            }

            //本地文件路径合法性校验
            String exportPath = dynamicObject.getString("exportpath");
            // 只支持绝对路径 并 排除特殊字符
            if (!exportPath.matches("^[A-Za-z]:(\\\\[^|><?*\":/]*)*(?<!\\\\)$")) {
                msg.append(ResManager.loadKDString("本地文件路径为空，或格式非法。", "BGMD-W-045778", EPM_EB_OPPLUGIN));
            }

            //报表模板不能为空
            DynamicObjectCollection reportEntry = dynamicObject.getDynamicObjectCollection("reportentry");
            if (reportEntry.isEmpty()) {
                msg.append(ResManager.loadKDString("报表模板不能为空。", "BGMD-W-807513", EPM_EB_OPPLUGIN));
            }

            // Messages are appended without separators, and all failures of one entity are
            // reported together.
            if (msg.length() > 0) {
                this.addErrorMessage(dataEntity, msg.toString());
            }
        }
    }
}
