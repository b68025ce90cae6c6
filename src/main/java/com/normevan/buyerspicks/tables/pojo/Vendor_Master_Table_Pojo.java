/*
 * Carries one vendor record as plain fields with getters and setters: names, text, location
 * strings, image paths, security pin values, and sync and delete flags. Nothing is parsed or
 * checked, so coordinates, dates and timestamps stay as strings exactly as given. As with the
 * other table records, equals and hashCode use only Id. A changed copy with the same Id still
 * matches or replaces the old one in a set or map.
 */
package com.normevan.buyerspicks.tables.pojo;

public class Vendor_Master_Table_Pojo 
{
	/**
	 * Both ints start at 0; only Id takes part in equals and hashCode.
	 */
	private int localId, Id;
	/**
	 * Every String field stays null until its setter runs, so any getter may return null.
	 */
	private String vendorName, userId, vendorTitle, Tags, createDate, Description, securityPin, oldSecurityPin, lastModifySecurityPin, Path;
	private String geoLatitude, geoLongitude, lastModifyDate, deleteDate, industryId;
	private String currentLocation, vFrontLocal, vBackLocal, vCardFront, vCardBack,syncTimeStamp;
	/**
	 * Both status ints read as 0 until they are set.
	 */
	private int syncStatus, updateStatus;

	/**
	 * isDelete is an int rather than a boolean, so any int value can be stored and returned.
	 */
	private int isDelete;

	public String getSyncTimeStamp() {
		return syncTimeStamp;
	}

	public void setSyncTimeStamp(String syncTimeStamp) {
		this.syncTimeStamp = syncTimeStamp;
	}

	/**
	 * This getter has no setter beside it; setUpdateStatus sits near the end of the class.
	 */
	public int getUpdateStatus()
	{
		return updateStatus;
	}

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


	public String getVendorName() 
	{
		return vendorName;
	}
	public void setVendorName(String vendorName) 
	{
		this.vendorName = vendorName;
	}


	public String getUserId() 
	{
		return userId;
	}
	public void setUserId(String userId) 
	{
		this.userId = userId;
	}


	public String getVendorTitle() 
	{
		return vendorTitle;
	}
	public void setVendorTitle(String vendorTitle) 
	{
		this.vendorTitle = vendorTitle;
	}


	public String getTags() 
	{
		return Tags;
	}
	public void setTags(String tags) 
	{
		Tags = tags;
	}


	public String getCreateDate() 
	{
		return createDate;
	}
	public void setCreateDate(String createDate) 
	{
		this.createDate = createDate;
	}


	public String getDescription() 
	{
		return Description;
	}
	public void setDescription(String description) 
	{
		Description = description;
	}


	public String getSecurityPin() 
	{
		return securityPin;
	}
	public void setSecurityPin(String securityPin) 
	{
		this.securityPin = securityPin;
	}


	public String getOldSecurityPin() 
	{
		return oldSecurityPin;
	}
	public void setOldSecurityPin(String oldSecurityPin) 
	{
		this.oldSecurityPin = oldSecurityPin;
	}


	public String getLastModifySecurityPin() 
	{
		return lastModifySecurityPin;
	}
	public void setLastModifySecurityPin(String lastModifySecurityPin) 
	{
		this.lastModifySecurityPin = lastModifySecurityPin;
	}


	public String getGeoLatitude() 
	{
		return geoLatitude;
	}
	public void setGeoLatitude(String geoLatitude) 
	{
		this.geoLatitude = geoLatitude;
	}


	public String getGeoLongitude() 
	{
		return geoLongitude;
	}
	public void setGeoLongitude(String geoLongitude) 
	{
		this.geoLongitude = geoLongitude;
	}


	public String getLastModifyDate() 
	{
		return lastModifyDate;
	}
	public void setLastModifyDate(String lastModifyDate) 
	{
		this.lastModifyDate = lastModifyDate;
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


	public String getIndustryId() 
	{
		return industryId;
	}
	public void setIndustryId(String industryId) 
	{
		this.industryId = industryId;
	}


	public String getCurrentLocation() 
	{
		return currentLocation;
	}
	public void setCurrentLocation(String currentLocation) 
	{
		this.currentLocation = currentLocation;
	}


	/**
	 * Accessor names keep the lower-case v after get and set, so callers must match that spelling
	 * exactly.
	 */
	public String getvFrontLocal() 
	{
		return vFrontLocal;
	}
	public void setvFrontLocal(String vFrontLocal) 
	{
		this.vFrontLocal = vFrontLocal;
	}


	public String getvBackLocal()
	{
		return vBackLocal;
	}
	public void setvBackLocal(String vBackLocal) 
	{
		this.vBackLocal = vBackLocal;
	}


	public String getvCardFront() 
	{
		return vCardFront;
	}
	public void setvCardFront(String vCardFront) 
	{
		this.vCardFront = vCardFront;
	}


	public String getvCardBack() 
	{
		return vCardBack;
	}
	public void setvCardBack(String vCardBack) 
	{
		this.vCardBack = vCardBack;
	}


	public String getPath() 
	{
		return Path;
	}
	public void setPath(String path) 
	{
		Path = path;
	}
	
	public int getSyncStatus() {
		return syncStatus;
	}
	public void setSyncStatus(int syncStatus) {
		this.syncStatus = syncStatus;
	}

	/**
	 * The parameter name differs, but it writes the same updateStatus field that getUpdateStatus
	 * reads.
	 */
	public void setUpdateStatus(int update_status)
	{
		this.updateStatus = update_status;
	}

	@Override
	public boolean equals(Object o) 
	{
		// Compares Id alone, so instances whose Id was never set are all equal because it defaults
		// to 0.
		return o instanceof Vendor_Master_Table_Pojo && (((Vendor_Master_Table_Pojo) o).getId() == this.getId());
	}
	@Override
	public int hashCode() 
	{
		// Returns Id unchanged, which keeps hashCode consistent with equals.
		return Id;
	}
	
	

}
