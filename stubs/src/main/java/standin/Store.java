package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * Stand-in for the platform's database: one in-memory store per run, rows by entity name and id.
 */
public class Store {
    private static final Map<String, Map<Object, DynamicObject>> TABLES = new TreeMap<>();
    private static long nextId = 1;

    public static void clear() {
        TABLES.clear();
        nextId = 1;
    }

    public static Map<String, Map<Object, DynamicObject>> tables() {
        return TABLES;
    }

    /** Stores the row under its entity; a row with id 0 or none gets an id that no row has. */
    public static void save(DynamicObject row) {
        Object id = row.getPkValue();
        if (id == null || Long.valueOf(0L).equals(id)) {
            while (taken(nextId)) {
                nextId++;
            }
            id = nextId++;
            row.set("id", id);
        }
        TABLES.computeIfAbsent(row.getDataEntityType().getName(), k -> new LinkedHashMap<>()).put(id, row);
    }

    private static boolean taken(long id) {
        return TABLES.values().stream().anyMatch(t -> t.containsKey(id));
    }

    /**
     * Found rows are the stored objects themselves, so changing one changes the store without a
     * save; the platform reads fresh copies.
     */
    public static List<DynamicObject> find(String entity, QFilter[] filters) {
        List<DynamicObject> found = new ArrayList<>();
        for (DynamicObject row : TABLES.getOrDefault(entity, Map.of()).values()) {
            if (filters == null || Arrays.stream(filters).allMatch(f -> f.matches(row))) {
                found.add(row);
            }
        }
        return found;
    }

    public static int delete(String entity, QFilter[] filters) {
        List<DynamicObject> found = find(entity, filters);
        found.forEach(row -> TABLES.get(entity).remove(row.getPkValue()));
        return found.size();
    }
}
