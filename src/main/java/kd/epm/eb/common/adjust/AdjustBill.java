package kd.epm.eb.common.adjust;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 调整单的预算数据: the model and one row per detail row, each with its members (dimension to member
 * number) and its value.
 */
public class AdjustBill {
    private final long modelId;
    private final List<Row> rows = new ArrayList<>();

    public AdjustBill(long modelId) {
        this.modelId = modelId;
    }

    public long getModelId() {
        return modelId;
    }

    public List<Row> getRows() {
        return rows;
    }

    public static class Row {
        private final Map<String, String> members;
        private final BigDecimal value;

        public Row(Map<String, String> members, BigDecimal value) {
            this.members = members;
            this.value = value;
        }

        public Map<String, String> getMembers() {
            return members;
        }

        public BigDecimal getValue() {
            return value;
        }
    }
}
