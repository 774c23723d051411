/*
 * Mutable holder for the signed-in game user: six String fields and one int flag, each with a
 * plain getter and setter.
 */
package com.a602.game602sdk.bean;

public class GameUserBean {

      /**
       * The strings start as "" rather than null, so a fresh instance returns empty values until
       * the setters run. The setters accept null and store it as is.
       */
      private String user_id = "";
      private String user_name = "";
      private String mobile = "";
      private String point = "";
      private String login_token = "";
      private String session_token = "";
      /**
       * Starts at 0, and nothing in this class limits it to particular values. Compare
       * UserInforBean, which keeps set_password as a String.
       */
      private int is_set_password = 0;


    public int getIs_set_password() {
        return is_set_password;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPoint() {
        return point;
    }

    public String getSession_token() {
        return session_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setIs_set_password(int is_set_password) {
        this.is_set_password = is_set_password;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
