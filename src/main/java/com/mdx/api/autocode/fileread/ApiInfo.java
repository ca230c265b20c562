/*
 * Parses one .proto file, line by line, into its package, outer class name, quoted imports,
 * message blocks and @api comment blocks. The constructor passes each line and the open reader to
 * readLine. Message and api parsers consume further lines from that same reader, so the outer loop
 * resumes after each block. Each message is stored in this file's maps and in the shared
 * ApiInfoList, so other files can resolve it. getImports maps each import path to a file already
 * held in the same list.
 */
package com.mdx.api.autocode.fileread;

import com.mdx.api.autocode.commons.PattenUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiInfo {
	
	private String apiPackage;
	
	private String apiClassName;
	
	private String apiFileName;
	
	private String apiFilePath;
	
	private ArrayList<String> importList = new ArrayList<String>();
	
	private ArrayList<Api> apiList = new ArrayList<Api>();
	
	public ApiInfoList apiInfoList;
	
	public ApiInfo(String path,ApiInfoList apiInfoList) throws Exception{
		this(new File(path), apiInfoList);
	}
	
	public ApiInfo(File f,ApiInfoList apiInfoList) throws Exception{
		
		// The canonical path is the value that getImports compares against, so both sides must be
		// canonical.
		this.apiFilePath = f.getCanonicalPath();
		this.apiFileName=f.getName();
		this.apiInfoList = apiInfoList;

		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f),"UTF8"));
		try{
			String line = br.readLine();
			while(line!=null){
				this.readLine(line,br);
				line = br.readLine();
			}
		}finally{
			br.close();
		}
		
	}
	
	public List<ApiInfo> getImports() throws IOException{
		List<ApiInfo> retn = new ArrayList<ApiInfo>();
		// Cutting the file name off the path keeps the trailing separator, e.g. "/p/a/b.proto"
		// gives "/p/a/", so "/p/a/" + "c.proto" resolves next to this file.
		String dir = this.getFilePath().substring( 0, this.getFilePath().length() -  this.getFileName().length()  );
		for(String file : this.getImportList()){
			String path = (new File(dir+file)).getCanonicalPath();
			// Only files already in the list can match, so every file should be added before this
			// is called.
			for(ApiInfo ai : this.apiInfoList.apiInfoList){
				if(ai.getFilePath().equals(path)){
					retn.add(ai);
				}
			}
		}
		return retn;
	}

	public String getPackage() {
		return apiPackage;
	}
	
	public String getClassName(){
		// Gives the dotted prefix used for message keys, e.g. "com.x" and "Outer" give
		// "com.x.Outer".
		return apiPackage+"."+apiClassName;
	}

	public void setPackage(String apiPackage) {
		this.apiPackage = apiPackage;
	}

	public String getName() {
		return apiClassName;
	}

	public void setName(String name) {
		this.apiClassName = name;
	}

	public String getFileName() {
		return apiFileName;
	}

	public void setFileName(String apiFileName) {
		this.apiFileName = apiFileName;
	}
	
	public String getFilePath() {
		return apiFilePath;
	}

	public void setFilePath(String apiFilePath) {
		this.apiFilePath = apiFilePath;
	}

	public ArrayList<String> getImportList() {
		return importList;
	}

	public void setImportList(ArrayList<String> importList) {
		this.importList = importList;
	}

	public HashMap<String, ApiMessage> getMessageMap() {
		return messageMap;
	}

	public void setMessageMap(HashMap<String, ApiMessage> messageMap) {
		this.messageMap = messageMap;
	}
	
	public void putMsg(ApiMessage apiMessage){
		// Keys use dots in place of '$', e.g. "com.x.Outer$User" is stored as "com.x.Outer.User".
		// messageClassMap is keyed by the bare name, so a later message with the same name
		// replaces the earlier one.
		messageMap.put(apiMessage.getClassName().replace("$", "."), apiMessage);
		messageClassMap.put(apiMessage.getName(), apiMessage);
		apiInfoList.putMsg(apiMessage);
	}
	
	private boolean isRemark=false;
	
	/**
	 * Records which one-time declarations were seen, so the first package and the first
	 * java_outer_classname win.
	 */
	private Map<String, Boolean> readed = new HashMap<String, Boolean>();

	private HashMap<String, ApiMessage> messageMap = new HashMap<String, ApiMessage>();

	private HashMap<String, ApiMessage> messageClassMap = new HashMap<String, ApiMessage>();
	
	private void readLine(String line,BufferedReader br) throws Exception {
		
		PattenUtil pu = new PattenUtil();

		// The open check runs before the close check, so a line holding both leaves isRemark
		// false.
		if(line.indexOf("/*")>=0){
			isRemark=true;
		}
		if(line.indexOf("*/")>=0){
			isRemark=false;
		}
		
		if(!isRemark && pu.isPatten(line, "[ \t]*import[ \t]*\"(.*)\"[ \t]*;")){
			
			importList.add(pu.getPatten());
			
		}else if(!isRemark && !isRead("package") && pu.isPatten(line, "[ \t]*package[ \t]*(.*);")){
			
			this.apiPackage = pu.getPatten();
			
			readed.put("package", true);
			
		}else if(!isRemark && !isRead("classname") && pu.isPatten(line, "[ \t]*option[ \t]*java_outer_classname[ \t]*=[ \t]*\"[ \t]*([a-zA-Z0-9_]*)[ \t]*\"[ \t]*;")){
			
			this.apiClassName = pu.getPatten();
			
			readed.put("classname", true);
			
		}else if(!isRemark && pu.isPatten(line, "[ \t]*message[ \t]*([a-zA-Z0-9_]*)[ \t]*\\{")){
			
			// The message's prefix is built from the package and class name read so far, so those
			// lines must come first in the file.
			ApiMessage apimessage=new ApiMessage(line, br, this.apiPackage+"."+this.apiClassName,this,null);
			
			this.putMsg(apimessage);
			
		}else if(isRemark && line.indexOf("@api")>=0){
			
			// An api starts at its @api line; other comment lines are skipped.
			
			Api api=new Api(line,br,this);
			
			apiList.add(api);
		}
		
	}

	@Override
	public String toString(){
		// Rebuilds proto-like text: a path header, package, option and imports, then each api as a
		// comment block. Messages follow in HashMap order, which can differ from the order in the
		// file.
		StringBuffer sb =new StringBuffer();
		sb.append("/**  ");
		sb.append(apiFilePath);
		sb.append("   ");
		sb.append(apiFileName);
		sb.append("  */\n");
		sb.append("package "+this.apiPackage);
		sb.append("\n");
		sb.append("option java_outer_classname = \""+this.apiClassName+"\";");
		sb.append("\n\n");
		for(String s:importList){
			sb.append("import \"");
			sb.append(s);
			sb.append("\";");
			sb.append("\n");
		}
		for(Api api:apiList){
			sb.append("\n");
			sb.append("/**");
			sb.append("\n");
			sb.append("@api ");
			sb.append(api.getId());
			sb.append(" ");
			sb.append(api.getUrl());
			if(api.getRemark()!=null && api.getRemark().length()>0){
				sb.append(" //"+api.getRemark());
			}
			sb.append("\n");
			for(ApiParam ap : api.getParamsList()){
				sb.append(ap.toString());
				sb.append("\n");
			}
			sb.append("@return ");
			sb.append(api.getReturn());
			sb.append("\n");
			sb.append("**/");
			sb.append("\n\n");
		}
		for(ApiMessage apm:messageMap.values()){
			sb.append(apm.toString());
			sb.append("\n\n");
		}
		return sb.toString();
	}
	
	private boolean isRead(String id){
		if(readed.containsKey(id)){
			return true;
		}else{
			return false;
		}
	}

	public HashMap<String, ApiMessage> getMessageClassMap() {
		return messageClassMap;
	}

	public void setMessageClassMap(HashMap<String, ApiMessage> messageClassMap) {
		this.messageClassMap = messageClassMap;
	}

	public ArrayList<Api> getApis() {
		return apiList;
	}

}
