/*
 * Enumerates two context identifiers, each pairing a numeric code with a text name, and maps
 * either form back to its constant; an unknown code or name gives null, not an exception.
 */
package com.rensatec.jee.arq.spring.core.servicing.context;

public enum ContextIdentifier {

    PG_ES(1, "pg-es"),
    PS9_MX(2, "ps9-mx");

    private int code;
    private String name;

    ContextIdentifier(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }
    
    public String getName() {
        return name;
    }
    
    public static ContextIdentifier fromCode(int code) {
    	switch (code) {
	    	case 1:
	    		return PG_ES;
	    	case 2:
	    		return PS9_MX;
	    	default:
	    		return null;
    	}
    }   
    
    public static ContextIdentifier fromName(String name) {
    	// Calling equals on the constant makes a null name return null.
    	if ("pg-es".equals(name)) {
    		return PG_ES;
    	} else if ("ps9-mx".equals(name)) {
    		return PS9_MX;
    	}
    	return null;
    }  

}
