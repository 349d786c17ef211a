/*
 * Reads the eb_bailorg rows of one model for a set of entity numbers and maps each number to its
 * default bail organisation id; entities without a row are absent from the result.
 */
package kd.epm.eb.business.bailorg;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 组织的默认公司主体 eb_bailorg
 */
public class BailOrgService {
    private static final BailOrgService INSTANCE = new BailOrgService();

    public static BailOrgService getInstance() {
        return INSTANCE;
    }

    /** Entity number to the id of its default bail organisation, for the entities that have one. */
    public Map<String, Long> getDefaultBailOrgIds(Long modelId, Set<String> entityNumbers) {
        Map<String, Long> bailOrgIds = new HashMap<>();
        // The model filter keeps another model's row for the same entity number out of the map.
        for (DynamicObject row : BusinessDataServiceHelper.load("eb_bailorg", "entitynumber,bailorg", new QFilter[]{
                new QFilter("model", "=", modelId), new QFilter("entitynumber", "in", entityNumbers)})) {
            // If two rows share a number, the last one loaded wins.
            bailOrgIds.put(row.getString("entitynumber"), row.getLong("bailorg.id"));
        }
        return bailOrgIds;
    }
}
