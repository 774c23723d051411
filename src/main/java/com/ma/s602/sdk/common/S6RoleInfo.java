/*
 * Holds a snapshot of the player's role (identity, level, zone, profession, power, VIP level,
 * balance and guild) together with the S6SubmitType that marks when it is reported;
 * IExtend.submitRoleInfo takes it. Every field is public and also has a getter and setter, so
 * callers may write it either way, and nothing is validated. Values that look numeric, such as
 * level, power and balance, are kept as strings, so no parsing or range checking happens here.
 * getAppName does not touch the role data and only reads the installed app's label through the
 * given activity.
 */
package com.ma.s602.sdk.common;

import android.app.Activity;
import android.content.pm.PackageManager;

public class S6RoleInfo {
    /**
     * 角色名称
     */
    public String roleName;
    /**
     * 角色id
     */
    public String roleId;
    /**
     * 角色等级
     */
    public String roleLevel;
    /**
     * 角色创建时间
     */
    public String createTime;
    /**
     * 升级时间
     */
    public String uplevelTime;
    /**
     * 玩家角色所在区服id
     */
    public String zoneId;
    /**
     * 玩家角色所在区服名称
     */
    public String zoneName;

    /**
     * 玩家职业id
     */
    public String professionid;
    /**
     * 玩家职业名称
     */
    public String professionName;
    /**
     * 角色战力
     */
    public String power;
    /**
     * vip等级
     */
    public String vipLevel;
    /**
     * 用户余额标识
     */
    public String balanceID;
    /**
     * 用户余额标识名称
     */
    public String balancename;
    /**
     * 用户余额
     */
    public String balance;
    /**
     * 工会id
     */
    public String partyid;
    /**
     * 工会名称
     */
    public String partyName;
    /**
     * 工会角色id
     */
    public String partyroleid;
    /**
     * 工会角色名称
     */
    public String partyroleName;
    /**
     * 角色信息提交类型
     */
    public S6SubmitType submitType;

    /**
     * Looks up the application's own package name through activity.getApplication(), fetches its
     * PackageInfo with flags 0, and returns the label that applicationInfo.loadLabel resolves
     * through the same PackageManager, as a string.
     */
    public String getAppName(Activity activity) {
        // Stays null when the lookup throws NameNotFoundException, so callers must handle a null
        // result.
        String AppName = null;
        try {
            PackageManager packageManager = activity.getPackageManager();
            AppName = packageManager.getPackageInfo(activity.getApplication().getPackageName(), 0)
                    .applicationInfo
                    .loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is only printed; the method then falls through and returns null
            // instead of propagating the failure.
            e.printStackTrace();
        }
        return AppName;
    }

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

    public S6SubmitType getSubmitType() {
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

    /**
     * Takes LOGIN_GAME, CREATE_ROLE or UPLEVEL_ROLE; nothing here checks that it was set before
     * the info is submitted.
     */
    public void setSubmitType(S6SubmitType submitType) {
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

    /**
     * Prints every field twice, once directly and once through its getter, then adds getClass(),
     * hashCode() and Object's default toString through super.toString(). Because each getter just
     * returns its field, the two halves always match, and the output is long.
     */
    @Override
    public String toString() {
        return "S6RoleInfo [roleName=" + roleName + ", roleId=" + roleId + ", roleLevel=" + roleLevel + ", createTime="
                + createTime + ", uplevelTime=" + uplevelTime + ", zoneId=" + zoneId + ", zoneName=" + zoneName
                + ", professionid=" + professionid + ", professionName=" + professionName + ", power=" + power
                + ", vipLevel=" + vipLevel + ", balanceID=" + balanceID + ", balancename=" + balancename + ", balance="
                + balance + ", partyid=" + partyid + ", partyName=" + partyName + ", partyroleid=" + partyroleid
                + ", partyroleName=" + partyroleName + ", submitType=" + submitType + ", getRoleName()="
                + getRoleName() + ", getRoleId()=" + getRoleId() + ", getRoleLevel()=" + getRoleLevel()
                + ", getCreateTime()=" + getCreateTime() + ", getUplevelTime()=" + getUplevelTime() + ", getZoneId()="
                + getZoneId() + ", getZoneName()=" + getZoneName() + ", getProfessionid()=" + getProfessionid()
                + ", getProfessionName()=" + getProfessionName() + ", getPower()=" + getPower() + ", getVipLevel()="
                + getVipLevel() + ", getBalanceID()=" + getBalanceID() + ", getBalancename()=" + getBalancename()
                + ", getBalance()=" + getBalance() + ", getPartyid()=" + getPartyid() + ", getPartyName()="
                + getPartyName() + ", getPartyroleid()=" + getPartyroleid() + ", getPartyroleName()="
                + getPartyroleName() + ", getSubmitType()=" + getSubmitType() + ", getClass()=" + getClass()
                + ", hashCode()=" + hashCode() + ", toString()=" + super.toString() + "]";
    }
}
