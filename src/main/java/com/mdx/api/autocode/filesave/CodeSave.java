/*
 * Base of every code generator: holds the parsed ApiInfoList, a string parameter map and a map of
 * ApiCode save params, and drives generation through saveAll. Callers set the list and params
 * first. saveAll then calls init, runs one saveClass instance per ApiInfo, and ends with saved,
 * which some subclasses use to build shared output.
 */
package com.mdx.api.autocode.filesave;

import com.mdx.api.autocode.commons.Util;
import com.mdx.api.autocode.fileread.ApiInfo;
import com.mdx.api.autocode.fileread.ApiInfoList;
import com.mdx.api.autocode.filesave.impl.ApiCode;
import com.mdx.api.autocode.filesave.impl.CodeInit;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class CodeSave {
	/**
	 * 工厂方法
	 */
	public final static String CODE_KEY_APIFACTORY = "codekeyapiFactory";
	/**
	 * 类导入类
	 */
	public final static String CODE_KEY_APIFACTORYIMPORTS = "codekeyapiFactoryImports";
	/**
	 * 工厂方法声明
	 */
	public final static String CODE_KEY_APIFACTORYHEAD = "codekeyapiFactoryHead";

	public Map<String, String> map = new HashMap<String, String>();
	private ApiInfoList mapiInfoList;
	private Map<String, ApiCode> saveParam = new HashMap<String, ApiCode>();
	protected Class<?> saveClass;

	public CodeSave() {
		// readClass runs from this constructor before subclass field initialisers, so overrides
		// must not depend on instance fields.
		saveClass = readClass();
	}

	public void set(ApiInfoList apiInfoList) {
		mapiInfoList = apiInfoList;
	}

	public abstract Class<?> readClass();

	/**
	 * 初始化操作
	 * 
	 * @param file
	 * @throws Exception
	 */
	public abstract void init(File file) throws Exception;

	/**
	 * 保存完毕后处理的事情
	 * 
	 * @param file
	 * @throws Exception
	 */
	public abstract void saved(File file) throws Exception;

	/**
	 * 保存操作
	 * 
	 * @param file
	 * @throws Exception
	 */
	public void saveAll(File file) throws Exception {
		Util.deleteFile(file);
		init(file);
		if (saveClass != null) {
			for (ApiInfo apiInfo : getApiInfoList().apiInfoList) {
				// A fresh instance per ApiInfo receives that ApiInfo, the whole list, this
				// CodeSave and the params map. newInstance needs an accessible no-argument
				// constructor and the cast needs a CodeInit subtype, or this throws.
				CodeInit code = (CodeInit) (saveClass.newInstance());
				code.set(apiInfo, getApiInfoList(), this);
				code.setParams(getParams());
				code.save(file);
			}
		}
		saved(file);
	}

	public ApiInfoList getApiInfoList() {
		return mapiInfoList;
	}

	public void setApiInfoList(ApiInfoList apiInfoList) {
		mapiInfoList = apiInfoList;
	}

	public Map<String, String> getParams() {
		return map;
	}

	public void setParams(Map<String, String> map) {
		this.map = map;
	}

	public String getParam(String key) {
		return map.get(key);
	}

	public void setParam(String key, String value) {
		map.put(key, value);
	}

	public void setSaveParam(Map<String, ApiCode> map) {
		saveParam = map;
	}

	/**
	 * Returns null for a key never stored; subclasses that read .value from it then fail.
	 */
	public ApiCode getSaveParam(String key) {
		return saveParam.get(key);
	}

	public void setSaveParam(String key, ApiCode value) {
		saveParam.put(key, value);
	}
}
