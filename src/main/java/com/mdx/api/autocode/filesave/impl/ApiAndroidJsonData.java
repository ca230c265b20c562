/*
 * Generates one Java source file per API description. save builds the package directory and the
 * target path, and saveM fills a template with the class name, package, generated nested classes
 * and imports. getMethodMethods writes one nested class per message, and getParam and getApiValue
 * turn each param into a field and a JSON read through getApiType and getBoxType. importlist is
 * shared state: getApiType adds the List imports while the methods text is built, so saveM must
 * compute methods before imports.
 */
package com.mdx.api.autocode.filesave.impl;

import com.mdx.api.autocode.commons.TempleSave;
import com.mdx.api.autocode.fileread.ApiInfo;
import com.mdx.api.autocode.fileread.ApiMessage;
import com.mdx.api.autocode.fileread.ClassParam;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ApiAndroidJsonData extends CodeInit{
	/**
	 * Keys are whole import lines and the values are always true. The map is never cleared, so
	 * imports gathered by earlier saves on the same instance carry over, and HashMap gives them no
	 * fixed order.
	 */
	public Map<String,Boolean> importlist=new HashMap<String, Boolean>();
	@Override
	public void save(File filedir) throws Exception {
    	if(!filedir.isDirectory())
    	{
    		filedir.mkdirs();
    	}
    	String filename=getApiInfo().getName();
    	// A package such as "a.b" becomes the subdirectory a/b under the given directory.
    	filedir=new File(filedir.getCanonicalPath()+"/"+getClassPath().replace(".", "/"));
    	if(!filedir.exists() || !filedir.isDirectory())
    	{
    		filedir.mkdirs();
    	}
    	File classfile=new File(filedir.getCanonicalPath()+"/"+filename+".java");
    	saveM(classfile);
    }
    
	public void saveM(File classfile) throws Exception{
		TempleSave ts=new TempleSave();
		ts.put("classname", getApiInfo().getName());
		ts.put("mark", "");
		ts.put("package", getApiInfo().getPackage());
		ts.put("methods", this.getMethodMethods());
		ts.put("imports", this.getMethodImports());
		// An existing file is still overwritten; only a message is printed.
		if(classfile.exists()){
			System.out.println("File:\""+classfile.getPath()+"\" has exist,over write by "+getApiInfo().getFileName());
		}
		ts.save("template/android_json.tpl", classfile);
	}

	
	public String getMethodImports() throws IOException {
		StringBuffer sb=new StringBuffer();
		for(String imp:importlist.keySet())
		{
			sb.append(imp).append("\n");
		}
		return sb.toString();
	}
	/**
	 * Each message yields a class with one field per param, a no-arg constructor and a JSONObject
	 * constructor that calls build. For example, a param "id" of type int32 gives the field
	 * "public int mid;" and the build line "mid= getJsonInt(json,\"id\");".
	 */
	public String getMethodMethods() throws IOException {
		StringBuffer sb=new StringBuffer();
		for(String key:getApiInfo().getMessageMap().keySet())
		{
			ApiMessage api=getApiInfo().getMessageMap().get(key);
			sb.append("\n");
			sb.append("	/***** ").append(api.getMark()).append(" *****/").append("\n	");
			sb.append("public static class ").append(api.getName()).append(" extends JsonData{").append("\n");
			sb.append("		private static final long serialVersionUID = 1L;\n");
			for(ClassParam  cp:api.getParams())
			{
				sb.append("\n		").append(getParam(cp));
				sb.append(";");
				if(cp.remark!=null && cp.remark.length()>0)
				{
					sb.append(" //").append(cp.remark);
				}
			}
			sb.append("\n\n		").append("public ").append(api.getName()).append("() throws Exception {");
			sb.append("\n		").append("}");
			sb.append("\n\n		").append("public ").append(api.getName()).append("(JSONObject json) throws Exception {");
			sb.append("\n			").append("this.build(json);");
			sb.append("\n		").append("}");
			sb.append("\n\n		").append("public void build(JSONObject json) throws Exception{");
			for(ClassParam  cp:api.getParams())
			{
				sb.append("\n			").append(getApiValue(cp));
				if(cp.remark!=null && cp.remark.length()>0)
				{
					sb.append(" //").append(cp.remark);
				}
			}
			sb.append("\n		}\n");
			sb.append("\n	}\n");
		}
		return sb.toString();
	}

	private String getApiValue(ClassParam param) {
		String name=filerString(param.name);
		// Repeated params are filled into the list field by getJsonArray using the boxed element
		// type. A type that cannot be resolved gives an empty line.
		if(param.have.equals("repeated")){
			String type=this.getBoxType(param.type);
			if(type==null){	return "";	}
			return "getJsonArray(json, \""+param.name+"\", "+type+".class, "+name+");";
		}else{
			if(param.type.equals("number")){
				// The += appends the assignment to the adjusted field name, while the JSON key
				// keeps the raw name.
				return name+= "= getJsonDouble(json,\""+param.name+"\");";
			}else if(param.type.equals("string")){
				return name+= "= getJsonString(json,\""+param.name+"\");";
			}else if(param.type.equals("boolean")){
				return name+= "= getJsonBoolean(json,\""+param.name+"\");";
			}else if(param.type.equals("int32")){
				return name+= "= getJsonInt(json,\""+param.name+"\");";
			}else if(param.type.equals("int64")){
				return name+= "= getJsonLong(json,\""+param.name+"\");";
			}else if(param.type.equals("bytes")){
				return name+= "= getJsonString(json,\""+param.name+"\");";
			}else{
				String type=this.getApiType("",param.type);
				if(type!=null){
					return name+="=new "+type+"(json);";
				}
				// Returns "" when the type is neither a primitive keyword nor a message found by
				// findMsg, as getParam does for the field.
				return "";
			}
		}
	}

	private String getClassPath() {
		return this.getApiInfo().getPackage();
	}

	// Prefixes field names that clash with Java keywords ("m") or with message class names ("n").
	private String filerString(String name) {
		// Commas surround each word so only whole names match: "class" matches ",class," but
		// "classes" does not.
		String names=",id,class,package,new,import,void,static,";
		if(names.indexOf(","+name+",")>=0)
		{
			return "m"+name;
		}
		// Message names from this API are checked first, then those of imported APIs. An
		// IOException from getImports is ignored and the plain name is returned.
		for(String key:getApiInfo().getMessageMap().keySet())
		{
			ApiMessage api=getApiInfo().getMessageMap().get(key);
			if(api.getName().equals(name))
			{
				return "n"+name;
			}
		}
		try{
			for(ApiInfo ai:this.getApiInfo().getImports()){
				for(String key:ai.getMessageMap().keySet())
				{
					ApiMessage api=ai.getMessageMap().get(key);
					if(api.getName().equals(name))
					{
						return "n"+name;
					}
				}
			}
		}catch(IOException e){}
		return name;
	}


	private String getParam(ClassParam param) {
		String name=filerString(param.name);
		String type=getApiType(param.have,param.type);
		if(type!=null){
			// The type text ends with a space, so repeated string "tags" gives "public
			// List<String> tags=new ArrayList<String> ()".
			return "public "+type+name+(type.startsWith("List")?"=new Array"+type+"()":"");
		}else{
			return "";
		}
	}
	/**
	 * An empty have means a single value. The result ends with a space, or is null when the type
	 * is neither a known keyword nor a message.
	 */
	private String getApiType(String have,String type)
	{
		if(have.equals("repeated"))
		{
			importlist.put("import java.util.List;", true);
			importlist.put("import java.util.ArrayList;", true);
			String str= getBoxType(type);
			if(str==null){	return null;	}
			return "List<"+str+"> ";
		}
		if(type.equals("number")){
			return "double ";
		}else if(type.equals("string")){
			return "String ";
		}else if(type.equals("boolean")){
			return "boolean ";
		}else if(type.equals("int32")){
			return "int ";
		}else if(type.equals("int64")){
			return "long ";
		}else if(type.equals("bytes")){
			return "String ";
		}else{
			// Other types are looked up by findMsg across the API list and written as the
			// message's class path.
			ApiMessage apimessage=this.getApiInfoList().findMsg(type);
			if(apimessage!=null)
			{
				return apimessage.getClassPack()+" ";
			}
		}
		return null;	
	}
	// List elements are objects, so the primitive types are boxed: "int " becomes "Integer ",
	// "double " becomes "Double ".
	private String getBoxType(String type)
	{
		// The unboxed text is computed first and is null for an unknown type. int64 gives "long ",
		// which becomes "Long ", and string or message types are returned unchanged.
		String str=getApiType("", type);
		if(type.equals("int32")){
			return "Integer ";
		}else if(type.equals("number") || type.equals("boolean") || type.equals("int64")){
			return str.substring(0,1).toUpperCase()+str.substring(1);
		}
		return str;
	}

}
