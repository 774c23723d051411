/*
 * Holds one saved account record as Strings with getters and setters: row id, user name, password,
 * user id, token, real name, phone number, session token and a set_password value.
 * AccountListAdapter reads the user name and phone number from each record to fill its rows.
 */
package com.a602.game602sdk.bean;

public class UserInforBean {
    /**
     * No defaults: every field is null until it is set, so readers such as the adapter's TextUtils
     * checks must allow null.
     */
    private String id;
    private String user_name;
    private String password;
    private String user_id;
    private String user_token;
    private String realname;
    private String telephone_number;
    private String session_token;
    /**
     * A String here, while GameUserBean keeps is_set_password as an int; nothing in this class
     * converts between the two.
     */
    private String set_password;

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public String getRealname() {
        return realname;
    }

    public String getSession_token() {
        return session_token;
    }

    public String getSet_password() {
        return set_password;
    }

    public String getTelephone_number() {
        return telephone_number;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }

    public void setSet_password(String set_password) {
        this.set_password = set_password;
    }

    public void setTelephone_number(String telephone_number) {
        this.telephone_number = telephone_number;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    /**
     * Prints seven fields but leaves out session_token and set_password. Two beans that differ
     * only in those fields therefore print the same text.
     */
    @Override
    public String toString() {
        return "UserInforBean{" +
                "id='" + id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", password='" + password + '\'' +
                ", user_id='" + user_id + '\'' +
                ", user_token='" + user_token + '\'' +
                ", realname='" + realname + '\'' +
                ", telephone_number='" + telephone_number + '\'' +
                '}';
    }
}
