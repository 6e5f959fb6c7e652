/*
 * A plain holder of order fields: QdSDK.buy reads the order id, product id and amount through
 * their getters, while the other fields have setters only.
 */
package com.galtetec.lrsmallsdk.buy.entity;

/** Stand-in for the maker's SDK: the order that the game asks QdSDK to pay. */
public class PayOrderInfo {
    private String cpOrderID;
    private String productName;
    private String productID;
    private String amount;
    private String roleID;
    private String roleName;
    private String serverID;
    private String serverName;
    private String productCount;
    private String desc;
    private String notifyUrl;
    private String extend;
    private int roleLevel;
    private int vipLevel;

    public void setCpOrderID(String cpOrderID) { this.cpOrderID = cpOrderID; }

    public String getCpOrderID() { return cpOrderID; }

    public void setProductName(String productName) { this.productName = productName; }

    public void setProductID(String productID) { this.productID = productID; }

    public String getProductID() { return productID; }

    public void setAmount(String amount) { this.amount = amount; }

    public String getAmount() { return amount; }

    public void setRoleID(String roleID) { this.roleID = roleID; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public void setServerID(String serverID) { this.serverID = serverID; }

    public void setServerName(String serverName) { this.serverName = serverName; }

    public void setProductCount(String productCount) { this.productCount = productCount; }

    public void setDesc(String desc) { this.desc = desc; }

    public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }

    public void setExtend(String extend) { this.extend = extend; }

    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }

    public void setVipLevel(int vipLevel) { this.vipLevel = vipLevel; }
}
