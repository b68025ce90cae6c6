/*
 * Carries one attribute definition: local and server ids, stored and display names, owning
 * industry, parent master attribute, creator, modification time, delete and sync flags, and user
 * id. All of these pass through getters and setters with no checks.
 */
package com.normevan.buyerspicks.tables.pojo;

public class Attributes_Table_Pojo 
{
	private int localId;
	private int Id;
	private String attribute;
	/**
	 * displayAttribute is kept apart from attribute, so the shown label can differ from the stored
	 * name.
	 */
	private String displayAttribute;
	private int industryId;
	private int masterAttributeId;
	private String createBy;
	private String lastModify;
	private int isDelete;
	private int syncStatus;
	private int userId;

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

	public String getAttribute() 
	{
		return attribute;
	}
	public void setAttribute(String attribute) 
	{
		this.attribute = attribute;
	}

	public String getDisplayAttribute() 
	{
		return displayAttribute;
	}
	public void setDisplayAttribute(String displayAttribute) 
	{
		this.displayAttribute = displayAttribute;
	}

	public int getIndustryId() 
	{
		return industryId;
	}
	public void setIndustryId(int industryId) 
	{
		this.industryId = industryId;
	}

	public int getMasterAttributeId() 
	{
		return masterAttributeId;
	}
	public void setMasterAttributeId(int masterAttributeId) 
	{
		this.masterAttributeId = masterAttributeId;
	}

	public String getCreateBy() 
	{
		return createBy;
	}
	public void setCreateBy(String createBy) 
	{
		this.createBy = createBy;
	}

	public String getLastModify() 
	{
		return lastModify;
	}
	public void setLastModify(String lastModify) 
	{
		this.lastModify = lastModify;
	}

	public int getIsDelete() 
	{
		return isDelete;
	}
	public void setIsDelete(int isDelete) 
	{
		this.isDelete = isDelete;
	}

	public int getSyncStatus() 
	{
		return syncStatus;
	}
	public void setSyncStatus(int syncStatus) 
	{
		this.syncStatus = syncStatus;
	}

	public int getUserId() 
	{
		return userId;
	}
	public void setUserId(int userId) 
	{
		this.userId = userId;
	}

	/**
	 * Equality and hash read only Id, so attributes with the same Id but different names or
	 * industries are equal. All objects left at Id 0 also equal each other.
	 */
	@Override
	public boolean equals(Object o) 
	{
		return o instanceof Attributes_Table_Pojo && (((Attributes_Table_Pojo) o).getId() == this.getId());
	}

	@Override
	public int hashCode() 
	{
		return Id;
	}
}
