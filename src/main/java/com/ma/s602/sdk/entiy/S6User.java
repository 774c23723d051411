/*
 * Mutable login result made of a user id, a token and a channel user id; the H5 bridge sends all
 * three to the page on login.
 */
package com.ma.s602.sdk.entiy;

/**
 * 登录用户信息
 */
public class S6User {
	private String userId;
	private String token;
	private String channelUid;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getChannelUid() {
		return channelUid;
	}

	public void setChannelUid(String channelUid) {
		this.channelUid = channelUid;
	}

	@Override
	public String toString() {
		return "S6User [userId=" + userId + ", token=" + token + ", channelUid=" + channelUid + "]";
	}
}
