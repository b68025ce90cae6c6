/*
 * Holds one user type master row: local and server ids, the type name, creation and modification
 * times, and an int delete flag.
 */
package com.normevan.buyerspicks.tables.pojo;

public class User_Type_Master_Table_Pojo 
{
	private int localId;
	private int Id;
	private String userType;
	private String createDate;
	private int isDelete;
	private String lastModify;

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

	public String getUserType() 
	{
		return userType;
	}
	public void setUserType(String userType) 
	{
		this.userType = userType;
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

	/**
	 * Equality compares Id only and ignores the userType name, so two rows with the same Id and
	 * different names are equal; hashCode returns Id to match.
	 */
	@Override
	public boolean equals(Object o) 
	{
		return o instanceof User_Type_Master_Table_Pojo && (((User_Type_Master_Table_Pojo) o).getId() == this.getId());
	}

	@Override
	public int hashCode() 
	{
		return Id;
	}
}
