/*
 * Carries a created order as a name, a double price and an order number string, all through plain
 * accessors.
 */
package com.zenbefen.android.factory.bean;

/**
 * An order created for a recharge (present/create_order).
 */
public class PresentRechargeBean {

    private String name;
    /**
     * A double cannot hold amounts such as 0.1 exactly, so round or format the price before
     * showing or sending it.
     */
    private double price;
    private String orderNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
