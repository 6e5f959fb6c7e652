package com.galtetec.lrsmallsdk.small.entity;

/** Stand-in for the maker's SDK: a paid order that the game has not confirmed. */
public class RepairOrderEntity {
    private final String oId;
    private final String cpOId;
    private final String productId;
    private final String money;

    public RepairOrderEntity(String oId, String cpOId, String productId, String money) {
        this.oId = oId;
        this.cpOId = cpOId;
        this.productId = productId;
        this.money = money;
    }

    public String getOId() { return oId; }

    public String getCpOId() { return cpOId; }

    public String getProductId() { return productId; }

    public String getMoney() { return money; }
}
