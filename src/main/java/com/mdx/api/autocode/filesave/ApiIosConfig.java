/*
 * Writes InitConfig.plist, a property-list file whose root dict holds a urls array with one dict
 * per api. init reads the DATATYPE and ARC params and sets the plist doctype. It then visits every
 * api of every ApiInfo without filtering, adds its name, type, class name, error type and url
 * value, and finally calls save.
 */
package com.mdx.api.autocode.filesave;

import com.mdx.api.autocode.fileread.Api;
import com.mdx.api.autocode.fileread.ApiConfig;
import com.mdx.api.autocode.fileread.ApiInfo;
import com.mdx.api.autocode.fileread.ApiInfoList;
import com.mdx.api.autocode.filesave.impl.CodeInit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.DocumentHelper;
import org.dom4j.DocumentType;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class ApiIosConfig extends CodeSave {
	private Document document = DocumentHelper.createDocument();
	private DocumentFactory documentFactory = new DocumentFactory();

	/**
	 * Suffix appended to each return type in the classname entry; cleared when DATATYPE is JSON.
	 */
	private String apiUpdateRetn = "_Builder";// 返回的类名
	protected boolean isArc = true;// 是arc

	@Override
	public void init(File file) throws Exception {

		String datatype = getParam("DATATYPE");
		String arc = getParam("ARC");
		// Both params are compared case-insensitively, so json or Json also clear the suffix.
		if (datatype != null && datatype.toUpperCase().equals("JSON")) {
			apiUpdateRetn = "";
		}
		if (arc != null && arc.toUpperCase().equals("NOARC")) {
			isArc = false;
		}

		if (!file.exists() || file.isDirectory()) {
			file.mkdirs();
		}
		File configfile = new File(file.getCanonicalFile() + "/InitConfig.plist");

		DocumentType documentType = documentFactory
				.createDocType("plist", "-//Apple//DTD PLIST 1.0//EN",
						"http://www.apple.com/DTDs/PropertyList-1.0.dtd");
		document.setDocType(documentType);

		Element plist = document.addElement("plist");
		plist.addAttribute("version", "1.0");

		ApiInfoList apiInfoList = getApiInfoList();
		Element root = plist.addElement("dict");
		root.addElement("key").setText("urls");
		Element array = root.addElement("array");
		for (ApiInfo apiinfo : apiInfoList.apiInfoList) {
			String pack = apiinfo.getPackage();
			// The ApiConfig is looked up by the ApiInfo's package; a missing one falls back to a
			// default, whose name decides the url prefix below.
			ApiConfig ac = getApiInfoList().apiconfig.get(pack);
			if (ac == null) {
				ac = new ApiConfig();
			}

			List<Api> apiList = apiinfo.getApis();
			for (Api api : apiList) {
				array.addComment(api.getRemark());
				// Plist dicts alternate key and string elements, so each key must be followed
				// directly by its value.
				Element urldic = array.addElement("dict");
				urldic.addElement("key").setText("name");
				urldic.addElement("string").setText(api.getId());
				urldic.addElement("key").setText("type");
				urldic.addElement("string").setText("1");
				urldic.addElement("key").setText("classname");
				// e.g. return type Login gives Login_Builder, or just Login in JSON mode.
				urldic.addElement("string").setText(
						api.getReturn() + apiUpdateRetn);
				urldic.addElement("key").setText("errortype");
				urldic.addElement("string").setText("0");
				urldic.addElement("key").setText("value");
				// A non-empty config name is prefixed in brackets: name user and url /login give
				// [user]/login.
				urldic.addElement("string").setText(
						(isNotEmpty(ac.name) ? "[" + ac.name + "]" : "")
								+ api.getUrl());
			}
		}
		save(configfile);
	}

	/**
	 * True only for a non-null string of length one or more.
	 */
	public boolean isNotEmpty(String value) {
		if (value != null && value.length() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Pretty-prints the document in UTF-8 and replaces any existing file; IOExceptions are printed
	 * rather than thrown, and close errors are ignored.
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
		// Returning null leaves all output to init, since saveAll then skips the per-ApiInfo step.
		return null;
	}

	@Override
	public void saved(File file) throws Exception {

	}
}
