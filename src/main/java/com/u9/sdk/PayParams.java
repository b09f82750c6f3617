/*
 * Plain bean that the game fills with setters before passing it to U9Pay.pay. Fields never set
 * keep Java defaults: 0 for amount and waresid, and null for the strings.
 */
package com.u9.sdk;

/**
 * What the game asks to pay for.
 */
public class PayParams {
	/**
	 * A float holds a value such as 0.1 only approximately, so 0.1f * 100 is not exactly 10.
	 */
	private float amount;
	private int waresid;
	private String productName;
	private String productDesc;
	private String roleId;
	private String roleName;
	private String serverId;
	/**
	 * Carried as given; nothing here checks it for null or for duplicates.
	 */
	private String orderId;

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public int getWaresid() {
		return waresid;
	}

	public void setWaresid(int waresid) {
		this.waresid = waresid;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
