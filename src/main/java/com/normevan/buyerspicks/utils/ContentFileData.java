/*
 * Plain holder whose public fields callers set directly; only the path and the type have getters.
 */
package com.normevan.buyerspicks.utils;

/**
 * One captured or stored content file of the vendor being created or edited.
 */
public class ContentFileData {
	public String filepath;
	public String filename;
	public String filetype;
	public String VendorName;

	public String getFiletype() {
		return filetype;
	}

	public String getFilepath() {
		return filepath;
	}
}
