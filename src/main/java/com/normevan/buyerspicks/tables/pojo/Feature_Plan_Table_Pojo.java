/*
 * Holds one link between a feature and a plan, with local and server ids, creation and
 * modification times, and an int active flag.
 */
package com.normevan.buyerspicks.tables.pojo;

public class Feature_Plan_Table_Pojo 
{
	private int localId;
	private int Id;
	/**
	 * featureId and planId are strings even though the row's own Id is an int, so matching them
	 * against int ids needs a conversion.
	 */
	private String featureId;
	private String planId;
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

	public String getFeatureId() 
	{
		return featureId;
	}
	public void setFeatureId(String featureId) 
	{
		this.featureId = featureId;
	}

	public String getPlanId() 
	{
		return planId;
	}
	public void setPlanId(String planId) 
	{
		this.planId = planId;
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
	 * Only Id decides equality, so two links with the same Id but a different feature or plan are
	 * equal.
	 */
	@Override
	public boolean equals(Object o) 
	{
		return o instanceof Feature_Plan_Table_Pojo && (((Feature_Plan_Table_Pojo) o).getId() == this.getId());
	}

	@Override
	public int hashCode() 
	{
		return Id;
	}
}
