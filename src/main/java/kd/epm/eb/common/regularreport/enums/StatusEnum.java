/*
 * Scheme states, each with the one-character code stored for it: enabled 1, disabled 0.
 */
package kd.epm.eb.common.regularreport.enums;

/**
 * 方案状态
 */
public enum StatusEnum {
    ENABLE("1"),
    DISABLE("0");

    private final String value;

    StatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
