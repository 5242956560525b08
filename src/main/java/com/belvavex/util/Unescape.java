package com.belvavex.util;

public class Unescape {

	public Unescape() {}
	
	public static String transform(String s) {
		int i = s.indexOf("\\u");
		if(i == -1) return s;
		
		String result = "";
		
		int n = s.indexOf("\\u");
		
		while(n != -1) {
			if(n != 0) result = result + s.substring(0, n);				
			// The loop expects exactly four hex digits after each escape, then scans the rest of
			// the string for the next one.
			String hex = s.substring(n + 2, n + 6);			
			s = s.substring(n + 6);			
			result = result + (char) Integer.parseInt(hex, 16);
			
			n = s.indexOf("\\u");
		}
		result = result + s;
		
		return result;
	}
	
}
