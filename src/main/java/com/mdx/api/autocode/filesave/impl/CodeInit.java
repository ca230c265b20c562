package com.mdx.api.autocode.filesave.impl;

import com.mdx.api.autocode.fileread.ApiInfo;
import com.mdx.api.autocode.fileread.ApiInfoList;
import com.mdx.api.autocode.filesave.CodeSave;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes the code of one parsed file; CodeSave.saveAll creates one per ApiInfo.
 */
public abstract class CodeInit {
	private ApiInfo mapiInfo;
	private ApiInfoList mapiInfoList;
	private CodeSave mcodeSave;
	/**
	 * This stays empty until setParams, so getParam returns null for every key before that.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	public void set(ApiInfo apiInfo, ApiInfoList apiInfoList, CodeSave codeSave) {
		mapiInfo = apiInfo;
		mapiInfoList = apiInfoList;
		mcodeSave = codeSave;
	}

	public void setParams(Map<String, String> map) {
		// The given map itself is kept, so later changes to it are seen here.
		this.map = map;
	}

	public abstract void save(File file) throws Exception;

	public ApiInfo getApiInfo() {
		return mapiInfo;
	}

	public ApiInfoList getApiInfoList() {
		return mapiInfoList;
	}

	public String getParam(String key) {
		return map.get(key);
	}

	/**
	 * Save params live in the CodeSave, so every CodeInit of one run shares them.
	 */
	public ApiCode getSaveParam(String key) {
		// set must have been called with a CodeSave first, or this throws a NullPointerException.
		return mcodeSave.getSaveParam(key);
	}

	public void setSaveParam(String key, ApiCode value) {
		mcodeSave.setSaveParam(key, value);
	}
}
