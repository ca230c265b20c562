/*
 * Generates one Java source file per API in the loaded description. Each file holds a class named
 * "Api" plus the API id, placed in the description's package with ".apis" added, and is filled
 * from a template. For each API, save builds the class's method text as strings and writes the
 * file. It then appends a factory method and an import line to shared lists kept under save-param
 * keys, where later savers can collect them. Parameter names go through filerString so that
 * generated identifiers avoid keywords and message names.
 */
package com.mdx.api.autocode.filesave.impl;

import com.mdx.api.autocode.commons.TempleSave;
import com.mdx.api.autocode.fileread.Api;
import com.mdx.api.autocode.fileread.ApiInfo;
import com.mdx.api.autocode.fileread.ApiMessage;
import com.mdx.api.autocode.fileread.ApiParam;
import com.mdx.api.autocode.filesave.CodeSave;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ApiAndroidUpdate extends CodeInit {

	@Override
	public void save(File savepath) {
		// Each API gets its own try block, so a failure is printed and the remaining APIs are
		// still generated.
		for (Api api : getApiInfo().getApis()) {
			try {
				TempleSave ts = new TempleSave();
				String apiname = getClassName(api);
				ts.put("classname", apiname);
				ts.put("mark", api.getRemark());
				ts.put("package", getClassPath());
				ts.put("methods", getMethods(api));
				ts.put("imports", getImports(api));
				// A non-empty "import" parameter replaces the generated class's parent; a missing
				// or empty one falls back to the default parent.
				if (getParam("import") != null && getParam("import").length() > 0) {
					ts.put("parentClass", getParam("import"));
				} else {
					ts.put("parentClass", "com.mdx.framework.server.api.ApiUpdate");
				}
				// The directory mirrors the package, e.g. package "a.b" gives savepath/a/b/apis.
				File file = new File(savepath.getCanonicalPath() + "/" + getClassPath().replace(".", "/"));
				if (!(file.exists() && file.isDirectory())) {
					file.mkdirs();
				}
				file = new File(file.getPath() + "/" + apiname + ".java");
				// An existing file is overwritten; the only sign of this is the printed warning.
				if (file.exists()) {
					System.out.println("File:\"" + file.getPath() + "\" has exist,over write by " + getApiInfo().getFileName());
				}
				ts.save("template/android_apiupdate_class.tpl", file);
				// The factory and import entries are registered only after the template save
				// returns, so an exception skips both for that API.
				setSaved(api);
				setImport(api);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String getClassName(Api api) {
		return "Api" + api.getId();
	}

	private String getClassPath() {
		return getApiInfo().getPackage() + ".apis";
	}

	/**
	 * The list is created on first use and stored with setSaveParam; later calls append to that
	 * same list, so entries follow the API order.
	 */
	private void setSaved(Api api) {
		List<String> strlist;
		if (getSaveParam(CodeSave.CODE_KEY_APIFACTORY) != null) {
			strlist = (List<String>) getSaveParam(CodeSave.CODE_KEY_APIFACTORY).value;
		} else {
			strlist = new ArrayList<String>();
			setSaveParam(CodeSave.CODE_KEY_APIFACTORY, new ApiCode("", strlist));
		}
		StringBuffer sb = new StringBuffer();
		sb.append("\n/**\n * ");
		// Both real newlines and literal backslash-n sequences in the remark become a newline plus
		// two tabs, keeping the doc comment indented.
		sb.append(api.getRemark().replace("\n", "\n\t\t").replace("\\n", "\n\t\t"));
		sb.append("\n */");
		// E.g. id "user" yields "public static Apiuser getApiuser(){ return new Apiuser(); }".
		sb.append("\n").append("public static ").append(getClassName(api)).append(" getApi").append(api.getId()).append("(){");
		sb.append("\n\treturn new ").append(getClassName(api)).append("();");
		sb.append("\n}");
		strlist.add(sb.toString());

	}

	private void setImport(Api api) {
		List<String> strlist;
		if (getSaveParam(CodeSave.CODE_KEY_APIFACTORYIMPORTS) != null) {
			strlist = (List<String>) getSaveParam(CodeSave.CODE_KEY_APIFACTORYIMPORTS).value;
		} else {
			strlist = new ArrayList<String>();
			setSaveParam(CodeSave.CODE_KEY_APIFACTORYIMPORTS, new ApiCode("", strlist));
		}
		StringBuffer sb = new StringBuffer();
		// E.g. package "a.b" and id "user" give "import a.b.apis.Apiuser;".
		sb.append("import ").append(getClassPath()).append(".").append(getClassName(api)).append(";");
		strlist.add(sb.toString());
	}

	private String getImports(Api api) {
		return "";
	}

	/**
	 * The full get/load/set trio is always emitted; if any parameter's have is not "required", a
	 * second trio taking only required parameters is appended as overloads.
	 */
	private String getMethods(Api api) {
		StringBuffer sb = new StringBuffer();
		sb.append(getMethod(api));
		boolean haszero = false;
		for (ApiParam ap : api.getParamsList()) {
			if (!ap.have.equals("required")) {
				haszero = true;
				break;
			}
		}
		if (haszero) {
			sb.append("\n\n");
			sb.append(getRequiredMethods(api));
		}
		return sb.toString();
	}

	private String getMethod(Api api) {
		StringBuffer sb = new StringBuffer();
		sb.append("\n\t/**\n\t * ");
		sb.append(api.getRemark().replace("\n", "\n\t\t").replace("\\n", "\n\t\t"));
		sb.append("\n\t * @param context 上下文");
		sb.append("\n\t * @param parent  调用接口实体");
		sb.append("\n\t * @param method  返回到哪个方法");

		for (ApiParam ap : api.getParamsList()) {
			sb.append(getApiMark(ap));
		}
		sb.append("\n\t * @callback ").append(api.getRetn().getClassName().replace("$", "."));
		sb.append("\n\t*/");
		sb.append("\n\tpublic UpdateOne get(Context context, Object parent, String method");

		for (ApiParam ap : api.getParamsList()) {
			// The type is wrapped in commas before the search so that only whole entries match,
			// e.g. "num" does not match "number".
			if (",number,string,boolean,".indexOf("," + ap.type + ",") >= 0) {
				sb.append(getApi(ap));
			}
		}
		// msgparam is the declaration "X.Builder name" for a message-typed parameter and msgname
		// is just its name; both are null when there is none, and then no extra argument is
		// emitted.
		String msgparam = getMsgParams(true, api, true);
		String msgname = getMsgParams(false, api, true);
		if (msgparam != null) {
			sb.append("," + msgparam);
		}
		sb.append(") {");
		sb.append("\n\t\tthis.setMethod(method);");
		sb.append("\n\t\tthis.setContext(context);");
		sb.append("\n\t\tthis.setParent(parent);");
		// The generated UpdateOne receives the API id and an array of {name, value} string pairs,
		// one pair per primitive parameter.
		sb.append("\n\t\tUpdateOne update = new UpdateOne(\"").append(api.getId());
		sb.append("\", new String[][] { ");
		String div = "";
		for (ApiParam ap : api.getParamsList()) {
			if (",number,string,boolean,".indexOf("," + ap.type + ",") >= 0) {
				sb.append(div);
				sb.append("\n\t\t\t");
				sb.append(getParam(ap, false));
				div = ",";
			}
		}
		sb.append("\n\t\t  }");
		if (msgparam != null) {
			sb.append("," + msgname);
		}
		sb.append(");");
		sb.append("\n\t\treturn initUpdateOne(update);");
		sb.append("\n\t}\n");

		// load 开始 ##########################################
		sb.append("\n\t/**\n\t * ");
		sb.append(api.getRemark().replace("\n", "\n\t\t").replace("\\n", "\n\t\t"));
		sb.append("\n\t * @param context 上下文");
		sb.append("\n\t * @param parent  调用接口实体");
		sb.append("\n\t * @param method  返回到哪个方法");

		for (ApiParam ap : api.getParamsList()) {
			if (",number,string,boolean,".indexOf("," + ap.type + ",") >= 0) {
				sb.append(getApiMark(ap));
			}
		}
		sb.append("\n\t * @callback ").append(api.getRetn().getClassName().replace("$", "."));
		sb.append("\n\t*/");
		sb.append("\n\tpublic UpdateOne load(Context context, Object parent, String method");
		for (ApiParam ap : api.getParamsList()) {
			if (",number,string,boolean,".indexOf("," + ap.type + ",") >= 0) {
				sb.append(getApi(ap));
			}
		}
		if (msgparam != null) {
			sb.append("," + msgparam);
		}
		sb.append(") {");
		// The generated load forwards its arguments to get, then hands the single UpdateOne to
		// ApiManager.Load.
		sb.append("\n\t\tUpdateOne update=get(context, parent, method");
		for (ApiParam ap : api.getParamsList()) {
			if (",number,string,boolean,".indexOf("," + ap.type + ",") >= 0) {
				sb.append(",");
				sb.append(filerString(ap.name));
			}
		}
		if (msgparam != null) {
			sb.append("," + msgname);
		}
		sb.append(");");
		sb.append("\n\t\tApiManager.Load(getContext(), getParent(), new UpdateOne[] { update });");
		sb.append("\n\t\treturn update;\n");
		sb.append("\n\t}\n");

		// load 结束 ##########################################

		// set方法开始 ------------------------------------------------
		sb.append("\n\t/**\n\t * ");
		sb.append(api.getRemark().replace("\n", "\n\t\t").replace("\\n", "\n\t\t"));
		sb.append("\n\t * @param context 上下文");
		sb.append("\n\t * @param parent  调用接口实体");
		sb.append("\n\t * @param method  返回到哪个方法");
		for (ApiParam ap : api.getParamsList()) {

			sb.append(getApiMark(ap));
		}

		sb.append("\n\t * @callback ").append(api.getRetn().getClassName().replace("$", "."));
		sb.append("\n\t*/");
		// getApi returns only a space for non-primitive types; the trim check below skips those,
		// and substring(1) drops the leading comma of the first declaration.
		sb.append("\n\tpublic ").append(getClassName(api)).append(" set(");
		boolean bolhave = true;
		for (ApiParam ap : api.getParamsList()) {
			System.out.println(api.getId() + ap);
			String str = getApi(ap);
			if (str.trim().length() > 0) {
				// E.g. parameters a:string and b:number give "set(String a,Double b".
				sb.append(str.substring(bolhave ? 1 : 0));
				bolhave = false;
			}
		}
		if (msgparam != null) {
			sb.append((bolhave ? "" : ",") + msgparam);
		}
		sb.append(") {");
		div = "";
		// The generated set passes null context, parent and method to get and returns this, so
		// calls can be chained.
		sb.append("\n\t\tget(null,null,null");
		for (ApiParam ap : api.getParamsList()) {
			if (",number,string,boolean,".indexOf("," + ap.type + ",") >= 0) {
				sb.append(",");
				sb.append(filerString(ap.name));
			}
		}
		if (msgparam != null) {
			sb.append("," + msgname);
		}
		sb.append(");");
		sb.append("\n\t\treturn this;");
		sb.append("\n\t}\n");

		return sb.toString();
	}

	/**
	 * Emits the same three methods restricted to required parameters. Message parameters are
	 * looked up with isreq false, so only a required message parameter is added.
	 */
	private String getRequiredMethods(Api api) {
		String msgparam = getMsgParams(true, api, false);
		String msgname = getMsgParams(false, api, false);
		StringBuffer sb = new StringBuffer();
		sb.append("\n\t/**\n\t * ");
		sb.append(api.getRemark().replace("\n", "\n\t\t").replace("\\n", "\n\t\t"));
		sb.append("\n\t * @param context 上下文");
		sb.append("\n\t * @param parent  调用接口实体");
		sb.append("\n\t * @param method  返回到哪个方法");
		for (ApiParam ap : api.getParamsList()) {
			if (ap.have.equals("required")) {
				sb.append(getApiMark(ap));
			}
		}
		sb.append("\n\t * @callback ").append(api.getRetn().getClassName().replace("$", "."));
		sb.append("\n\t*/");
		sb.append("\n\tpublic UpdateOne get(Context context, Object parent, String method");
		for (ApiParam ap : api.getParamsList()) {
			if (",number,string,boolean,".indexOf("," + ap.type + ",") >= 0 && ap.have.equals("required")) {
				sb.append(getApi(ap));
			}
		}
		if (msgparam != null) {
			sb.append("," + msgparam);
		}
		sb.append(") {");
		sb.append("\n\t\tthis.setMethod(method);");
		sb.append("\n\t\tthis.setContext(context);");
		sb.append("\n\t\tthis.setParent(parent);");
		sb.append("\n\t\tUpdateOne update = new UpdateOne(\"").append(api.getId());
		sb.append("\", new String[][] { ");
		String div = "";
		for (ApiParam ap : api.getParamsList()) {
			// Optional parameters that have a default are still sent, with the default inlined as
			// a literal instead of a method argument.
			if (",number,string,boolean,".indexOf("," + ap.type + ",") >= 0 && (ap.have.equals("required") || ap.defaul != null)) {
				sb.append(div);
				sb.append("\n\t\t\t");
				sb.append(getParam(ap, !ap.have.equals("required")));
				div = ",";
			}
		}
		sb.append("\n\t\t }");
		if (msgparam != null) {
			sb.append("," + msgname);
		}
		sb.append(");");
		sb.append("\n\t\treturn initUpdateOne(update);");
		sb.append("\n\t}\n");

		// load 开始 ##########################################
		sb.append("\n\t/**\n\t * ");
		sb.append(api.getRemark().replace("\n", "\n\t\t").replace("\\n", "\n\t\t"));
		sb.append("\n\t * @param context 上下文");
		sb.append("\n\t * @param parent  调用接口实体");
		sb.append("\n\t * @param method  返回到哪个方法");

		for (ApiParam ap : api.getParamsList()) {
			if (",number,string,boolean,".indexOf("," + ap.type + ",") >= 0 && ap.have.equals("required")) {
				sb.append(getApiMark(ap));
			}
		}
		sb.append("\n\t * @callback ").append(api.getRetn().getClassName().replace("$", "."));
		sb.append("\n\t*/");
		sb.append("\n\tpublic UpdateOne load(Context context, Object parent, String method");
		for (ApiParam ap : api.getParamsList()) {
			if (",number,string,boolean,".indexOf("," + ap.type + ",") >= 0 && ap.have.equals("required")) {
				sb.append(getApi(ap));
			}
		}
		if (msgparam != null) {
			sb.append("," + msgparam);
		}
		sb.append(") {");
		sb.append("\n\t\tUpdateOne update=get(context, parent, method");
		for (ApiParam ap : api.getParamsList()) {
			if (",number,string,boolean,".indexOf("," + ap.type + ",") >= 0 && ap.have.equals("required")) {
				sb.append(",");
				sb.append(filerString(ap.name));
			}
		}
		if (msgparam != null) {
			sb.append("," + msgname);
		}
		sb.append(");");
		sb.append("\n\t\tApiManager.Load(getContext(), getParent(), new UpdateOne[] { update });");
		sb.append("\n\t\treturn update;\n");
		sb.append("\n\t}\n");

		// load 结束 ##########################################

		// set方法开始 ------------------------------------------------
		sb.append("\n\t/**\n\t * ");
		sb.append(api.getRemark().replace("\n", "\n\t\t").replace("\\n", "\n\t\t"));
		sb.append("\n\t * @param context 上下文");
		sb.append("\n\t * @param parent  调用接口实体");
		sb.append("\n\t * @param method  返回到哪个方法");
		for (ApiParam ap : api.getParamsList()) {
			if (ap.have.equals("required")) {
				sb.append(getApiMark(ap));
			}
		}

		sb.append("\n\t * @callback ").append(api.getRetn().getClassName().replace("$", "."));
		sb.append("\n\t*/");
		sb.append("\n\tpublic ").append(getClassName(api)).append(" set(");
		boolean bolhave = true;
		for (ApiParam ap : api.getParamsList()) {
			if (",number,string,boolean,".indexOf("," + ap.type + ",") >= 0 && ap.have.equals("required")) {
				// No trim check is needed here because the filter already limits this to primitive
				// types, whose fragments always start with a comma.
				sb.append(getApi(ap).substring(bolhave ? 1 : 0));
				bolhave = false;
			}
		}
		if (msgparam != null) {
			sb.append((bolhave ? "" : ",") + msgparam);
		}
		sb.append(") {");
		sb.append("\n\t\tget(null,null,null");
		for (ApiParam ap : api.getParamsList()) {
			if (",number,string,boolean,".indexOf("," + ap.type + ",") >= 0 && ap.have.equals("required")) {
				sb.append(",");
				sb.append(filerString(ap.name));
			}
		}
		if (msgparam != null) {
			sb.append("," + msgname);
		}
		sb.append(");");
		sb.append("\n\t\treturn this;");
		sb.append("\n\t}\n");

		return sb.toString();
	}

	/**
	 * Returns a declaration fragment with a leading comma so callers can append it after earlier
	 * parameters.
	 */
	private String getApi(ApiParam ap) {
		String name = filerString(ap.name);
		if (ap.type.equals("number")) {
			return ",Double " + name;
		} else if (ap.type.equals("string")) {
			return ",String " + name;
		} else if (ap.type.equals("boolean")) {
			return ",Boolean " + name;
		} else {
			return " ";
		}
	}

	private String getApiMark(ApiParam ap) {
		return "\n\t * @param " + filerString(ap.name) + " " + ap.remark + (ap.defaul != null ? (" default " + ap.defaul) : "");
	}

	/**
	 * Builds the {"name", expr} pair. When bol is true, the value is the quoted default. Otherwise
	 * it converts the argument to a string, falling back to a non-empty default on null, e.g.
	 * {"page",page==null?"1":com.mdx.framework.utility.Util.number2String(page)}.
	 */
	private String getParam(ApiParam ap, boolean bol) {
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("\"" + ap.name + "\",");
		if (bol) {
			sb.append("\"");
			sb.append(ap.defaul);
			sb.append("\"");
		} else {
			if (ap.defaul != null && ap.defaul.length() > 0) {
				sb.append(filerString(ap.name)).append("==null?\"").append(ap.defaul).append("\":");
			}
			if (ap.type.equals("number")) {
				sb.append("com.mdx.framework.utility.Util.number2String(");
				sb.append(filerString(ap.name));
				sb.append(")");
			} else if (ap.type.equals("string")) {
				sb.append(filerString(ap.name));
			} else if (ap.type.equals("boolean")) {
				sb.append("String.valueOf(");
				sb.append(filerString(ap.name));
				sb.append(")");
			}
		}
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Returns for the first non-primitive parameter whose type resolves to a message, so at most
	 * one message parameter appears. bol selects the declaration or the bare name, and isreq true
	 * also admits non-required parameters.
	 */
	public String getMsgParams(boolean bol, Api api, boolean isreq) {
		for (ApiParam ap : api.getParamsList()) {
			if ((ap.have.equals("required") || isreq) && (",number,string,boolean,".indexOf("," + ap.type + ",") < 0)) {
				ApiMessage apim = api.getMsg(ap.type);
				if (apim != null) {
					if (bol) {
						return apim.getClassPack() + ".Builder " + filerString(ap.name);
					} else {
						return filerString(ap.name);
					}
				}
			}
		}
		return null;
	}

	// Prefixes names that clash with Java keywords or with message class names.
	private String filerString(String str) {
		// E.g. "id" becomes "mid"; a name equal to a message's name becomes "n" plus the name,
		// checked against local messages and then those of imported descriptions.
		if (",id,class,package,new,import,void,static,".indexOf("," + str + ",") >= 0) {
			return "m" + str;
		}
		Set<String> sets = getApiInfo().getMessageMap().keySet();
		for (Iterator<String> iterator = sets.iterator(); iterator.hasNext();) {
			String key = iterator.next();
			ApiMessage message = getApiInfo().getMessageMap().get(key);
			if (message.getName().equals(str)) {
				return "n" + str;
			}
		}
		// An IOException while reading imports is swallowed, leaving only the keyword and
		// local-message checks.
		try {
			for (ApiInfo ai : getApiInfo().getImports()) {
				sets = ai.getMessageMap().keySet();
				for (Iterator<String> iterator = sets.iterator(); iterator.hasNext();) {
					String key = iterator.next();
					ApiMessage message = ai.getMessageMap().get(key);
					if (message.getName().equals(str)) {
						return "n" + str;
					}
				}
			}
		} catch (IOException e) {
		}
		return str;
	}
}
