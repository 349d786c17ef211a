/*
 * Syncs the child mapping rows of each saved integration scheme with what the page sent, after the
 * main save. For each entity it reconciles entity-reference rows, formula mapping rows and sheet
 * mapping rows with the stored ones: matched rows are updated, unmatched page rows are inserted,
 * and stored rows no longer on the page are deleted. The options currenttabkey and clearData
 * choose the path. A cell-mapping tab save skips all of it. A clearData of "true" wipes the
 * scheme's sheet and cell rows instead of syncing sheets.
 */
package kd.epm.eb.opplugin.regularreport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.TimeServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.bos.util.StringUtils;
import kd.epm.eb.business.rpa.dao.RpaEntityRefDao;
import kd.epm.eb.business.rpa.dao.RpaFormulaDao;
import kd.epm.eb.business.rpa.dao.RpaFormulaSchemeDao;
import kd.epm.eb.business.rpa.dao.RpaIntegrationCellDao;
import kd.epm.eb.business.rpa.dao.RpaIntegrationSheetDao;
import kd.epm.eb.common.regularreport.enums.TabKeyEnum;
import kd.epm.eb.common.utils.GlobalIdUtil;
import kd.epm.eb.common.utils.IDUtils;

public class RegReportSaveSchemeOP extends AbstractOperationServicePlugIn {

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        super.endOperationTransaction(e);
        DynamicObject[] dataEntities = e.getDataEntities();
        OperateOption option = getOption();
        for (DynamicObject dynamicObject : dataEntities) {
            // Both options are read inside the loop but hold for the whole operation, so every
            // entity in a batch takes the same branch. Any clearData value other than the exact
            // string "true", including null, leads to the sheet sync.
            String curTabKey = (String) option.getVariableValue("currenttabkey", null);
            String clearData = (String) option.getVariableValue("clearData", null);
            // 单元格映射页签保存时不处理以下映射
            if (!TabKeyEnum.CELLMAPPING.getValue().equals(curTabKey)) {
                // 保存组织、维度实体成员映射相关
                this.saveOrgMappingEntity(dynamicObject);
                // The order matters because saveFormulaMapping can throw KDBizException during
                // validation. By then the entity-reference rows are already written, but no
                // formula or sheet rows have been touched.
                this.saveFormulaMapping(dynamicObject);
                if ("true".equals(clearData)) {
                    this.deleteReportMapping(dynamicObject);
                } else {
                    // 保存报表间映射
                    this.saveSheetMapping(dynamicObject);
                }
            }
        }
    }

    /**
     * The scheme's primary key must be a Long for this cast to succeed. Sheet rows are deleted
     * before their cell rows, the same order used when saveSheetMapping finds an empty sheet
     * entry.
     */
    private void deleteReportMapping(DynamicObject dynamicObject) {
        List<Long> rpaIntegrationIds = new ArrayList<>(1);
        rpaIntegrationIds.add((Long) dynamicObject.getPkValue());
        // 删除sheet子表数据
        RpaIntegrationSheetDao.getInstance().deleteByRpaIntegration(rpaIntegrationIds);
        // 删除cell子表数据
        RpaIntegrationCellDao.getInstance().deleteByRpaIntegration(rpaIntegrationIds);
    }

    /**
     * Reconciles the checkentity rows with the formula rows of the model's default formula scheme,
     * matching them on formulaid. It returns early when the scheme has no model or no default
     * scheme can be found.
     */
    private void saveFormulaMapping(DynamicObject dynamicObject) {
        long rpaInteId = dynamicObject.getLong("id");
        DynamicObjectCollection newCheckEntities = dynamicObject.getDynamicObjectCollection("checkentity");
        // Validation runs before the model check, so duplicate mappings are rejected even for a
        // scheme without a model.
        validateFormulaMapping(newCheckEntities);
        DynamicObject model = dynamicObject.getDynamicObject("model");
        if (model == null)
            return;
        long modelId = model.getLong("id");
        // 初始化方案映射的默认方案
        RpaFormulaSchemeDao.getInstance().createDefault(modelId, rpaInteId);
        DynamicObject defaultScheme = RpaFormulaSchemeDao.getInstance().getDefaultScheme(modelId, rpaInteId);
        if (defaultScheme == null)
            return;
        Long formulaSchemeId = defaultScheme.getLong("id");
        DynamicObject[] dataList = RpaFormulaDao.getInstance().load(modelId, rpaInteId, formulaSchemeId);
        Set<Long> pageIds = newCheckEntities.stream().filter(v -> IDUtils.isNotEmptyLong(v.getLong("formulaid")))
                .map(v -> v.getLong("formulaid")).collect(Collectors.toSet());
        Set<Long> dbIds = Arrays.stream(dataList).map(v -> v.getLong("id")).collect(Collectors.toSet());
        // Stored rows whose id no page row references are deleted. Example: stored ids {1,2,3} and
        // page formulaids {2,3,0} give pageIds {2,3}, because 0 is filtered out, so only row 1 is
        // deleted. A page row skipped later for lacking a template still keeps its stored row
        // alive here.
        dbIds.removeAll(pageIds);
        if (!dbIds.isEmpty()) {
            QFilter qFilter = new QFilter("id", "in", dbIds);
            DeleteServiceHelper.delete("eb_rpa_inte_formula", qFilter.toArray());
        }
        // This map still holds the rows just deleted. They are never looked up, because their ids
        // are absent from every page row's formulaid.
        Map<Long, DynamicObject> dbFormulas = Arrays.stream(dataList).collect(Collectors.toMap(v -> v.getLong("id"), v -> v));
        List<DynamicObject> insertList = new ArrayList<>(12);
        List<DynamicObject> updateList = new ArrayList<>(12);
        Date now = TimeServiceHelper.now();
        long currUserId = RequestContext.get().getCurrUserId();
        newCheckEntities.forEach(v -> {
            DynamicObject check = v.getDynamicObject("check");
            String jiuqi = v.getString("jiuqi");
            String jqchktype = v.getString("jqchktype");
            long formulaId = v.getLong("formulaid");
            DynamicObject template = v.getDynamicObject("checktemplate");
            if (template == null)
                return;
            Long templateId = template.getLong("id");
            // A formulaid of 0, or one not among the stored rows, produces a fresh
            // eb_rpa_inte_formula object.
            DynamicObject formula = dbFormulas.getOrDefault(formulaId, BusinessDataServiceHelper.newDynamicObject("eb_rpa_inte_formula"));
            formula.set("template", templateId);
            formula.set("examine", check);
            formula.set("jqexamine", jiuqi);
            formula.set("jqexaminetype", jqchktype);
            formula.set("modifier", currUserId);
            formula.set("modifydate", now);
            // Loaded rows go to the update list. Only fresh rows get the owning model, scheme,
            // formula scheme and creator fields.
            if (dbFormulas.containsKey(formulaId)) {
                updateList.add(formula);
            } else {
                formula.set("model", modelId);
                formula.set("rpainte", rpaInteId);
                formula.set("formulascheme", formulaSchemeId);
                formula.set("creater",currUserId);
                formula.set("createdate",now);
                insertList.add(formula);
            }
        });
        // New rows and updated rows are saved in two separate calls. An empty list skips its call.
        if (!insertList.isEmpty()) {
            SaveServiceHelper.save(insertList.toArray(new DynamicObject[0]));
        }
        if (!updateList.isEmpty()) {
            SaveServiceHelper.save(updateList.toArray(new DynamicObject[0]));
        }

    }

    /**
     * 保存组织、维度实体成员映射相关
     *
     * @param dynamicObject
     */
    private void saveOrgMappingEntity(DynamicObject dynamicObject) {
        // Reconciles eb_rpa_entity_ref rows with the orgmappingentity rows, matching on
        // orgmappingentityid. Example: stored ids {5,6} and page ids {5,0} mean row 5 is updated,
        // the 0 row is inserted with a generated id, and row 6 is left in storedRefs and deleted
        // at the end.
        long schemeid = dynamicObject.getLong("id");
        DynamicObject model = dynamicObject.getDynamicObject("model");
        DynamicObject[] storedRows = RpaEntityRefDao.getInstance().loadData(schemeid);
        Map<Long, DynamicObject> storedRefs = Arrays.stream(storedRows).collect(Collectors.toMap(v -> v.getLong("id"), v -> v));
        DynamicObjectCollection pageRows = dynamicObject.getDynamicObjectCollection("orgmappingentity");
        List<DynamicObject> saveList = new ArrayList<>();
        List<DynamicObject> updateList = new ArrayList<>();
        for (DynamicObject row : pageRows) {
            DynamicObject member = row.getDynamicObject("entitymember");
            String srcmembname = row.getString("srcmembname");
            String srcmembnumber = row.getString("srcmembnumber");
            String srcreporttype = row.getString("srcreporttype");
            DynamicObject view = row.getDynamicObject("view");
            long id = row.getLong("orgmappingentityid");
            Date now = TimeServiceHelper.now();
            long currUserId = RequestContext.get().getCurrUserId();
            // remove is used instead of get, so whatever remains in storedRefs is exactly the
            // unclaimed stored rows. An id of 0 or an unknown id is treated as new. If two page
            // rows share an id, the second one also becomes a new row.
            DynamicObject entity = storedRefs.remove(id);
            if (id == 0L || entity == null) {
                // The id is generated here, so the new row has its key before the DAO saves it.
                id = GlobalIdUtil.genGlobalLongId();
                entity = BusinessDataServiceHelper.newDynamicObject("eb_rpa_entity_ref");
                // 设置方案型单据初始化必填字段
                entity.set("model", model);
                entity.set("rpainte", schemeid);
                entity.set("id", id);
                saveList.add(entity);
            } else {
                updateList.add(entity);
            }
            // These fields are written on new and existing rows alike. Model and rpainte are set
            // only when a row is created.
            entity.set("name", srcmembname);
            entity.set("number", srcmembnumber);
            entity.set("reporttype", srcreporttype);
            entity.set("entity", member);
            entity.set("view", view);
            entity.set("modifier", currUserId);
            entity.set("modifytime", now);

        }
        if (!saveList.isEmpty()) {
            RpaEntityRefDao.getInstance().save(saveList.toArray(new DynamicObject[0]));
        }
        if (!updateList.isEmpty()) {
            RpaEntityRefDao.getInstance().save(updateList.toArray(new DynamicObject[0]));
        }
        // 删除页面上已删除的数据
        if (!storedRefs.isEmpty()) {
            // Deletion runs after both saves and removes exactly the stored ids that no page row
            // claimed.
            RpaEntityRefDao.getInstance().delete(new ArrayList<>(storedRefs.keySet()));
        }
    }


    /**
     * 保存报表间映射
     *
     * @param dynamicObject
     */
    private void saveSheetMapping(DynamicObject dynamicObject) {
        // Reconciles eb_rpa_integration_sheet rows with the sheetentry rows, matching on
        // sheetmappingid. It also removes the cell rows of sheets that changed or are gone. An
        // empty or null entry collection wipes all sheet and cell rows of the scheme and returns.
        Object schemeId = dynamicObject.getPkValue();
        DynamicObjectCollection sheetEntryCollection = dynamicObject.getDynamicObjectCollection("sheetentry");
        if (CollectionUtils.isEmpty(sheetEntryCollection)) {
            List<Long> rpaIntegrationIds = new ArrayList<>(1);
            rpaIntegrationIds.add((Long) schemeId);
            // 删除sheet子表数据
            RpaIntegrationSheetDao.getInstance().deleteByRpaIntegration(rpaIntegrationIds);
            // 删除cell子表数据
            RpaIntegrationCellDao.getInstance().deleteByRpaIntegration(rpaIntegrationIds);
            return;
        }
        // Matched entries are removed from this map, so whatever remains after the loop is the set
        // of stored sheets that were dropped from the page.
        Map<Object, DynamicObject> sheetMappingMap = RpaIntegrationSheetDao.getInstance().loadFromCache(schemeId);
        DynamicObject sheetEntity;
        ArrayList<DynamicObject> addList = new ArrayList<>(16);
        Set<Long> deleteIds = new HashSet<>(16);
        Set<Long> deleteMappingIds = new HashSet<>(16);
        for (DynamicObject entry : sheetEntryCollection) {
            Long id = entry.getLong("sheetmappingid");
            sheetEntity = sheetMappingMap.get(id);
            if (sheetEntity == null) {
                sheetEntity = new DynamicObject(EntityMetadataCache.getDataEntityType("eb_rpa_integration_sheet"));
                // 非新建行，记录删除信息
                if (id != 0) {
                    deleteMappingIds.add(id);
                }
            } else {
                sheetMappingMap.remove(id);
                String templateId = entry.getString("template.id") == null ? "" : entry.getString("template.id");
                String templateIdDb = sheetEntity.getString("template.id") == null ? "" : sheetEntity.getString("template.id");
                // 已存在，若模板编码或sheet名称发生变化，则需要删除cell数据
                if (!templateId.equals(templateIdDb) || !entry.get("sheetname").equals(sheetEntity.get("sheetname"))) {
                    deleteIds.add(id);
                }
            }
            // Every field but creator is rewritten on both new and existing rows. number mirrors
            // sheetname.
            sheetEntity.set("seqnum", entry.getInt("seq"));
            sheetEntity.set("rpainte", schemeId);
            sheetEntity.set("sheetname", entry.getString("sheetname"));
            sheetEntity.set("template", entry.get("template.id"));
            sheetEntity.set("name", entry.getString("jqsheetname"));
            sheetEntity.set("number", entry.getString("sheetname")); // 映射报表间的number 为模板中的sheetname
            String floatMapping = entry.getString("floatmapping");
            if (StringUtils.isBlank(floatMapping)) {
                sheetEntity.set("isfloat", 0); // 是否启用浮动
            } else {
                sheetEntity.set("isfloat", 1);
            }
            sheetEntity.set("mappingstatus", '1');
            sheetEntity.set("effectstatus", '1');
            sheetEntity.set("floatmapping", floatMapping); // 浮动配置
            sheetEntity.set("mappingtype", entry.getString("sheetmappingtype")); // 映射类型
            // The creator is set only when empty, so rows that already exist keep their original
            // creator.
            if (sheetEntity.get("creator") == null) {
                sheetEntity.set("creator", RequestContext.get().getCurrUserId());
            }
            sheetEntity.set("jqrange", entry.getString("jqrange"));
            sheetEntity.set("jqdbffile", entry.getString("jqdbffile"));
            addList.add(sheetEntity);
        }
        // 遍历剩余映射，为需要删除的映射信息
        for (Object obj : sheetMappingMap.keySet()) {
            // Null keys are skipped. Every other key is cast to Long.
            if (obj == null) {
                continue;
            }
            Long id = (Long) obj;
            deleteMappingIds.add(id);
        }
        // 删除sheet子表数据
        if (CollectionUtils.isNotEmpty(deleteMappingIds)) {
            // Order: stale sheet rows are deleted first, then the new and updated sheet rows are
            // saved, and the cell cleanup comes last.
            RpaIntegrationSheetDao.getInstance().deleteByIds(new ArrayList<>(deleteMappingIds));
        }
        // 新增/更新sheet子表数据
        if (CollectionUtils.isNotEmpty(addList)) {
            SaveServiceHelper.save(addList.toArray(new DynamicObject[0]));
        }
        // 删除：1.sheet替换或删除 2.sheet子表删除
        deleteIds.addAll(deleteMappingIds);
        if (CollectionUtils.isNotEmpty(deleteIds)) {
            RpaIntegrationCellDao.getInstance().deleteBySheetIds(new ArrayList<>(deleteIds));
        }
    }

    /**
     * Only rows passing checkFormulaRow are grouped, by template id. Each group is checked on its
     * own, so the same formula may map differently under different templates. An empty or null
     * collection passes.
     */
    public void validateFormulaMapping(DynamicObjectCollection entryEntity) {
        if (entryEntity != null && entryEntity.size() > 0) {
            Map<Long, List<DynamicObject>> groupByTemp =
                    entryEntity.stream().filter(this::checkFormulaRow)
                            .collect(Collectors.groupingBy(v -> v.getDynamicObject("checktemplate").getLong("id")));
            for (List<DynamicObject> group : groupByTemp.values()) {
                validateGroup(group);
            }
        }
    }

    public void validateGroup(List<DynamicObject> formulas) {
        //檢查需要包含的字段：check.id check.number, jiuqi
        Set<Long> kdFormulaIds = new HashSet<>(formulas.size());
        Set<String> jqFormulas = new HashSet<>(formulas.size());
        for (DynamicObject dy : formulas) {
            // Throws on the first row whose check.id or jiuqi value already appeared in its group,
            // which enforces one-to-one mapping in both directions. Example: (check 10, "A") then
            // (check 11, "A") fails on the second row.
            if (!kdFormulaIds.add(dy.getLong("check.id")) || !jqFormulas.add(dy.getString("jiuqi"))) {
                throw new KDBizException(ResManager.loadResFormat("久其公式：%1 与星瀚公式：%2 只允许一对一映射。","RpaFormulaMappingPlugin_12","epm-eb-formplugin", dy.getString("jiuqi"), dy.getString("check.number")));
            }
        }
    }

    /**
     * 当一行数据里 模板、星瀚公式、久其公式及其类型均不为空时才触发校验
     *
     * @param dy
     * @return
     */
    public boolean checkFormulaRow(DynamicObject dy) {
        // A row counts only when the template, check, jiuqi and jqchktype are all present. Null or
        // empty text fails.
        if (dy == null)
            return false;
        if (dy.getDynamicObject("checktemplate") == null
                || dy.getDynamicObject("check") == null
                || StringUtils.isEmpty(dy.getString("jiuqi"))
                || StringUtils.isEmpty(dy.getString("jqchktype"))
        )
            return false;
        return true;
    }
}
