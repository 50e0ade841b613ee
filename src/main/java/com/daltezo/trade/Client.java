/*
 * Holds a client's code and name, both set once by the constructor and then only read through two
 * getters.
 */
package com.daltezo.trade;

/**
 * A dealer's client: its code and name.
 */
public class Client {
	private String ClientCode;
	private String ClientName;

	public Client(String ClientCode, String ClientName) {
		this.ClientCode = ClientCode;
		this.ClientName = ClientName;
	}

	public String getClientCode() {
		return this.ClientCode;
	}

	public String getClientName() {
		return this.ClientName;
	}
}
