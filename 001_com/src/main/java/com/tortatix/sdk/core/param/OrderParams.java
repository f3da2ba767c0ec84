/*
 * Mutable description of one purchase, filled by the game before doPay. Only price and productName
 * have getters. Numeric fields default to 0 and strings to null until set.
 */
package com.tortatix.sdk.core.param;

import com.tortatix.sdk.core.Proguard;

/**
 * One purchase; the price is in fen.
 */
public class OrderParams implements Proguard {
	/**
	 * Set by the game and separate from the number doPay generates and reports through
	 * PayCallBack.
	 */
	private String orderNum;
	/**
	 * Whole fen, so 6.00 yuan is 600.
	 */
	private int price;
	private int serverId;
	private int exchangeRate;
	private String productId;
	/**
	 * Stays 0 unless setProductCount is called.
	 */
	private int productCount;
	private String productName;
	private String productDesc;
	private String ext;
	private String balance;
	private String vip;
	private String lv;
	private String partyName;
	private String roleName;
	private String roleId;
	private String serverName;
	private String company;
	/**
	 * Stored as given, without checking it against price or exchangeRate.
	 */
	private String currencyName;

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setExchangeRate(int exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setLv(String lv) {
		this.lv = lv;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}
}
