/*
 * Writes api_config.xml into the target directory, grouping API urls by package. init visits every
 * package, then every api of every ApiInfo. For each api it resolves the return type to an
 * ApiMessage and adds a Url element under that package's Api element when the message class
 * belongs to that package. The dom4j tree is an instance field that init fills and save then
 * writes out.
 */
package com.mdx.api.autocode.filesave;

import com.mdx.api.autocode.fileread.Api;
import com.mdx.api.autocode.fileread.ApiConfig;
import com.mdx.api.autocode.fileread.ApiInfo;
import com.mdx.api.autocode.fileread.ApiInfoList;
import com.mdx.api.autocode.fileread.ApiMessage;
import com.mdx.api.autocode.filesave.impl.CodeInit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class ApiAndroidConfig extends CodeSave {

	private Document document = DocumentHelper.createDocument();

	@Override
	public void init(File file) throws Exception {
		if (!file.exists() || file.isDirectory()) {
			file.mkdirs();
		}

		File configfile = new File(file.getCanonicalFile() + "/api_config.xml");

		ApiInfoList apiInfoList = getApiInfoList();
		List<String> packages = apiInfoList.getPackages();
		Element apis = document.addElement("Apis");
		for (String pack : packages) {
			// A package without its own ApiConfig still gets an Api element, built from a default
			// ApiConfig.
			ApiConfig ac = getApiInfoList().apiconfig.get(pack);
			if (ac == null) {
				ac = new ApiConfig();
			}
			Element root = apis.addElement("Api");
			root.addAttribute("Package", pack);
			root.addAttribute("Name", ac.name);
			root.addAttribute(
					"\n     ApiUrl",
					ac.url);
			for (ApiInfo apiinfo : apiInfoList.apiInfoList) {

				List<Api> apiList = apiinfo.getApis();
				for (Api api : apiList) {
					// Messages are keyed as owning class name, a dot, then the return type. The
					// api's own class is tried first; the loop below then takes the first class in
					// list order that has a match.
					ApiMessage apimessage = apiInfoList.getMsg(apiinfo
							.getClassName()
							+ "."
							+ api.getReturn());
					if (apimessage == null) {
						// fall back to looking the return type up in every api class
						for (ApiInfo mapi : apiInfoList.apiInfoList) {
							apimessage = apiInfoList.getMsg(mapi.getClassName()
									+ "." + api.getReturn());
							if (apimessage != null) {
								break;
							}
						}
					}
					System.out.println(api.getId());

					// Only apis with a non-empty id, whose message class name starts with the
					// current package, are written, so each Url lands under the matching package.
					if ((api.getId() != null && api.getId().length() > 0)
							&& (apimessage != null && apimessage.getClassName().startsWith(pack))) {
						root.addComment(api.getRemark());
						Element ele = root.addElement("Url");
						ele.addAttribute("name", api.getId());
						ele.addAttribute("type", "21");
						ele.addAttribute("errorType", "0");
						ele.addAttribute("cacheTime", "1");
						// className keeps the part after the package prefix, e.g. package com.a
						// and message class com.a.model.User give .model.User.
						if (apimessage != null)
							ele.addAttribute("className", apimessage
									.getClassName().substring(pack.length()));
						ele.setText(api.getUrl());
					}
				}
			}
		}

		save(configfile);

	}

	/**
	 * Writes the document pretty-printed in UTF-8 and replaces any existing file; write errors are
	 * printed rather than thrown, and close errors are ignored.
	 */
	public void save(File file) {
		XMLWriter wr = null;
		try {
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding("UTF-8");
			wr = new XMLWriter(new FileOutputStream(file), format);
			wr.write(document);
		} catch (IOException exp) {
			exp.printStackTrace();
		} finally {
			try {
				if (wr != null) {
					wr.close();
				}
			} catch (IOException e) {
			}
		}
	}

	@Override
	public Class<CodeInit> readClass() {
		// A null class makes CodeSave.saveAll skip the per-ApiInfo step, so this config comes from
		// init alone.
		return null;
	}

	@Override
	public void saved(File file) throws Exception {

	}
}
