/*
 * Carries one vendor row's contact, address and bookkeeping values through plain getters and
 * setters. Equality and hashing use only Id, so collections treat two objects with the same Id as
 * one vendor, whatever their other fields hold.
 */
package com.normevan.buyerspicks.tables.pojo;

public class Vendor_Table_Pojo 
{
	/**
	 * localId and Id are separate keys; only Id takes part in equals and hashCode.
	 */
	private int localId;
	private int Id;
	private String vendorId;
	private String website;
	private String emailId;
	private String address;
	private String contactNo;
	/**
	 * syncStatus, isDelete and updateStatus are plain ints; no range is checked here.
	 */
	private int syncStatus;
	private int isDelete;
	private String lastModify;
	private String streetOne;
	private String streetTwo;
	private String city;
	private String state;
	private String country;
	private int updateStatus;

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
		this.Id = id;
	}

	public String getVendorId() 
	{
		return vendorId;
	}
	public void setVendorId(String vendorId) 
	{
		this.vendorId = vendorId;
	}

	public String getWebsite() 
	{
		return website;
	}
	public void setWebsite(String website) 
	{
		this.website = website;
	}

	public String getEmailId() 
	{
		return emailId;
	}
	public void setEmailId(String emailId) 
	{
		this.emailId = emailId;
	}

	public String getAddress() 
	{
		return address;
	}
	public void setAddress(String address) 
	{
		this.address = address;
	}

	public String getContactNo() 
	{
		return contactNo;
	}
	public void setContactNo(String contactNo) 
	{
		this.contactNo = contactNo;
	}

	public int getSyncStatus() 
	{
		return syncStatus;
	}
	public void setSyncStatus(int syncStatus) 
	{
		this.syncStatus = syncStatus;
	}

	public int getIsDelete() 
	{
		return isDelete;
	}
	public void setIsDelete(int isDelete) 
	{
		this.isDelete = isDelete;
	}

	public String getLastModify() 
	{
		return lastModify;
	}
	public void setLastModify(String lastModify) 
	{
		this.lastModify = lastModify;
	}

	public String getStreetOne() 
	{
		return streetOne;
	}
	public void setStreetOne(String streetOne) 
	{
		this.streetOne = streetOne;
	}

	public String getStreetTwo() 
	{
		return streetTwo;
	}
	public void setStreetTwo(String streetTwo) 
	{
		this.streetTwo = streetTwo;
	}

	public String getCity() 
	{
		return city;
	}
	public void setCity(String city) 
	{
		this.city = city;
	}

	public String getState() 
	{
		return state;
	}
	public void setState(String state) 
	{
		this.state = state;
	}

	public String getCountry() 
	{
		return country;
	}
	public void setCountry(String country) 
	{
		this.country = country;
	}

	public int getUpdateStatus() 
	{
		return updateStatus;
	}
	public void setUpdateStatus(int updateStatus) 
	{
		this.updateStatus = updateStatus;
	}

	@Override
	public boolean equals(Object o) 
	{
		// Every other field may differ. Objects never given an Id all keep 0, so they all equal
		// each other and a HashSet keeps only the first of them.
		return o instanceof Vendor_Table_Pojo && (((Vendor_Table_Pojo) o).getId() == this.getId());
	}

	@Override
	public int hashCode() 
	{
		// Returning Id keeps hashing in line with equals: equal Ids give equal hashes, as HashMap
		// and HashSet need.
		return Id;
	}
}
