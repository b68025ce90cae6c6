/*
 * Holds one plan record as plain fields behind getters and setters, with no validation or
 * conversion. Equality and hashing rest only on Id. Two instances with the same Id therefore count
 * as the same key in a HashSet or HashMap, even when Plan, the dates or the counts differ.
 */
package com.normevan.buyerspicks.tables.pojo;

public class  Plan_Master_Table_Pojo 
{
	/**
	 * Kept apart from Id; equals and hashCode ignore it.
	 */
	private int localId;
	private int Id;
	private String Plan;

	private String CreateDate;

	private int Active;

	private String lastModify;
	private int planTags, sizeAllocated;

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

	public String getPlan() 
	{
		return Plan;
	}
	public void setPlan(String plan) 
	{
		Plan = plan;
	}

	public String getCreateDate() 
	{
		return CreateDate;
	}

	public void setCreateDate(String createDate) 
	{
		CreateDate = createDate;
	}

	public int getActive() 
	{
		return Active;
	}

	public void setActive(int active) 
	{
		Active = active;
	}

	public String getLastModify() 
	{
		return lastModify;
	}
	public void setLastModify(String lastModify) 
	{
		this.lastModify = lastModify;
	}

	public int getPlanTags() 
	{
		return planTags;
	}
	public void setPlanTags(int planTags) 
	{
		this.planTags = planTags;
	}

	public int getSizeAllocated() 
	{
		return sizeAllocated;
	}
	public void setSizeAllocated(int sizeAllocated) 
	{
		this.sizeAllocated = sizeAllocated;
	}

	@Override
	public boolean equals(Object o) 
	{
		// An unset Id defaults to 0, so all instances that were never given an Id are equal to one
		// another.
		return o instanceof Plan_Master_Table_Pojo && (((Plan_Master_Table_Pojo) o).getId() == this.getId());
	}

	@Override
	public int hashCode() 
	{
		return Id;
	}
}
