package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the budget cube (OLAP) server: cells held in memory, a cell being a model id, a map
 * of dimension to member number, and a decimal value.
 */
public class BudgetCube {
    private static final List<Map<String, Object>> CELLS = new ArrayList<>();

    public static void clear() {
        CELLS.clear();
    }

    public static List<Map<String, Object>> cells() {
        return CELLS;
    }

    /** Adds the value to the cell at these members, or writes it over the cell when cover is true. */
    public static void write(long model, Map<String, String> members, BigDecimal value, boolean cover) {
        for (Map<String, Object> cell : CELLS) {
            if (((Number) cell.get("model")).longValue() == model && cell.get("members").equals(members)) {
                cell.put("value", cover ? value : ((BigDecimal) cell.get("value")).add(value));
                return;
            }
        }
        Map<String, Object> cell = new LinkedHashMap<>();
        cell.put("model", model);
        cell.put("members", new LinkedHashMap<>(members));
        cell.put("value", value);
        CELLS.add(cell);
    }
}
