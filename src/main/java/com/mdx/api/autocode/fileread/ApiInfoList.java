/*
 * Collects every parsed proto file of one directory, the .info config entries and a global message
 * map keyed by dotted full name. set reads the config first and then parses each .proto file into
 * an ApiInfo, which registers its messages here through putMsg. findMsg and getMsg answer lookups
 * from Api and from callers.
 */
package com.mdx.api.autocode.fileread;

import com.mdx.api.autocode.commons.PattenUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiInfoList {
	
	public HashMap<String, ApiConfig> apiconfig = new HashMap<String, ApiConfig>();
	
	public void readConfig(File file) throws Exception{
		for(File f : file.listFiles()){
			if(f.getName().endsWith(".info")){
				BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
				String line = br.readLine();
				while(line!=null){
					PattenUtil pu= new PattenUtil();
					// Three groups: package, name and the rest of the line as url, e.g. "com.x Foo
					// base" gives pack "com.x", name "Foo" and url "base". A later line with the
					// same package replaces an earlier one.
					if(pu.isPatten(line, "[ \\t]*([a-zA-Z0-9_\\.]*)[ \\t]*([a-zA-Z0-9_\\.]*)[ \\t]*(.*)")){
						List<String> pa=pu.getPattens();
						ApiConfig ac = new ApiConfig();
						ac.pack = pa.get(0);
						ac.name = pa.get(1);
						ac.url = pa.get(2);
						apiconfig.put(ac.pack, ac);
					}
					line = br.readLine();
				}
				br.close();
			}
		}
	}
	
	public List<ApiInfo> apiInfoList = new ArrayList<ApiInfo>();
	
	public void add(ApiInfo apiinfo){
		apiInfoList.add(apiinfo);
	}
	
	/**
	 * Returns each distinct package once, in HashMap order.
	 */
	public List<String> getPackages(){
		Map<String, Boolean> map = new HashMap<String, Boolean>();
		for(ApiInfo ai : apiInfoList){
			map.put(ai.getPackage(), true);
		}
		List<String> packages=new ArrayList<String>();
		for(String str:map.keySet()){
			packages.add(str);
		}
		return packages;
	}
	
	public void set(File file) throws Exception{
		
		this.readConfig(file);
		
		if(file.isDirectory()){
			for(File f : file.listFiles()){
				if(f.getName().endsWith(".proto"))
					apiInfoList.add(new ApiInfo(f,this));
			}
		}
		
	}
	
	
	public HashMap<String, ApiMessage> messageMap = new HashMap<String, ApiMessage>();
	
	/**
	 * Uses the same dotted key form as ApiInfo.putMsg, so both maps agree.
	 */
	public void putMsg(ApiMessage apiMessage){
		messageMap.put(apiMessage.getClassName().replace("$", "."), apiMessage);
	}
	
	/**
	 * Tries the name as a full key first, then each file's class name plus "." plus the name, in
	 * list order; the first hit wins. For example "User" may resolve to "com.x.Outer.User".
	 */
	public ApiMessage findMsg(String msg){
		ApiMessage a = this.getMsg(msg);
		if(a==null){
			for(ApiInfo ap:apiInfoList){
				a = this.getMsg(ap.getClassName()+"."+msg);
				if(a!=null) break;
			}
		}
		return a;
	}
	
	public ApiMessage getMsg(String msgid){
		if(messageMap.containsKey(msgid)){
			return messageMap.get(msgid);
		}else{
			return null;
		}
	}
	
}
