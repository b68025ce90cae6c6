/*
 * Holds one user action entry: local and server ids, the user id, the action text and a timestamp
 * string.
 */
package com.normevan.buyerspicks.tables.pojo;

public class User_History_Table_Pojo 
{
	private int localId;
	private int Id;
	private String userId;
	private String action;
	private String timeStamp;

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

	public String getUserId() 
	{
		return userId;
	}
	public void setUserId(String userId) 
	{
		this.userId = userId;
	}

	public String getAction() 
	{
		return action;
	}
	public void setAction(String action) 
	{
		this.action = action;
	}

	public String getTimeStamp() 
	{
		return timeStamp;
	}
	public void setTimeStamp(String timeStamp) 
	{
		this.timeStamp = timeStamp;
	}

	/**
	 * Two entries are equal when their Id matches, even if user, action or time differ; hashCode
	 * returns Id to agree.
	 */
	@Override
	public boolean equals(Object o) 
	{
		return o instanceof User_History_Table_Pojo && (((User_History_Table_Pojo) o).getId() == this.getId());
	}

	@Override
	public int hashCode() 
	{
		return Id;
	}
}
