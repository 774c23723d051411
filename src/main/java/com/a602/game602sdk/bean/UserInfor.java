/*
 * Plain holder for a user's name, token, id, phone number and session token, with getters, setters
 * and a toString.
 */
package com.a602.game602sdk.bean;

public class UserInfor {
    /**
     * No initial values, so each getter returns null until its setter runs.
     */
    private String user_name;
    private String user_token;
    private String user_id;
    private String telephone_number;
    private String session_token;

    public String getSession_token() {
        return session_token;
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

    public void setSession_token(String session_token) {
        this.session_token = session_token;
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

    @Override
    public String toString() {
        // Lists all five fields; a field that was never set prints as "null".
        return "UserInfor{" +
                ", user_name='" + user_name + '\'' +
                ", user_id='" + user_id + '\'' +
                ", user_token='" + user_token + '\'' +
                ", telephone_number='" + telephone_number + '\'' +
                ", session_token='" + session_token + '\'' +
                '}';
    }
}
