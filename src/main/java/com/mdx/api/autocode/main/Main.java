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
	/**
	 * Parses the proto definitions once and feeds the same list to every generator below.
	 */
	public static void main(String[] args) throws Exception
	{
		ApiInfoList apiInfoList = new ApiInfoList();
		// Inputs are read from the proto subdirectory and each generator writes to its own sibling
		// directory.
		String protopath = args != null && args.length > 0 ? args[0] : "/Users/devuser/develop/proto/proto_stg";
		File file = new File( protopath+"/proto");
		apiInfoList.set(file);
		
		CodeAndroidJson caa = new CodeAndroidJson();
		caa.set(apiInfoList);
		caa.saveAll(new File(protopath+"/androidjson"));
		
		CodeAndroidApi caa1 = new CodeAndroidApi();
		caa1.set(apiInfoList);
		caa1.saveAll(new File(protopath+"/androidapis"));
		
		
		ApiAndroidConfig caa2 = new ApiAndroidConfig();
		caa2.set(apiInfoList);
		caa2.saveAll(new File(protopath+"/andoridConfig"));
		
		CodeIosJson caa3 = new CodeIosJson();
		caa3.set(apiInfoList);
		// The iOS JSON models are given MJsonData through the import parameter.
		caa3.setParam("import", "MJsonData");
		caa3.saveAll(new File(protopath+"/iosJson"));
		
		CodeIosApi caa4 = new CodeIosApi();
		caa4.set(apiInfoList);
		caa4.saveAll(new File(protopath+"/iosApi"));
		

		// ApiIosConfig runs twice, once with DATATYPE set to JSON and once without, into separate
		// directories.
		ApiIosConfig caa5 = new ApiIosConfig();
		caa5.set(apiInfoList);
		caa5.setParam("DATATYPE", "JSON");
		caa5.saveAll(new File(protopath+"/iosConfigJson"));
		
		ApiIosConfig caa6 = new ApiIosConfig();
		caa6.set(apiInfoList);
		caa6.saveAll(new File(protopath+"/iosConfig"));
		
		// The iOS API generator also runs twice, the second time with DATATYPE JSON.
		CodeIosApi caa7 = new CodeIosApi();
		caa7.set(apiInfoList);
		caa7.setParam("DATATYPE", "JSON");
		caa7.saveAll(new File(protopath+"/iosApiJson"));
	}
}
