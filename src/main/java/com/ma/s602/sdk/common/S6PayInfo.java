/*
 * Mutable value object for one game-side order: what is bought (id, name, price, count,
 * description), the order id on each side, the server and channel, the currency naming, free-form
 * extras, and the callback for the payment result. There is no constructor and no validation, so
 * every field stays null or zero until its setter is called. Callers fill it in and pass it on,
 * for example to IPay.onPay or IOrderCallback.onResult.
 */
package com.ma.s602.sdk.common;

import com.ma.s602.sdk.connector.IPayCallback;

/**
 * 游戏侧的订单对象
 */
public class S6PayInfo {
	private String productId;	
	private String productName;	
	/**
	 * Price and count are plain ints with no range check, and nothing here multiplies them, so any
	 * total must come from the caller.
	 */
	private int productPrice;	
	private int productCount;	
	private String productDesc;	
	/**
	 * Two separate order ids are kept, S6OrderId and SDKOrderId; each is set on its own and
	 * neither is derived from the other here.
	 */
	private String S6OrderId;	
	private String SDKOrderId;	
	private String payNotifyUrl;
	private String coinName;	
	private String coinRate;	
	private String ServerId;
	private String serverName;	
	private String channelId;	
	private String extParams;	
	private String cut;	
	private String extInfo;
	/**
	 * Callback carried along with the order; its onFinished receives a PayResult.
	 */
	private IPayCallback payCallback;
	public String getChannelId() {
		return channelId;
	}
	public String getCoinName() {
		return coinName;
	}
	public String getCoinRate() {
		return coinRate;
	}
	public String getCut() {
		return cut;
	}
	public String getExtInfo() {
		return extInfo;
	}
	public String getExtParams() {
		return extParams;
	}
	public IPayCallback getPayCallback() {
		return payCallback;
	}
	public String getPayNotifyUrl() {
		return payNotifyUrl;
	}
	public int getProductCount() {
		return productCount;
	}
	public String getProductDesc() {
		return productDesc;
	}
	public String getProductId() {
		return productId;
	}
	public String getProductName() {
		return productName;
	}
	public int getProductPrice() {
		return productPrice;
	}
	public String getS6OrderId() {
		return S6OrderId;
	}
	public String getSDKOrderId() {
		return SDKOrderId;
	}
	public String getServerId() {
		return ServerId;
	}
	public String getServerName() {
		return serverName;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}
	public void setCoinRate(String coinRate) {
		this.coinRate = coinRate;
	}
	public void setCut(String cut) {
		this.cut = cut;
	}
	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}
	public void setExtParams(String extParams) {
		this.extParams = extParams;
	}
	public void setPayCallback(IPayCallback payCallback) {
		this.payCallback = payCallback;
	}
	public void setPayNotifyUrl(String payNotifyUrl) {
		this.payNotifyUrl = payNotifyUrl;
	}
	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}
	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setProductPrice(int productPrice) {
		this.productPrice = productPrice;
	}
	public void setS6OrderId(String s6OrderId) {
		// S6OrderId, SDKOrderId and ServerId start with a capital letter, so the differently cased
		// parameter does not shadow them and these setters assign without this.
		S6OrderId = s6OrderId;
	}
	public void setSDKOrderId(String sDKOrderId) {
		SDKOrderId = sDKOrderId;
	}
	public void setServerId(String serverId) {
		ServerId = serverId;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	@Override
	public String toString() {
		// Fields that were never set print as "null", and the callback appears through its own
		// toString.
		return "S6PayInfo [productId=" + productId + ", productName="
				+ productName + ", productPrice=" + productPrice
				+ ", productCount=" + productCount + ", productDesc="
				+ productDesc + ", S6OrderId=" + S6OrderId + ", SDKOrderId="
				+ SDKOrderId + ", payNotifyUrl=" + payNotifyUrl
				+ ", coinName=" + coinName + ", coinRate=" + coinRate
				+ ", ServerId=" + ServerId + ", serverName=" + serverName
				+ ", channelId=" + channelId + ", extParams=" + extParams
				+ ", cut=" + cut + ", extInfo=" + extInfo + ", payCallback="
				+ payCallback + "]";
	}
	
}
