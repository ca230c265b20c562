/*
 * Reads API definitions from the proto subdirectory of one base path and generates Android and iOS
 * code and config from them, each into its own sibling directory. The one ApiInfoList is loaded
 * first and then passed to every generator. Each generator follows the same order: set the list,
 * optionally setParam, then saveAll to a directory.
 */
package com.mdx.api.autocode.main;

import com.mdx.api.autocode.fileread.ApiInfoList;
import com.mdx.api.autocode.filesave.ApiAndroidConfig;
import com.mdx.api.autocode.filesave.ApiIosConfig;
import com.mdx.api.autocode.filesave.CodeAndroidApi;
import com.mdx.api.autocode.filesave.CodeAndroidJson;
import com.mdx.api.autocode.filesave.CodeIosApi;
import com.mdx.api.autocode.filesave.CodeIosJson;

import java.io.File;

public class Main {
	public static void main(String[] args) throws Exception
	{
		ApiInfoList apiInfoList = new ApiInfoList();
		// The first argument is the base path. Without one, a fixed local default is used.
		String protopath = args != null && args.length > 0 ? args[0] : "/Users/devuser/develop/proto/proto_stg";
		File file = new File( protopath+"/proto");
		apiInfoList.set(file);
		
		CodeAndroidJson androidJson = new CodeAndroidJson();
		androidJson.set(apiInfoList);
		androidJson.saveAll(new File(protopath+"/androidjson"));
		
		CodeAndroidApi androidApi = new CodeAndroidApi();
		androidApi.set(apiInfoList);
		androidApi.saveAll(new File(protopath+"/androidapis"));
		
		
		ApiAndroidConfig androidConfig = new ApiAndroidConfig();
		androidConfig.set(apiInfoList);
		androidConfig.saveAll(new File(protopath+"/andoridConfig"));
		
		CodeIosJson iosJson = new CodeIosJson();
		iosJson.set(apiInfoList);
		iosJson.setParam("import", "MJsonData");
		iosJson.saveAll(new File(protopath+"/iosJson"));
		
		CodeIosApi iosApi = new CodeIosApi();
		iosApi.set(apiInfoList);
		iosApi.saveAll(new File(protopath+"/iosApi"));
		

		// ApiIosConfig and CodeIosApi each run twice, once with DATATYPE set to JSON and once
		// without, into separate output directories.
		ApiIosConfig iosConfigJson = new ApiIosConfig();
		iosConfigJson.set(apiInfoList);
		iosConfigJson.setParam("DATATYPE", "JSON");
		iosConfigJson.saveAll(new File(protopath+"/iosConfigJson"));
		
		ApiIosConfig iosConfig = new ApiIosConfig();
		iosConfig.set(apiInfoList);
		iosConfig.saveAll(new File(protopath+"/iosConfig"));
		
		CodeIosApi iosApiJson = new CodeIosApi();
		iosApiJson.set(apiInfoList);
		iosApiJson.setParam("DATATYPE", "JSON");
		iosApiJson.saveAll(new File(protopath+"/iosApiJson"));
	}
}
