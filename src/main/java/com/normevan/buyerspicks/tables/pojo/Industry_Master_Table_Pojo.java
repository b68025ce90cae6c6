/*
 * Holds one industry master row: local and server ids, the industry name, creation and
 * modification times, a delete flag, sync status and owning user.
 */
package com.normevan.buyerspicks.tables.pojo;

public class Industry_Master_Table_Pojo 
{
	private int localId;
	private int Id;
	private String industry;
	private String createDate;
	private int isDelete;
	private String lastModify;
	/**
	 * userId is a String here, while Attributes_Table_Pojo keeps its userId as an int.
	 */
	private String userId;
	private int syncStatus;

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

	public String getIndustry() 
	{
		return industry;
	}
	public void setIndustry(String industry) 
	{
		this.industry = industry;
	}

	public String getCreateDate() 
	{
		return createDate;
	}
	public void setCreateDate(String createDate) 
	{
		this.createDate = createDate;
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

	public String getUserId() 
	{
		return userId;
	}
	public void setUserId(String userId) 
	{
		this.userId = userId;
	}

	public int getSyncStatus() 
	{
		return syncStatus;
	}
	public void setSyncStatus(int syncStatus) 
	{
		this.syncStatus = syncStatus;
	}

	/**
	 * Equality compares only Id, so rows sharing an Id but differing in name or flags are equal;
	 * hashCode returns Id to match.
	 */
	@Override
	public boolean equals(Object o) 
	{
		return o instanceof Industry_Master_Table_Pojo && (((Industry_Master_Table_Pojo) o).getId() == this.getId());
	}

	@Override
	public int hashCode() 
	{
		return Id;
	}
}
