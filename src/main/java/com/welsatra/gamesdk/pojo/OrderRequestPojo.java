/*
 * Holds the data for an order request (server order number, Google token and package name)
 * together with a count of remaining request attempts. Each decrementAndGet call lowers that count
 * atomically.
 */
package com.welsatra.gamesdk.pojo;

import java.util.concurrent.atomic.AtomicInteger;

public class OrderRequestPojo {

	/** 剩余请求次数. */
	private AtomicInteger requestTimes;

	/**	 服务器订单号 */
	private String gameOrder = "";
	/** Google token. */
	private String googleToken = "";

	private String packageName = "";

	public OrderRequestPojo() {
		// Starts the count at 20, so the 20th call to decrementAndGet returns 0 and later calls
		// return negative numbers; nothing resets it.
		requestTimes = new AtomicInteger(20);
	}

	/**
	 * Atomic, so concurrent callers each receive a distinct remaining count.
	 */
	public int decrementAndGet(){
		return requestTimes.decrementAndGet();
	}

	public String getGameOrder() {
		return gameOrder;
	}

	public String getGoogleToken() {
		return googleToken;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setGameOrder(String gameOrder) {
		this.gameOrder = gameOrder;
	}

	public void setGoogleToken(String googleToken) {
		this.googleToken = googleToken;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public String toString() {
		return "OrderRequestPojo{" +
				"gameOrder='" + gameOrder + '\'' +
				", googleToken='" + googleToken + '\'' +
				", packageName='" + packageName + '\'' +
				", requestTimes=" + requestTimes.get() +
				'}';
	}
}
