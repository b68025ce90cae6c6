/*
 * Holds one share of an item from a sender email to a receiver email, with a permission value, an
 * item type, and int status, sync, delete and update flags. It has no local id, so its single Id
 * both identifies it and drives equality. That equality also reaches across to the FriendSharePojo
 * type.
 */
package com.normevan.buyerspicks.tables.pojo;

import com.normevan.buyerspicks.db.FriendSharePojo;

public class Friend_Share_Table_Pojo 
{
	private int Id;
	private int itemId;
	private String senderEmail;
	private String receiverEmail;
	private int sharePermission;
	private int syncStatus;
	private int isDelete;
	private int updateStatus;
	private int status;
	private int itemType;

	public int getId() 
	{
		return Id;
	}
	public void setId(int id) 
	{
		this.Id = id;
	}

	public int getItemId() 
	{
		return itemId;
	}
	public void setItemId(int itemId) 
	{
		this.itemId = itemId;
	}

	public String getSenderEmail() 
	{
		return senderEmail;
	}
	public void setSenderEmail(String senderEmail) 
	{
		this.senderEmail = senderEmail;
	}

	public String getReceiverEmail() 
	{
		return receiverEmail;
	}
	public void setReceiverEmail(String receiverEmail) 
	{
		this.receiverEmail = receiverEmail;
	}

	public int getSharePermission() 
	{
		return sharePermission;
	}
	public void setSharePermission(int sharePermission) 
	{
		this.sharePermission = sharePermission;
	}

	public int getSyncStatus() 
	{
		return syncStatus;
	}
	public void setSyncStatus(int syncStatus) 
	{
		this.syncStatus = syncStatus;
	}

	public int getIsDelete() 
	{
		return isDelete;
	}
	public void setIsDelete(int isDelete) 
	{
		this.isDelete = isDelete;
	}

	public int getUpdateStatus() 
	{
		return updateStatus;
	}
	public void setUpdateStatus(int updateStatus) 
	{
		this.updateStatus = updateStatus;
	}

	public int getStatus() 
	{
		return status;
	}
	public void setStatus(int status) 
	{
		this.status = status;
	}

	public int getItemType() 
	{
		return itemType;
	}
	public void setItemType(int itemType) 
	{
		this.itemType = itemType;
	}

	/**
	 * Matches either another Friend_Share_Table_Pojo or a FriendSharePojo whose getId() equals
	 * this Id. For example, a FriendSharePojo with id 5 and this object with Id 5 compare equal
	 * here; the reverse check rests on FriendSharePojo's own equals.
	 */
	@Override
	public boolean equals(Object o) 
	{
		return (o instanceof Friend_Share_Table_Pojo && ((Friend_Share_Table_Pojo) o).getId() == this.getId())
				|| (o instanceof FriendSharePojo && ((FriendSharePojo) o).getId() == this.getId());
	}

	/**
	 * Returns Id, so equal ids always give equal hashes.
	 */
	@Override
	public int hashCode() 
	{
		return Id;
	}
}
