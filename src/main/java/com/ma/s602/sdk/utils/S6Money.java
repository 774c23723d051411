/*
 * An amount of RMB stored in fen, where 1 yuan is 100 fen. Each arithmetic method returns a new
 * S6Money and leaves this one as it is.
 */
package com.ma.s602.sdk.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class S6Money {

	private BigDecimal rmbFen;//人民币分

	private S6Money(BigDecimal rmbFen) {
		this.rmbFen = rmbFen;
	}

	public static S6Money createFromRMBFen(BigDecimal rmbFen) {
		return new S6Money(rmbFen);
	}

	public static S6Money createFromRMBYuan(BigDecimal rmbYuan) {
		BigDecimal bigDecimal = new BigDecimal(100);
		// A yuan amount becomes fen by multiplying by 100, for example 1.5 yuan gives 150.0 fen.
		return new S6Money(rmbYuan.multiply(bigDecimal));
	}



	public S6Money divide(BigDecimal value) {
		// DECIMAL128 caps the result at 34 significant digits. This lets a non-terminating
		// quotient such as 100 / 3 round instead of throwing.
		return new S6Money(this.rmbFen.divide(value, MathContext.DECIMAL128));
	}
	
	public BigDecimal divide(S6Money s6Money){
		// Gives the ratio of two amounts to 2 decimals, rounding half down. For example 150 fen /
		// 100 fen gives 1.50.
		return this.rmbFen.divide(s6Money.rmbFen,2,RoundingMode.HALF_DOWN);
	}

	public S6Money multiply(BigDecimal value) {
		return new S6Money(this.rmbFen.multiply(value));
	}

	public S6Money substract(BigDecimal value) {
		// The value subtracted is taken as fen.
		return new S6Money(this.rmbFen.subtract(value));
	}

	public BigDecimal valueOfRMBFen() {
		return this.rmbFen;

	}

	public BigDecimal valueOfRMBYuan() {
		// Dividing by 100 always terminates, so no MathContext is needed. For example 150 fen
		// gives 1.5 yuan.
		return this.rmbFen.divide(new BigDecimal(100));
	}

}
