/*
 * Holds one assignment of a plan to a user, with local and server ids, string plan and user ids,
 * creation and modification times, and an int active flag.
 */
package com.normevan.buyerspicks.tables.pojo;

public class Plan_User_Table_Pojo 
{
	private int localId;
	private int Id;
	private String planId;
	private String userId;
	private String createDate;
	private int active;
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

	public String getPlanId() 
	{
		return planId;
	}
	public void setPlanId(String planId) 
	{
		this.planId = planId;
	}

	public String getUserId() 
	{
		return userId;
	}
	public void setUserId(String userId) 
	{
		this.userId = userId;
	}

	public String getCreateDate() 
	{
		return createDate;
	}
	public void setCreateDate(String createDate) 
	{
		this.createDate = createDate;
	}

	public int getActive() 
	{
		return active;
	}
	public void setActive(int active) 
	{
		this.active = active;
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
	 * Equal only by Id; plan and user ids are not compared, so two rows for the same pair with
	 * different Ids are not equal.
	 */
	@Override
	public boolean equals(Object o) 
	{
		return o instanceof Plan_User_Table_Pojo && (((Plan_User_Table_Pojo) o).getId() == this.getId());
	}

	@Override
	public int hashCode() 
	{
		return Id;
	}
}
