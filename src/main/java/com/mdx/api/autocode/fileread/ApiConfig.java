/*
 * Holds one line of a .info config file as package, name and url, each empty by default.
 */
package com.mdx.api.autocode.fileread;

public class ApiConfig{
	
	public String pack="";
	
	public String name="";
	
	public String url="";
	
}
