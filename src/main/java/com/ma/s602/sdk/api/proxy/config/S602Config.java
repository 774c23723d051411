/*
 * A stateless object: it has no fields and its constructor does nothing.
 */
package com.ma.s602.sdk.api.proxy.config;

public class S602Config {

	public S602Config(){

	}
	
}
