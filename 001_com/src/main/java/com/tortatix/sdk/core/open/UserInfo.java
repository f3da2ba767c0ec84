/*
 * Mutable holder of one game role, filled through setters only; it has no getters. Strings stay
 * null and zoneId stays 0 until set.
 */
package com.tortatix.sdk.core.open;

import com.tortatix.sdk.core.Proguard;

/**
 * The game role submitted after login, level change or role creation.
 */
public class UserInfo implements Proguard {
	private String roleId;
	private String roleName;
	/**
	 * Level, balance, VIP level and creation time are kept as the strings given, with no parsing.
	 */
	private String lv;
	/**
	 * zoneId is the only numeric field.
	 */
	private int zoneId;
	private String zoneName;
	private String partyName;
	private String balance;
	private String vip;
	private String roleCreateTime;

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setLv(String lv) {
		this.lv = lv;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}
}
