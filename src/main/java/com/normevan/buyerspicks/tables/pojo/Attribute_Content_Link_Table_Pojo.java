/*
 * Holds one row linking an attribute to a content item with a value. Along with that link it
 * carries local and server ids, a delete flag, a modification time string and a sync status,
 * passed unchecked through getters and setters.
 */
package com.normevan.buyerspicks.tables.pojo;

public class Attribute_Content_Link_Table_Pojo 
{
	private int localId;
	private int Id;
	private int attributeId;
	private int contentId;
	private String value;
	private int isDelete;
	private String lastModified;
	private int sycnStatus;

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

	public int getAttributeId() 
	{
		return attributeId;
	}
	public void setAttributeId(int attributeId) 
	{
		this.attributeId = attributeId;
	}

	public int getContentId() 
	{
		return contentId;
	}
	public void setContentId(int contentId) 
	{
		this.contentId = contentId;
	}

	public String getValue() 
	{
		return value;
	}
	public void setValue(String value) 
	{
		this.value = value;
	}

	public int getIsDelete() 
	{
		return isDelete;
	}
	public void setIsDelete(int isDelete) 
	{
		this.isDelete = isDelete;
	}

	public String getLastModified() 
	{
		return lastModified;
	}
	public void setLastModified(String lastModified) 
	{
		this.lastModified = lastModified;
	}

	public int getSycnStatus() 
	{
		return sycnStatus;
	}
	public void setSycnStatus(int sycnStatus) 
	{
		this.sycnStatus = sycnStatus;
	}

	/**
	 * Equality and hash read only Id, never localId or the value, so rows sharing an Id are equal
	 * whatever they hold. Objects whose Id was never set all hold 0 and compare equal.
	 */
	@Override
	public boolean equals(Object o) 
	{
		return o instanceof Attribute_Content_Link_Table_Pojo && (((Attribute_Content_Link_Table_Pojo) o).getId() == this.getId());
	}

	@Override
	public int hashCode() 
	{
		return Id;
	}
}
