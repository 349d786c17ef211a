package kd.epm.eb.common.utils;

public class IDUtils {
    /** An id is set when it is neither null nor 0. */
    public static boolean isNotEmptyLong(Long id) {
        return id != null && id != 0L;
    }
}
