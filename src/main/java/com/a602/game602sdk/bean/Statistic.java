/*
 * Gathers device and app details into one object: ids, game id and name, version, package name,
 * resolution, dpi, signature and an is_first value. Most getters replace a null or empty field
 * with "" before returning it, so callers get empty strings rather than null. toString prints the
 * raw fields instead.
 */
package com.a602.game602sdk.bean;

import android.text.TextUtils;

public class Statistic {
    /**
     * The fields start as "", but the setters store whatever they are given, including null.
     */
    private String is_first = "";

    private String uid = "";
    private String suid = "";
    private String gameid = "";
    private String gameName = "";
    private String deviceId = "";
    private String version = "";
    private String package_name = "";

    private String androidMac = "";
    private String androidIMEI = "";
    private String androidId = "";

    /**
     * Defaults to "1", has no setter and is read only through getOs, so every instance reports
     * "1".
     */
    private String client_type = "1";
    private String signature = "";
    private String resolution = "";
    private String dpi = "";

    /**
     * TextUtils.isEmpty is true for both null and zero length, so a null field is overwritten with
     * "" here and stays "" afterwards. The getter therefore writes the field as well as reading
     * it, and the other guarded getters follow the same pattern.
     */
    public String getAndroidIMEI() {
        if (TextUtils.isEmpty(androidIMEI)) {
            androidIMEI = "";
        }
        return androidIMEI;
    }

    public String getAndroidId() {
        if (TextUtils.isEmpty(androidId)) {
            androidId = "";
        }
        return androidId;
    }

    public String getAndroidMac() {
        if (TextUtils.isEmpty(androidMac)) {
            androidMac = "";
        }
        return androidMac;
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }
        return deviceId;
    }

    public String getDpi() {
        if (TextUtils.isEmpty(dpi)) {
            dpi = "";
        }
        return dpi;
    }

    public String getGameName() {
        if (TextUtils.isEmpty(gameName)) {
            gameName = "";
        }
        return gameName;
    }

    public String getGameid() {
        if (TextUtils.isEmpty(gameid)) {
            gameid = "";
        }
        return gameid;
    }

    public String getIs_first() {
        if (TextUtils.isEmpty(is_first)) {
            is_first = "";
        }
        return is_first;
    }

    /**
     * Returns client_type directly, with no empty check.
     */
    public String getOs() {
        return client_type;
    }

    /**
     * Unlike most getters, this one has no null check, so after setPackage_name(null) it returns
     * null.
     */
    public String getPackage_name() {
        return package_name;
    }

    public String getResolution() {
        if (TextUtils.isEmpty(resolution)) {
            resolution = "";
        }
        return resolution;
    }

    public String getSignature() {
        if (TextUtils.isEmpty(signature)) {
            signature = "";
        }
        return signature;
    }

    public String getSuid() {
        if (TextUtils.isEmpty(suid)) {
            suid = "";
        }
        return suid;
    }

    public String getUid() {
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        return uid;
    }

    public String getVersion() {
        if (TextUtils.isEmpty(version)) {
            version = "";
        }
        return version;
    }

    public void setAndroidIMEI(String androidIMEI) {
        this.androidIMEI = androidIMEI;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAndroidMac(String androidMac) {
        this.androidMac = androidMac;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDpi(String dpi) {
        this.dpi = dpi;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setIs_first(String is_first) {
        this.is_first = is_first;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Reads the fields directly rather than through the getters. A null stored by a setter and not
     * yet read through its getter prints as "null"; once that getter has run, it prints as empty.
     */
    @Override
    public String toString() {
        return "Statistic{" +
                "is_first='" + is_first + '\'' +
                ", uid='" + uid + '\'' +
                ", suid='" + suid + '\'' +
                ", gameid='" + gameid + '\'' +
                ", gameName='" + gameName + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", version='" + version + '\'' +
                ", package_name='" + package_name + '\'' +
                ", androidMac='" + androidMac + '\'' +
                ", androidIMEI='" + androidIMEI + '\'' +
                ", androidId='" + androidId + '\'' +
                ", client_type='" + client_type + '\'' +
                ", signature='" + signature + '\'' +
                ", resolution='" + resolution + '\'' +
                ", dpi='" + dpi + '\'' +
                '}';
    }
}
