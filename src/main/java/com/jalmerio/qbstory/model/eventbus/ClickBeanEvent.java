/*
 * Carries one product id string. The no-arg constructor leaves it null until setProductId is
 * called.
 */
package com.jalmerio.qbstory.model.eventbus;

public class ClickBeanEvent {
    /**
     * 点击逗币
     */
    private String ProductId;

    public ClickBeanEvent() {
    }

    public ClickBeanEvent(String ProductId) {
        this.ProductId = ProductId;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }
}
