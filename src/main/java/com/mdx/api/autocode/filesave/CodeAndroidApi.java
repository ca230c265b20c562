/*
 * Generates an ApisFactory.java for each package after the per-ApiInfo ApiAndroidUpdate step has
 * run. It fills the Android factory template with method and import text read from the CodeSave
 * save-param keys.
 */
package com.mdx.api.autocode.filesave;

import com.mdx.api.autocode.commons.TempleSave;
import com.mdx.api.autocode.filesave.impl.ApiAndroidUpdate;

import java.io.File;
import java.util.List;

public class CodeAndroidApi extends CodeSave {

	@Override
	public void init(File file) throws Exception {
		if (!file.isDirectory()) {
			file.mkdirs();
		}
	}

	@Override
	public void saved(File file) throws Exception {
		// 保存apis工厂类
		List<String> packages = getApiInfoList().getPackages();

		for (String packagePath : packages) {
			// Dots in the package become folders, e.g. com.a.api under out gives
			// out/com/a/api/ApisFactory.java.
			File sFile = new File(file.getCanonicalPath() + "/" + packagePath.replace(".", "/"));
			if (!sFile.exists() || !sFile.isDirectory()) {
				sFile.mkdirs();
			}
			sFile = new File(sFile.getCanonicalFile() + "/ApisFactory.java");
			// Every package receives the same methods and imports; a template failure is printed
			// and the loop moves on to the next package.
			try {
				TempleSave ts = new TempleSave();
				ts.put("classname", "ApisFactory");
				ts.put("mark", "apis集合类");
				ts.put("package", packagePath);
				ts.put("methods", getMethods());
				ts.put("imports", getImports());
				ts.save("template/android_apifactory_class.tpl", sFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String getImports() {
		StringBuffer sb = new StringBuffer();
		// Each import goes on its own line; a key with no stored entry throws NullPointerException
		// when .value is read.
		List<String> list = (List<String>) getSaveParam(
				CODE_KEY_APIFACTORYIMPORTS).value;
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
			// Indents every line of each method by one tab, e.g. a\nb becomes \n\ta\n\tb.
			sb.append("\n\t");
			sb.append(method.replace("\n", "\n\t"));
		}
		return sb.toString();
	}

	@Override
	public Class<ApiAndroidUpdate> readClass() {

		return ApiAndroidUpdate.class;
	}

}
