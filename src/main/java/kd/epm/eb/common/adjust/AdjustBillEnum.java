/*
 * Kinds of adjust bill; OVERALL is the only one listed.
 */
package kd.epm.eb.common.adjust;

/**
 * 调整单类别
 */
public enum AdjustBillEnum {
    OVERALL
}
