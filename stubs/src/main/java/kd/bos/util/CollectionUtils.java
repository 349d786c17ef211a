package kd.bos.util;

import java.util.Collection;

/**
 * Stand-in for the platform's null-safe collection checks.
 */
public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
