/*
 * Parses one message block of a proto file, from its header line to its closing brace. Field lines
 * become ClassParam entries, and nested message lines are parsed recursively from the same reader.
 * Each nested message is stored in its parent's map and registered with the file's ApiInfo. Names
 * join outer and nested parts with '$', and getClassPack turns them into dots.
 */
package com.mdx.api.autocode.fileread;

import com.mdx.api.autocode.commons.PattenUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApiMessage {
	
	private String name;
	
	private String pack;
	
	private ArrayList<ClassParam> params = new ArrayList<ClassParam>();
	
	private ApiInfo  mApiInfo;
	
	private ApiMessage  mparent;
	
	public String getClassName(){
		// For example, pack "com.x.Outer" and name "User" give "com.x.Outer$User". A message
		// nested in it takes that value as its pack, giving "com.x.Outer$User$Addr".
		return pack+"$"+this.name;
	}
	
	public String getClassPack(){
		return (pack+"$"+this.name).replace("$", ".");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPack() {
		return pack;
	}

	public void setPack(String pack) {
		this.pack = pack;
	}

	public ArrayList<ClassParam> getParams() {
		return params;
	}

	public void setParams(ArrayList<ClassParam> params) {
		this.params = params;
	}

	public HashMap<String, ApiMessage> getMessages() {
		return messages;
	}

	public void setMessages(HashMap<String, ApiMessage> messages) {
		this.messages = messages;
	}

	/**
	 * Holds the trailing '//' comment of the header line; it stays empty when there is none.
	 */
	private String mark="";

	// Open enum and oneof blocks inside this message; their closing braces do not end it.
	private int inner=0;

	/**
	 * Nested messages, keyed by their '$' class name.
	 */
	private HashMap<String, ApiMessage> messages = new HashMap<String, ApiMessage>();
	
	public ApiInfo getApiInfo() {
		return mApiInfo;
	}
	
	public ApiMessage getParent() {
		return mparent;
	}
	
	@Override
	public String toString(){
		StringBuffer sb =new StringBuffer();
		sb.append("/*** ");
		sb.append(this.getClassName());
		sb.append(" ***/\n");
		sb.append("message ");
		sb.append(this.name);
		sb.append(" {");
		sb.append("\n");
		for(ClassParam api : this.params){
			sb.append("    ");
			sb.append(api.toString());
			sb.append("\n");
		}
		for(ApiMessage apm:messages.values()){
			sb.append("\n    ");
			// Each nested message's text is indented four spaces on every line.
			sb.append(apm.toString().replace("\n", "\n    "));
			sb.append("\n");
		}
		sb.append("}");
		return sb.toString();
	}
	
	public ApiMessage(String line, BufferedReader br, String pack,ApiInfo apiInfo,ApiMessage parent) throws IOException{
		this.pack=pack;
		this.mApiInfo=apiInfo;
		this.mparent = parent;
		
		PattenUtil pu= new PattenUtil();
		
		// Groups: name, "//comment" and the comment text, so the comment is index 2. If the header
		// does not match, name stays null, but the body is still read.
		if(pu.isPatten(line, " *message *([a-zA-Z0-9_]*) *\\{[ \t]*(//(.*)|)")){

			this.name=pu.getPatten();
			
			List<String> pa=pu.getPattens();
			if(pa.size()>2 && pa.get(2)!=null && pa.get(2).length()>0){
				mark=pa.get(2);
			}
			
		}
		
		// Reads until readLine reports the closing brace, so the caller's reader resumes after
		// this block.
		line = br.readLine();
		while(line!=null){
			if(this.readLine(line, br)) return;
			line = br.readLine();
		}
		
	}

	public boolean readLine(String line, BufferedReader br) throws IOException{
		
		PattenUtil pu= new PattenUtil();
		
		// For "optional string name = 1; //user" this gives have "optional", type "string", name
		// "name", protoid 1 and remark "user".
		if(pu.isPatten(line, "[ \t]*(repeated|optional|required)[ \t]*([a-zA-Z0-9_]*)[ \t]*([a-zA-Z0-9_]*)[ \t]*=[ \t]*([0-9]*)[ \t]*;[ \t]*(//(.*)|)")){

			List<String> pa=pu.getPattens();

			ClassParam param = new ClassParam();
			
			param.have=pa.get(0);
			
			param.type=pa.get(1);
			
			param.name=pa.get(2);
			
			param.protoid=Integer.valueOf(pa.get(3));
			
			if(pa.size()>5 && pa.get(5)!=null)
				param.remark=pa.get(5);
			
			params.add(param);
			
			return false;
		}else if(pu.isPatten(line, "[ \t]*message[ \t]*([a-zA-Z0-9_]*)[ \t]*\\{(//(.*)|)")){
			
			// The nested message reads up to its own closing brace, so the next } seen here closes
			// this message or one of its enum or oneof blocks.
			ApiMessage xapimessage=new ApiMessage(line, br, this.getClassName(),this.getApiInfo(),this);
			
			this.messages.put(xapimessage.getClassName(), xapimessage);
			
			this.getApiInfo().putMsg(xapimessage);
			
			return false;
		}else if(pu.isPatten(line, "^[ \t]*(enum|oneof)[ \t]*[a-zA-Z0-9_]*[ \t]*\\{")){
			
			if(line.indexOf("}")<0) inner++;
			
			return false;
		}else if(pu.isPatten(line, " *\\} *")){
			
			if(inner>0){
				inner--;
				return false;
			}
			return true;
			
		}
		
		return false;
		
	}
	
	/**
	 * A type is skipped when it appears anywhere in the comma-separated text, e.g. "int32" or
	 * "string". The rest are returned in field order, duplicates kept.
	 */
	public List<String> getUseClass(){
		List<String> list = new ArrayList<String>();
		for(ClassParam cp:this.params){
			if("number,string,boolean,int32,int64,bytes".indexOf(cp.type)<0 ){
				list.add(cp.type);
			}
		}
		return list;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

}
