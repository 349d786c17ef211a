/*
 * Integration scheme page tabs with their key strings; cellmapping is the only one.
 */
package kd.epm.eb.common.regularreport.enums;

/**
 * 整合方案页签
 */
public enum TabKeyEnum {
    CELLMAPPING("cellmapping");

    private final String value;

    TabKeyEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
