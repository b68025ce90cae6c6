/*
 * Holds one share record for a vendor as plain fields with getters and setters. Equality and
 * hashing depend only on Id, as in the other table records.
 */
package com.normevan.buyerspicks.tables.pojo;

public class Vendor_Share_Table_Pojo 
{
	private int localId;
	private int Id;
	/**
	 * vendorId is a String while Id is an int, and nothing here converts between them.
	 */
	private String vendorId;
	private String shareWith;
	private String shareDate;
	private String Description;
	private String shareRemoveDate;
	/**
	 * The doubled l is part of the field and accessor names, so callers must use getShareEmaill
	 * and setShareEmaill.
	 */
	private String shareEmaill;

	public int getLocalId() 
	{
		return localId;
	}

	public void setLocalId(int localId) 
	{
		this.localId = localId;
	}

	public int getId() 
	{
		return Id;
	}

	public void setId(int id) 
	{
		Id = id;
	}

	public String getVendorId() 
	{
		return vendorId;
	}
	public void setVendorId(String vendorId) 
	{
		this.vendorId = vendorId;
	}

	public String getShareWith() 
	{
		return shareWith;
	}
	public void setShareWith(String shareWith) 
	{
		this.shareWith = shareWith;
	}

	public String getShareDate() 
	{
		return shareDate;
	}
	public void setShareDate(String shareDate) 
	{
		this.shareDate = shareDate;
	}

	public String getDescription() 
	{
		return Description;
	}
	public void setDescription(String description) 
	{
		Description = description;
	}

	public String getShareRemoveDate() 
	{
		return shareRemoveDate;
	}

	public void setShareRemoveDate(String shareRemoveDate) 
	{
		this.shareRemoveDate = shareRemoveDate;
	}

	public String getShareEmaill() {
		return shareEmaill;
	}

	public void setShareEmaill(String shareEmaill) {
		this.shareEmaill = shareEmaill;
	}
	
	@Override
	public boolean equals(Object o) 
	{
		// Any two instances with an equal Id, including the default 0, compare equal.
		return o instanceof Vendor_Share_Table_Pojo && (((Vendor_Share_Table_Pojo) o).getId() == this.getId());
	}
	@Override
	public int hashCode() 
	{
		return Id;
	}
	
	

}
