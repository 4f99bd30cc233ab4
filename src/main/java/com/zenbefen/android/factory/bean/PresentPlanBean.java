/*
 * Holds one package as an id, a cost string, an int value and a selected flag, all through plain
 * accessors with no checks.
 */
package com.zenbefen.android.factory.bean;

/**
 * A recharge package (present/recharge_package): value coins for cost yuan.
 */
public class PresentPlanBean {

    private String id;
    private String cost;
    /**
     * The value is an int while cost is a string, so the two need different handling; they read 0
     * and null when unset.
     */
    private int value;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
