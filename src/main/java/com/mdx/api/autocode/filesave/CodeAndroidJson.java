/*
 * Only prepares the output directory; all JSON data code comes from ApiAndroidJsonData, which
 * saveAll runs once per ApiInfo.
 */
package com.mdx.api.autocode.filesave;

import com.mdx.api.autocode.filesave.impl.ApiAndroidJsonData;

import java.io.File;

public class CodeAndroidJson extends CodeSave {

	@Override
	public void init(File file) throws Exception {
		if (!file.isDirectory()) {
			file.mkdirs();
		}
	}

	@Override
	public void saved(File file) throws Exception {

	}

	@Override
	public Class<ApiAndroidJsonData> readClass() {
		return ApiAndroidJsonData.class;
	}

}
