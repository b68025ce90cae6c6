/*
 * Carries one content item between the database layer and callers. It holds a local int id and a
 * string server Id, the owning vendor, descriptive text, local, cloud and storage paths, and int
 * flags for delete, sync, download, upload and update state. Setters store values unchanged; only
 * equals and hashCode add logic, keyed on the server Id.
 */
package com.normevan.buyerspicks.tables.pojo;

public class Content_Table_Pojo 
{
	private int localId;
	/**
	 * Unlike most rows here, the server id is a String, which is why equals below must handle null
	 * instead of comparing ints.
	 */
	private String Id;
	private String contentName;
	private String vendorId;
	/**
	 * tag starts as the empty string rather than null, so an unset tag can be read without a null
	 * check; setTag(null) still stores null.
	 */
	private String tag = "";
	private String title;
	private int contentSize;
	private String description;
	private String website;
	private String createDate;
	private String updateDate;
	private int isDelete;
	private String deleteDate;
	private String path;
	private int syncStatus;
	private int industryId;
	private String type;
	private String cloudPath;
	private String storagePath;
	private String contentColor;
	/**
	 * isDownloaded and isUploaded are int flags, not booleans, so callers compare them against the
	 * numbers stored in the table.
	 */
	private int isDownloaded;
	private int isUploaded;
	private String contentDisplayName;
	private int updateStatus;
	private String syncTimeStamp;

	public int getLocalId() 
	{
		return localId;
	}
	public void setLocalId(int localId) 
	{
		this.localId = localId;
	}

	public String getId() 
	{
		return Id;
	}
	public void setId(String id) 
	{
		this.Id = id;
	}

	public String getContentName() 
	{
		return contentName;
	}
	public void setContentName(String contentName) 
	{
		this.contentName = contentName;
	}

	public String getVendorId() 
	{
		return vendorId;
	}
	public void setVendorId(String vendorId) 
	{
		this.vendorId = vendorId;
	}

	public String getTag() 
	{
		return tag;
	}
	public void setTag(String tag) 
	{
		this.tag = tag;
	}

	public String getTitle() 
	{
		return title;
	}
	public void setTitle(String title) 
	{
		this.title = title;
	}

	public int getContentSize() 
	{
		return contentSize;
	}
	public void setContentSize(int contentSize) 
	{
		this.contentSize = contentSize;
	}

	public String getDescription() 
	{
		return description;
	}
	public void setDescription(String description) 
	{
		this.description = description;
	}

	public String getWebsite() 
	{
		return website;
	}
	public void setWebsite(String website) 
	{
		this.website = website;
	}

	public String getCreateDate() 
	{
		return createDate;
	}
	public void setCreateDate(String createDate) 
	{
		this.createDate = createDate;
	}

	public String getUpdateDate() 
	{
		return updateDate;
	}
	public void setUpdateDate(String updateDate) 
	{
		this.updateDate = updateDate;
	}

	public int getIsDelete() 
	{
		return isDelete;
	}
	public void setIsDelete(int isDelete) 
	{
		this.isDelete = isDelete;
	}

	public String getDeleteDate() 
	{
		return deleteDate;
	}
	public void setDeleteDate(String deleteDate) 
	{
		this.deleteDate = deleteDate;
	}

	public String getPath() 
	{
		return path;
	}
	public void setPath(String path) 
	{
		this.path = path;
	}

	public int getSyncStatus() 
	{
		return syncStatus;
	}
	public void setSyncStatus(int syncStatus) 
	{
		this.syncStatus = syncStatus;
	}

	public int getIndustryId() 
	{
		return industryId;
	}
	public void setIndustryId(int industryId) 
	{
		this.industryId = industryId;
	}

	public String getType() 
	{
		return type;
	}
	public void setType(String type) 
	{
		this.type = type;
	}

	public String getCloudPath() 
	{
		return cloudPath;
	}
	public void setCloudPath(String cloudPath) 
	{
		this.cloudPath = cloudPath;
	}

	public String getStoragePath() 
	{
		return storagePath;
	}
	public void setStoragePath(String storagePath) 
	{
		this.storagePath = storagePath;
	}

	public String getContentColor() 
	{
		return contentColor;
	}
	public void setContentColor(String contentColor) 
	{
		this.contentColor = contentColor;
	}

	public int getIsDownloaded() 
	{
		return isDownloaded;
	}
	public void setIsDownloaded(int isDownloaded) 
	{
		this.isDownloaded = isDownloaded;
	}

	public int getIsUploaded() 
	{
		return isUploaded;
	}
	public void setIsUploaded(int isUploaded) 
	{
		this.isUploaded = isUploaded;
	}

	public String getContentDisplayName() 
	{
		return contentDisplayName;
	}
	public void setContentDisplayName(String contentDisplayName) 
	{
		this.contentDisplayName = contentDisplayName;
	}

	public int getUpdateStatus() 
	{
		return updateStatus;
	}
	public void setUpdateStatus(int updateStatus) 
	{
		this.updateStatus = updateStatus;
	}

	public String getSyncTimeStamp() 
	{
		return syncTimeStamp;
	}
	public void setSyncTimeStamp(String syncTimeStamp) 
	{
		this.syncTimeStamp = syncTimeStamp;
	}

	/**
	 * Two items are equal when their server Ids are both null or are equal strings; local id and
	 * every other field are ignored. Example: Id "7" and Id "7" with different titles are equal,
	 * while a null Id equals only another null Id.
	 */
	@Override
	public boolean equals(Object o) 
	{
		return o instanceof Content_Table_Pojo && (Id == null ? ((Content_Table_Pojo) o).getId() == null : Id.equals(((Content_Table_Pojo) o).getId()));
	}

	/**
	 * Matches equals: a null Id hashes to 0, otherwise the string's own hash is used, so items
	 * behave as keys in hash sets and maps.
	 */
	@Override
	public int hashCode() 
	{
		return Id == null ? 0 : Id.hashCode();
	}
}
