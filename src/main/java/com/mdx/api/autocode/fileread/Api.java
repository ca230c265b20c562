/*
 * Parses one @api block of a proto file into an id, url, remark, parameter list and return type.
 * The constructor takes the start line and then pulls more lines from the caller's reader until
 * the @return line or the end of input, so the caller resumes after the block. getRetn and getMsg
 * resolve a message name through the shared ApiInfoList: first under this file's class name, then
 * under each parsed file's class name in list order.
 */
package com.mdx.api.autocode.fileread;

import com.mdx.api.autocode.commons.PattenUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Api {
	
	private String apiId;
	
	private String apiUrl;
	
	private String apiRemark;
	
	private ArrayList<ApiParam> paramsList =new ArrayList<ApiParam>();
	
	private String apiReturn;
	
	private ApiInfo  mApiInfo;
	
	public Api(String line,BufferedReader br,ApiInfo apiInfo) throws Exception{
		
		this.mApiInfo = apiInfo;
		
		// The start line is parsed only when it holds @api; otherwise reading begins with the next
		// line.
		if(line.indexOf("@api")>=0){
			this.readLine(line);
		}
		
		line=br.readLine();
		
		// Stops once readLine reports the @return line, so lines after it stay in the reader for
		// ApiInfo.
		while(line!=null){
			if(readLine(line)){
				break;
			}
			line=br.readLine();
		}
		
	}
	
	public ApiMessage getRetn(){
		// The lookup key is the dotted class name plus the return type, e.g. "com.x.Outer" + "." +
		// "User".
		ApiMessage a = mApiInfo.apiInfoList.getMsg(mApiInfo.getClassName()+"."+this.getReturn());
		if(a==null){
			try{
				for(ApiInfo ap:mApiInfo.apiInfoList.apiInfoList){
					a = mApiInfo.apiInfoList.getMsg(ap.getClassName()+"."+this.getReturn());
					if(a!=null)break;
				}
			} catch (Exception e) {}
		}
		return a;
	}
	
	public ApiMessage getMsg(String msg){
		ApiMessage a = mApiInfo.apiInfoList.getMsg(mApiInfo.getClassName()+"."+msg);
		if(a==null){
			for(ApiInfo ap:mApiInfo.apiInfoList.apiInfoList){
				a = mApiInfo.apiInfoList.getMsg(ap.getClassName()+"."+msg);
				if(a!=null)break;
			}
		}
		return a;
	}

	public boolean readLine(String line) throws IOException{
		
		PattenUtil pu= new PattenUtil();
		
		// Groups: id, url, "//remark" and the remark text. For "@api login user/login //sign in"
		// this gives apiId "login", apiUrl "user/login" and apiRemark "sign in". With no comment,
		// index 3 is null and the remark is left unset.
		if(pu.isPatten(line, "[ \t]*@api[ \t]*([a-zA-Z0-9_]*)[ \t]*([a-zA-Z0-9_:\\?\\.\\&#\\%=/]*)[ \t]*(//(.*)|)")){
			
			List<String> pa=pu.getPattens();
			
			apiId=pu.getPatten();
			apiUrl=pa.get(1);
			
			if(pa.size()>3 && pa.get(3)!=null)
				apiRemark=pa.get(3);
			
			return false;
		}else if(pu.isPatten(line, "[ \t]*@param[ \t]*(optional|required)[ \t]*([a-zA-Z0-9_/\\.]*)[ \t]*([a-zA-Z0-9_/]*)[ \t]*(=[ \t]*([^ ^\t^/]*)|)[ \t]*(//(.*)|)")){
			
			List<String> pa=pu.getPattens();

			ApiParam param = new ApiParam();
			
			param.have=pa.get(0);
			
			param.type=pa.get(1);
			
			param.name=pa.get(2);
			
			// This pattern has seven groups, so the list holds seven entries: index 4 is the value
			// after '=' and index 6 is the text after '//', each null when absent. For "@param
			// required string name = tom //user" this gives have "required", type "string", name
			// "name", defaul "tom" and remark "user".
			if(pa.size()>=7){
				param.defaul=pa.get(4);
				param.remark=pa.get(6);
			}else if(pa.size()>4 && pa.get(4)!=null)
				param.remark=pa.get(4);
			
			paramsList.add(param);
			
			return false;
		}else if(pu.isPatten(line, "[ \t]*@return[ \t]*([a-zA-Z0-9_\\.]*)[ \t]*")){

			apiReturn=pu.getPatten();
			
			// Returning true ends the constructor's loop, so @return must be the last tag of a
			// block.
			return true;
		}
		
		return false;
		
	}

	public ArrayList<ApiParam> getParamsList() {
		return paramsList;
	}

	public void setParamsList(ArrayList<ApiParam> paramsList) {
		this.paramsList = paramsList;
	}
	
	public String getId() {
		return apiId;
	}

	public void setId(String apiId) {
		this.apiId = apiId;
	}

	public String getUrl() {
		return apiUrl;
	}

	public void setUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public String getRemark() {
		// A null remark becomes "" so callers get no null. Real newlines and literal "\n"
		// sequences are both turned into a newline and a tab.
		if(apiRemark==null)
			apiRemark="";
		return apiRemark.replace("\n", "\n\t").replace("\\n", "\n\t");
	}

	public void setRemark(String apiRemark) {
		this.apiRemark = apiRemark;
	}

	public String getReturn() {
		return apiReturn;
	}

	public void setReturn(String apiReturn) {
		this.apiReturn = apiReturn;
	}

}
