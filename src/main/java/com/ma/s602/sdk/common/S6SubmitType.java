/*
 * Tells when role info is sent: at game login, at role creation, or at level-up.
 */
package com.ma.s602.sdk.common;

/**
 *  角色信息提交类型
 */
public enum S6SubmitType {
	LOGIN_GAME, CREATE_ROLE, UPLEVEL_ROLE;
}
