/*
 * Holds one field line of a message. toString rebuilds it as "have type name = protoid", e.g.
 * "optional string name = 1  //user" when a remark is set.
 */
package com.mdx.api.autocode.fileread;

public class ClassParam {
	
	public String name;
	
	public String type ;
	
	public String have ;
	
	public String remark;
	
	public int protoid;

	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append(this.have);
		sb.append(" ");
		sb.append(this.type);
		sb.append(" ");
		sb.append(this.name);
		sb.append(" = ");
		sb.append(String.valueOf(protoid)+" ");
		if(remark!=null && remark.length()>0){
			sb.append(" //");
			sb.append(remark);
		}
		return sb.toString();
	}
}
