/*
 * Writes a fixed pair of .h and .m files, both named after the import param and using it as the
 * class name, before the per-ApiInfo ApiIosJsonData step runs.
 */
package com.mdx.api.autocode.filesave;

import com.mdx.api.autocode.commons.TempleSave;
import com.mdx.api.autocode.filesave.impl.ApiIosJsonData;

import java.io.File;

public class CodeIosJson extends CodeSave {

	@Override
	public void init(File file) throws Exception {
		if (!file.isDirectory()) {
			file.mkdirs();
		}
		// If the import param is absent, string concatenation gives files named null.h and null.m.
		File hfile = new File(file.getPath() + "/" + getParam("import") + ".h");
		File mfile = new File(file.getPath() + "/" + getParam("import") + ".m");
		saveM(mfile);
		saveH(hfile);
	}

	private void saveM(File file) throws Exception {
		TempleSave ts = new TempleSave();
		ts.put("classname", getParam("import"));
		ts.save("template/ios_json_init_m.tpl", file);
	}

	private void saveH(File file) throws Exception {
		TempleSave ts = new TempleSave();
		ts.put("classname", getParam("import"));
		ts.save("template/ios_json_init_h.tpl", file);
	}

	@Override
	public void saved(File file) throws Exception {

	}

	@Override
	public Class<ApiIosJsonData> readClass() {

		return ApiIosJsonData.class;
	}
}
