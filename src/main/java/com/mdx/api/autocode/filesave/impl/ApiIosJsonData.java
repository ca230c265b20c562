/*
 * Generates Objective-C source for JSON data classes from the parsed API description returned by
 * getApiInfo(). save writes <name>.h through saveH and <name>.m through saveM. Each fills a
 * TempleSave with class name, package, import text and method text, then renders it into a
 * template. The header declares one @interface per message, extending MJsonData, with a retained
 * property per parameter. The implementation synthesizes those properties and adds a build: method
 * that fills them from an NSDictionary. Both outputs pass field names through filerString, so
 * property names agree between the two files.
 */
package com.mdx.api.autocode.filesave.impl;

import com.mdx.api.autocode.commons.TempleSave;
import com.mdx.api.autocode.commons.Util;
import com.mdx.api.autocode.fileread.ApiInfo;
import com.mdx.api.autocode.fileread.ApiMessage;
import com.mdx.api.autocode.fileread.ClassParam;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApiIosJsonData extends CodeInit{

	@Override
	public void save(File file) throws Exception {
		// mkdirs runs only when the path is not already a directory, and its boolean result is
		// ignored, so a failure shows up only when the files are written.
		if(!file.isDirectory()){
			file.mkdirs();
		}
		String filename=getApiInfo().getName();
		File headfile=new File(file.getPath()+"/"+filename+".h");
		File classfile=new File(file.getPath()+"/"+filename+".m");
		saveH(headfile);
		saveM(classfile);
	}
	public void saveM(File file) throws Exception{
		TempleSave ts=new TempleSave();
		ts.put("classname", getApiInfo().getName());
		ts.put("mark", "");
		ts.put("package", getApiInfo().getPackage());
		ts.put("methods", getMethodMethods());
		ts.put("imports", getMethodImports());
		// An existing file is overwritten anyway; the message only names the API source file
		// responsible.
		if(file.exists()){
			System.out.println("File:\""+file.getPath()+"\" has exist,over write by "+getApiInfo().getFileName());
		}
		ts.save("template/ios_json_method.tpl",file);
	}
	public void saveH(File file) throws Exception{
		TempleSave ts=new TempleSave();
		ts.put("classname", getApiInfo().getName());
		ts.put("mark", "");
		ts.put("package", getApiInfo().getPackage());
		ts.put("methods", getHeadsMethods());
		ts.put("imports", getHeadsImports());
		if(file.exists()){
			System.out.println("File:\""+file.getPath()+"\" has exist,over write by "+getApiInfo().getFileName());
		}
		ts.save("template/ios_json_head.tpl",file);
	}
	/**
	 * 获取方法的头部
	 * @return
	 * @throws IOException
	 */
	public String getMethodImports() throws IOException{
		// For an API named User this yields #import "User.h".
		return "#import \""+getApiInfo().getName()+".h\"";
	}
	/**
	 * 获取到方法描述
	 * @return
	 * @throws IOException
	 */
	public String getMethodMethods() throws IOException{
		StringBuffer sb=new StringBuffer();
		
		// One @implementation block is written per message, in the key iteration order of the
		// message map.
		for(String key:getApiInfo().getMessageMap().keySet()){
			ApiMessage api=getApiInfo().getMessageMap().get(key);
			sb.append("\n");
			sb.append("/***** ");
			sb.append(api.getMark());
			sb.append(" *****/\n");
			sb.append("@implementation ");
			sb.append(api.getName());
			sb.append("\n");
			for(ClassParam cp:api.getParams()){
				sb.append("\n");
				sb.append("@synthesize ");
				sb.append(filerString(cp.name));
				sb.append(";");
				// The remark is appended as a trailing line comment only when it is non-empty.
				if(cp.remark != null && cp.remark.length() > 0){
					sb.append(" //");
					sb.append(cp.remark);
				}
			}
			// build: assigns every parameter from the json dictionary, in the same parameter order
			// as the synthesize lines.
			sb.append("\n\n- (void) build:(NSDictionary*)json{");
			for(ClassParam cp:api.getParams()){
				sb.append("\n        ");
				sb.append(getApiValue(cp));
				if(cp.remark != null && cp.remark.length() > 0){
					sb.append(" //");
					sb.append(cp.remark);
				}
				
			}
			sb.append("\n}\n");
			sb.append("\n\n@end\n");
		}
		return sb.toString();
	}
	/**
	 * 获取方法的头部
	 * @return
	 * @throws IOException
	 */
	private String getHeadsImports() throws IOException{
		StringBuffer sb=new StringBuffer();
		// Each imported ApiInfo contributes one #import line naming its header.
		for(ApiInfo ai:getApiInfo().getImports()){
			sb.append("\n");
			sb.append("#import \"");
			sb.append(ai.getName());
			sb.append(".h");
			sb.append("\"");
		}
		// An extra header named by the "import" parameter is added, with .h appended.
		if(getParam("import") != null && getParam("import").length() > 0){
			sb.append("\n#import \"");
			sb.append(getParam("import"));
			sb.append(".h\"");
		}
		return sb.toString();
	}

	private String getHeadsMethods(){
		StringBuffer sb=new StringBuffer();
		ArrayList<ApiMessage> apilist=new ArrayList<ApiMessage>();
		// Messages are re-keyed by their declared name, because useClass entries are compared
		// against names.
		HashMap<String,ApiMessage> map=new HashMap<String,ApiMessage>();
		for(String key:getApiInfo().getMessageMap().keySet()){
			ApiMessage api=getApiInfo().getMessageMap().get(key);
			map.put(api.getName(), api);
		}
		// Before a message is added, each other message it directly uses is added first, so if A
		// uses B, B's @interface precedes A's; Util.isIn keeps every message to one entry.
		for(String key:map.keySet()){
			ApiMessage api=map.get(key);
			List<String> useClass=api.getUseClass();
			for(String str:useClass){
				if(!str.equals(key)){
					if(map.containsKey(str)){
						ApiMessage am=map.get(str);
						if(!Util.isIn(am, apilist))
							apilist.add(am);
					}
				}
					
			}
			if(!Util.isIn(api, apilist))
				apilist.add(api);
		}
		for(ApiMessage api:apilist){
			sb.append("\n");
			sb.append("/** ");
			sb.append(api.getMark());
			sb.append(" */\n");
			sb.append("@interface ");
			sb.append(api.getName());
			sb.append(": MJsonData\n");
			for(ClassParam cp:api.getParams()){
				sb.append("\n");
				if(cp.remark != null && cp.remark.length() > 0){
					sb.append("\n\t/**\n\t\t");
					sb.append(cp.remark);
					sb.append("\n\t*/\n");
				}
				// The property type and name come from getApiType, which uses the same filtered
				// name as the implementation.
				sb.append("\t@property(retain) ");
				sb.append(getApiType(cp));
				sb.append(";");
			}
			sb.append("\n\n@end\n");
		}
		return sb.toString();
	}
	/**
	 * 获取Api方法中的某个值
	 * @param ap
	 * @return
	 */
	private String getApiValue(ClassParam ap){
		String name=filerString(ap.name);
		// repeated is checked before type, so a repeated int32 becomes a getJsonArray call with
		// the type as class name. All listed scalar types are read as strings, and any other type
		// is read as a nested object. The JSON key keeps the raw name, so a string param id yields
		// mid=[JsonData getJsonString:json key:@"id"];
		if(ap.have.equals("repeated")){
			return name + "=[JsonData getJsonArray:json key:@\""+ap.name+"\" clas:@\""+ap.type+"\" msg:nil];";
		}else if(ap.type.equals("number")){
			return name + "=[JsonData getJsonString:json key:@\""+ap.name+"\"];";
		}else if(ap.type.equals("string")){
			return name + "=[JsonData getJsonString:json key:@\""+ap.name+"\"];";
		}else if(ap.type.equals("boolean")){
			return name + "=[JsonData getJsonString:json key:@\""+ap.name+"\"];";
		}else if(ap.type.equals("int32") || ap.type.equals("int64")){
			return name + "=[JsonData getJsonString:json key:@\""+ap.name+"\"];";
		}else if(ap.type.equals("bytes")){
			return name + "=[JsonData getJsonString:json key:@\""+ap.name+"\"];";
		}else{
			return name + "= [JsonData getJsonObject:json clas:@\""+ap.type+"\"" +" key:@\""+ap.name+"\"];";
		}
	}
	
	/**
	 * 过滤关键字
	 * @param str
	 * @return
	 */
	String filerString(String str){
		// Names are wrapped in commas so that indexOf matches only whole entries; id becomes mid.
		String filerStr=",id,class,package,,";
		if(filerStr.indexOf(","+str+",")>=0){
			return "m"+str;
		}
		
		// A field named like a message of this API or any imported API gets an n prefix, so field
		// User becomes nUser.
		for(String key:getApiInfo().getMessageMap().keySet()){
			ApiMessage api=getApiInfo().getMessageMap().get(key);
			if(api.getName().equals(str)){
				return "n"+str;
			}
		}
		try{
			for(ApiInfo ai:getApiInfo().getImports()){
				for(String key:ai.getMessageMap().keySet()){
					ApiMessage api=ai.getMessageMap().get(key);
					if(api.getName().equals(str)){
						return "n"+str;
					}
				}
			}
		}catch(IOException e){
			
		}
		return str;
	}
	
	/**
	 * 获取到Api的类型说明
	 * @param ap
	 * @return
	 */
	private String getApiType(ClassParam ap){
		String name=filerString(ap.name);
		// The branches mirror getApiValue: repeated gives NSMutableArray *, scalar types give
		// NSString *, and any other type gives a pointer to that class, e.g. Address *addr.
		if(ap.have.equals("repeated")){
			return "NSMutableArray *" + name;
		}else if(ap.type.equals("number")){
			return "NSString *" + name;
		}else if(ap.type.equals("string")){
			return "NSString *" + name;
		}else if(ap.type.equals("boolean")){
			return "NSString *" + name;
		}else if(ap.type.equals("int32") || ap.type.equals("int64")){
			return "NSString *" + name;
		}else if(ap.type.equals("bytes")){
			return "NSString *" + name;
		}else{
			return ap.type+" *" + name;
		}
	}
	
	
	
	
}
