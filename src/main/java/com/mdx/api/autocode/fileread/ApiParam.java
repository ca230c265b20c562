/*
 * Holds one @param entry of an api block. toString rebuilds the @param line and its comment,
 * leaving out defaul and protoid.
 */
package com.mdx.api.autocode.fileread;

public class ApiParam {
	
	public String name;
	
	public String type ;
	
	public String have ;
	
	public String remark;
	
	public String defaul;
	
	public int protoid;

	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("@param ");
		sb.append(this.have);
		sb.append(" ");
		sb.append(this.type);
		sb.append(" ");
		sb.append(this.name);
		if(remark!=null && remark.length()>0){
			sb.append(" //");
			sb.append(remark);
		}
		return sb.toString();
	}
}
