/*
 * Holds the fields of one APN row, plus the ApnManager that read it.
 */
package com.ixranor.a.device;

public final class ApnInfo {
	
	final ApnManager outer;
	public String id;
	public String name;
	public String apnPort;
	public String apnType;
	public String password;
	
	public ApnInfo(ApnManager outer){
		this.outer = outer;
	}
	
}
