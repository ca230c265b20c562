/*
 * After the per-ApiInfo ApiIosUpdate step, writes one ApisFactory.h and one ApisFactory.m into the
 * output root rather than per package. The header template receives the method declarations and
 * imports from the save params. The implementation receives the method bodies and imports only its
 * own header.
 */
package com.mdx.api.autocode.filesave;

import com.mdx.api.autocode.commons.TempleSave;
import com.mdx.api.autocode.filesave.impl.ApiIosUpdate;

import java.io.File;
import java.util.List;

public class CodeIosApi extends CodeSave {

	@Override
	public void init(File file) throws Exception {
		if (!file.isDirectory()) {
			file.mkdirs();
		}
	}

	@Override
	public void saved(File file) throws Exception {
		// 保存apis工厂类
		File hfile = new File(file.getCanonicalFile() + "/ApisFactory.h");
		// Each file is written in its own try block, so a failure on the header still lets the .m
		// file be written.
		try {
			TempleSave ts = new TempleSave();
			ts.put("classname", "ApisFactory");
			ts.put("mark", "apis集合类");
			ts.put("methods", getHeadMethods());
			ts.put("imports", getImports());
			ts.save("template/ios_saved_head.tpl", hfile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		File mfile = new File(file.getCanonicalFile() + "/ApisFactory.m");
		try {
			TempleSave ts = new TempleSave();
			ts.put("classname", "ApisFactory");
			ts.put("mark", "apis集合类");
			ts.put("methods", getMethods());

			ts.put("imports", "#import \"ApisFactory.h\"");
			ts.save("template/ios_saved_method.tpl", mfile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getImports() {
		StringBuffer sb = new StringBuffer();
		List<String> list = (List<String>) getSaveParam(
				CODE_KEY_APIFACTORYIMPORTS).value;
		// Throws NullPointerException if no list was stored under the imports key.
		for (String imp : list) {
			sb.append("\n");
			sb.append(imp);
		}
		return sb.toString();
	}

	private String getMethods() {
		StringBuffer sb = new StringBuffer();
		List<String> list = (List<String>) getSaveParam(CODE_KEY_APIFACTORY).value;
		for (String method : list) {
			sb.append("\n\t");
			sb.append(method.replace("\n", "\n\t"));
		}
		return sb.toString();

	}

	private String getHeadMethods() {
		StringBuffer sb = new StringBuffer();
		List<String> list = (List<String>) getSaveParam(CODE_KEY_APIFACTORYHEAD).value;
		// Declarations are indented like the bodies, with one extra tab on each line.
		for (String method : list) {
			sb.append("\n\t");
			sb.append(method.replace("\n", "\n\t"));
		}
		return sb.toString();
	}

	@Override
	public Class<ApiIosUpdate> readClass() {
		return ApiIosUpdate.class;
	}

}
