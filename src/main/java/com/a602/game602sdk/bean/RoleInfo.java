/*
 * Carries a game role's details as plain String properties: names, ids, level, server and zone,
 * profession, party, balance, vip level, several times and a sign string. It also holds one
 * SubmitType value. There is no logic beyond getters and setters.
 */
package com.a602.game602sdk.bean;

import com.a602.game602sdk.enumtion.SubmitType;

public class RoleInfo {
    /**
     * Every String field starts as "", so an unset field reads as empty, not null. A setter given
     * null stores null and undoes this.
     */
    private String roleName="";
    private String roleId="";
    /**
     * Level, power, vip level and balance are Strings too. Comparing them as text orders "10"
     * before "9", so convert them before any numeric comparison.
     */
    private String roleLevel="";
    /**
     * The times are kept as Strings; no format is checked and nothing is parsed here.
     */
    private String createTime="";
    private String uplevelTime="";
    private String zoneId="";
    private String zoneName="";
    private String professionid="";
    private String professionName="";
    private String power="";
    private String vipLevel="";
    private String balanceID="";
    private String balancename="";
    private String balance="";
    private String partyid="";
    private String partyName="";
    private String partyroleid="";
    private String partyroleName="";
    /**
     * serverId/serverName and zoneId/zoneName are separate pairs. This class keeps them
     * independent and never copies one into the other.
     */
    private String serverId="";
    private String serverName="";
    private String roleTime="";
    /**
     * Stored as given; nothing here computes or verifies it.
     */
    private String sign="";
    /**
     * Unlike the strings, this has no default and stays null until setSubmitType runs, so callers
     * reading it must handle null.
     */
    private SubmitType submitType;

    public String getBalance() {
        return balance;
    }

    public String getBalanceID() {
        return balanceID;
    }

    public String getBalancename() {
        return balancename;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPartyid() {
        return partyid;
    }

    public String getPartyroleName() {
        return partyroleName;
    }

    public String getPartyroleid() {
        return partyroleid;
    }

    public String getPower() {
        return power;
    }

    public String getProfessionName() {
        return professionName;
    }

    public String getProfessionid() {
        return professionid;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleTime() {
        return roleTime;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getSign() {
        return sign;
    }

    public SubmitType getSubmitType() {
        return submitType;
    }

    public String getUplevelTime() {
        return uplevelTime;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBalanceID(String balanceID) {
        this.balanceID = balanceID;
    }

    public void setBalancename(String balancename) {
        this.balancename = balancename;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }

    public void setPartyroleName(String partyroleName) {
        this.partyroleName = partyroleName;
    }

    public void setPartyroleid(String partyroleid) {
        this.partyroleid = partyroleid;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleTime(String roleTime) {
        this.roleTime = roleTime;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Accepts null, which puts the field back to its initial state.
     */
    public void setSubmitType(SubmitType submitType) {
        this.submitType = submitType;
    }

    public void setUplevelTime(String uplevelTime) {
        this.uplevelTime = uplevelTime;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
