package com.mdx.api.autocode.filesave.impl;

import com.mdx.api.autocode.commons.TempleSave;
import com.mdx.api.autocode.fileread.Api;
import com.mdx.api.autocode.fileread.ApiParam;
import com.mdx.api.autocode.filesave.CodeSave;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Generates one iOS ApiUpdate subclass per Api, Api plus the api id in a .h and a .m, and registers
 * a factory declaration, a factory method and an import for each into shared save params.
 */
public class ApiIosUpdate extends CodeInit {

	@Override
	public void save(File savepath) {
		// Arguments are named by the same filter as the fields of the iOS JSON models.
		ApiIosJsonData names = new ApiIosJsonData();
		// Only filerString is used from names, so no CodeSave is passed.
		names.set(getApiInfo(), getApiInfoList(), null);
		for (Api api : getApiInfo().getApis()) {
			try {
				String apiname = getClassName(api);
				String signature = getSignature(api, names);
				TempleSave ts = new TempleSave();
				ts.put("classname", apiname);
				ts.put("mark", api.getRemark());
				ts.put("imports", "#import \"ApiUpdate.h\"");
				// The .h is rendered before imports and methods are replaced for the .m. Classname
				// and mark carry over to both files.
				ts.put("methods", getMark(api, names) + "\n" + signature + ";");
				ts.save("template/ios_apiupdate_head.tpl", new File(savepath, apiname + ".h"));
				ts.put("imports", "#import \"" + apiname + ".h\"");
				ts.put("methods", signature + getBody(api, names));
				ts.save("template/ios_apiupdate_method.tpl", new File(savepath, apiname + ".m"));
				// As on Android, registration runs only after the files are written.
				String factory = "+ (" + apiname + "*)getApi" + api.getId();
				// Because these calls follow both saves, an api whose files failed is never
				// registered in the factory.
				addSaveParam(CodeSave.CODE_KEY_APIFACTORYHEAD, "\n/**\n * " + api.getRemark() + "\n */\n" + factory + ";");
				addSaveParam(CodeSave.CODE_KEY_APIFACTORY, "\n" + factory + "{\n\treturn [[" + apiname + " alloc] init];\n}");
				addSaveParam(CodeSave.CODE_KEY_APIFACTORYIMPORTS, "#import \"" + apiname + ".h\"");
			} catch (Exception e) {
				// A failure is printed and the loop goes on with the next api.
				e.printStackTrace();
			}
		}
	}

	private String getClassName(Api api) {
		return "Api" + api.getId();
	}

	// The list is created on first use and shared through the save param.
	private void addSaveParam(String key, String value) {
		List<String> strlist;
		if (getSaveParam(key) != null) {
			// The value must be the List<String> stored below. Every CodeInit of the run appends
			// to that same list.
			strlist = (List<String>) getSaveParam(key).value;
		} else {
			strlist = new ArrayList<String>();
			setSaveParam(key, new ApiCode("", strlist));
		}
		strlist.add(value);
	}

	// Only number, string and boolean params become arguments, all as NSString like the models.
	private boolean isArgument(ApiParam ap) {
		// The surrounding commas make only whole types match, so "str" or "int32" is not an
		// argument and a message type such as Page never is.
		return ",number,string,boolean,".indexOf("," + ap.type + ",") >= 0;
	}

	/**
	 * The callback class is named as ApiIosConfig names it: with "_Builder" unless DATATYPE is JSON.
	 */
	private String getMark(Api api, ApiIosJsonData names) {
		StringBuffer sb = new StringBuffer();
		sb.append("\n/**\n * ").append(api.getRemark());
		for (ApiParam ap : api.getParamsList()) {
			if (isArgument(ap)) {
				sb.append("\n * @param ").append(names.filerString(ap.name)).append(" ").append(ap.remark);
				// A non-null default is listed even when it is empty.
				sb.append(ap.defaul != null ? (" default " + ap.defaul) : "");
			}
		}
		String datatype = getParam("DATATYPE");
		// Any case of "json" counts. A missing DATATYPE gives the _Builder suffix.
		boolean json = datatype != null && datatype.toUpperCase().equals("JSON");
		sb.append("\n * @callback ").append(api.getReturn()).append(json ? "" : "_Builder");
		sb.append("\n */");
		return sb.toString();
	}

	// For page and name this gives "- (void)get:(NSString*)page name:(NSString*)name".
	private String getSignature(Api api, ApiIosJsonData names) {
		StringBuffer sb = new StringBuffer();
		sb.append("- (void)get");
		boolean first = true;
		for (ApiParam ap : api.getParamsList()) {
			if (isArgument(ap)) {
				String name = names.filerString(ap.name);
				// The first argument gets no label before its colon. With no arguments the
				// signature is just "- (void)get".
				sb.append(first ? "" : " " + name).append(":(NSString*)").append(name);
				first = false;
			}
		}
		return sb.toString();
	}

	/**
	 * Sends every argument by its proto name with the api id; a nil argument with a default sends
	 * the default.
	 */
	private String getBody(Api api, ApiIosJsonData names) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\n\t[self get:@\"").append(api.getId()).append("\" params:@[");
		String div = "";
		for (ApiParam ap : api.getParamsList()) {
			if (isArgument(ap)) {
				String name = names.filerString(ap.name);
				// The key is the proto name and the value the filtered name, so field id renamed
				// to mid sends @[@"id", mid].
				sb.append(div).append("\n\t\t@[@\"").append(ap.name).append("\", ");
				// An empty default adds no nil fallback.
				if (ap.defaul != null && ap.defaul.length() > 0) {
					sb.append(name).append("==nil?@\"").append(ap.defaul).append("\":");
				}
				sb.append(name).append("]");
				// The comma goes before each argument after the first.
				div = ",";
			}
		}
		sb.append("]];\n}");
		return sb.toString();
	}
}
