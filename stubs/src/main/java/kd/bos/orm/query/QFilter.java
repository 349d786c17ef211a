package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.Collection;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Stand-in for the platform's query filter: "=" or "in" on one property of a row.
 */
public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public boolean matches(DynamicObject row) {
        Object rowValue = row.get(property);
        if ("in".equals(cp)) {
            return ((Collection<?>) value).stream().anyMatch(v -> same(rowValue, v));
        }
        // Any operator but "in" is tested as equality here, unlike the platform's QFilter, which
        // also offers ">" and "like".
        return same(rowValue, value);
    }

    private static boolean same(Object a, Object b) {
        a = plain(a);
        b = plain(b);
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
        }
        return a == null ? b == null : a.equals(b);
    }

    private static Object plain(Object value) {
        return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
    }
}
