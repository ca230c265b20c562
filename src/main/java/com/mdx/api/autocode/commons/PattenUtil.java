/*
 * Runs a regex search on a line and keeps its capture groups for the caller. Each isPatten call
 * clears and refills the one shared list, so a caller must read the groups before making the next
 * call on the same instance.
 */
package com.mdx.api.autocode.commons;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PattenUtil {
	
	public ArrayList<String> mPatten = new ArrayList<String>();
	public boolean isPatten = false;
	
	public boolean isPatten(String source,String patten){
		mPatten.clear();
    	Pattern p=Pattern.compile(patten);
        Matcher m=p.matcher(source);
        if(m.find()){
            // Groups that did not take part in the match are stored as null, so list index i-1
            // always holds group i.
            for (int i=1;i<=m.groupCount();i++) {
            	mPatten.add(m.group(i));
            }
            isPatten=true;
            return true;
        }
        return false;
	}
	
	/**
	 * Returns null until some call has matched; after that it returns the live list, which the
	 * next isPatten call rewrites.
	 */
	public ArrayList<String> getPattens(){
		if(isPatten)
			return mPatten;
		else
			return null;
	}
	
	public String getPatten(){
		if(isPatten && mPatten.size()>0)
			return mPatten.get(0);
		else
			return null;
	}
	
}
