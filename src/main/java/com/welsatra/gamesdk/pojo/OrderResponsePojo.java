/*
 * Holds an order response: the order serial number and the transaction amount, both kept as
 * strings that default to empty.
 */
package com.welsatra.gamesdk.pojo;

public class OrderResponsePojo {

	/** 货币符号. **/
	public static final String MONEY_TAG= "-1";

	/** 流水号. */
	private String order_sn = "";
	/** 交易金额. */
	private String money = "";

	public OrderResponsePojo() {
	}

	public String getMoney() {
		return money;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
}
