/*
 * Turns a stored adjust bill into an AdjustBill. Each adjdetailentity row becomes one Row whose
 * ordered map holds member numbers, with the head dimensions taken from the bill and the rest from
 * the row. Each map is paired with the row's adjustdata, negated when isReverse is set.
 */
package kd.epm.eb.business.adjust;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.epm.eb.common.adjust.AdjustBill;

/**
 * 调整单转换
 */
public class AdjustBillConvertor {
    private static final String[] HEAD_DIMS = {"version", "datatype", "changetype", "currency"};
    private static final String[] ROW_DIMS = {"entity", "account", "metric", "internalcompany", "budgetperiod"};

    /** One row per detail row, its members keyed by field name; with isReverse the value is negated. */
    public static AdjustBill dynamic2AdjustBill(DynamicObject bill, boolean isReverse) {
        AdjustBill adjustBill = new AdjustBill(bill.getLong("model.id"));
        for (DynamicObject row : bill.getDynamicObjectCollection("adjdetailentity")) {
            Map<String, String> members = new LinkedHashMap<>();
            for (String dim : HEAD_DIMS) {
                putMember(members, dim, bill);
            }
            for (String dim : ROW_DIMS) {
                putMember(members, dim, row);
            }
            for (int i = 1; i <= 50; i++) {
                putMember(members, "customdim" + i, row);
            }
            BigDecimal value = row.getBigDecimal("adjustdata");
            // A row with no adjustdata counts as zero, so negate never meets null.
            value = value == null ? BigDecimal.ZERO : value;
            adjustBill.getRows().add(new AdjustBill.Row(members, isReverse ? value.negate() : value));
        }
        return adjustBill;
    }

    private static void putMember(Map<String, String> members, String dim, DynamicObject source) {
        // A dimension whose number is null is left out, so a row lists only the members it has.
        String number = source.getString(dim + ".number");
        if (number != null) {
            members.put(dim, number);
        }
    }
}
