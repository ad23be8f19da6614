/*
 * Immutable triple for one environment reading, set once in the constructor and with no setters.
 */
package org.talvitro.mushroom.model;

/**
 * 转轮上的一项环境数据: 名称, 值, 单位
 */
public class Envir {

    private String name;
    /**
     * A String, so the value can hold formatted text shown beside its unit.
     */
    private String value;
    private String unit;

    public Envir(String name, String value, String unit) {
        this.name = name;
        this.value = value;
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
