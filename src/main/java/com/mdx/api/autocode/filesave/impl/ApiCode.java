/*
 * Pairs a package string with any value; stored here under save-param keys.
 */
package com.mdx.api.autocode.filesave.impl;

public class ApiCode {
	public String pack;
	public Object value;

	public ApiCode() {
		super();
	}

	public ApiCode(String pack, Object value) {
		super();
		this.pack = pack;
		this.value = value;
	}

}
