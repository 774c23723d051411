package com.a602.game602sdk.enumtion;

/**
 * 简述：角色信息提交的类型：登录游戏、创建角色、进行升级
 */

public enum SubmitType {
    /**
     * Each role-info submission carries exactly one of these event kinds.
     */
    LOGIN_GAME,  //登录游戏
    CREATE_ROLE, //创建角色
    UPLEVEL_ROLE  //进行升级
}
