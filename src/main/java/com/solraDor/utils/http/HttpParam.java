/*
 * Name-value pair for one query parameter; a null value is encoded as empty.
 */
package com.solraDor.utils.http;

public class HttpParam {

	private String name;
	private String value;

	public HttpParam(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

}
