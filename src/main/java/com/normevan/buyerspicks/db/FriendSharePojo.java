/*
 * Carries one friend-share record: the shared item's id and type, the sender and receiver email
 * ids, an int status, and flags for sync, update, share permission and deletion. It is a plain
 * holder with one getter and setter per field and no checks, so every value, null emails included,
 * is stored as given.
 */
package com.normevan.buyerspicks.db;

public class FriendSharePojo 
{
	private int Id;
	private String itemID, senderEmailID, receiverEmailID;
	private int status, itemType;
	private boolean syncStatus, updateStatus, sharePermission, isDeleted;

	public int getId() 
	{
		return Id;
	}
	public void setId(int id) 
	{
		Id = id;
	}

	public String getItemID() 
	{
		return itemID;
	}
	public void setItemID(String itemID) 
	{
		this.itemID = itemID;
	}

	public String getSenderEmailID() 
	{
		return senderEmailID;
	}
	public void setSenderEmailID(String senderEmailID) 
	{
		this.senderEmailID = senderEmailID;
	}

	public String getReceiverEmailID() 
	{
		return receiverEmailID;
	}
	public void setReceiverEmailID(String receiverEmailID) 
	{
		this.receiverEmailID = receiverEmailID;
	}

	public int getStatus() 
	{
		return status;
	}
	public void setStatus(int status) 
	{
		this.status = status;
	}

	public boolean isSyncStatus() 
	{
		return syncStatus;
	}
	public void setSyncStatus(boolean syncStatus) 
	{
		this.syncStatus = syncStatus;
	}

	public boolean isUpdateStatus() 
	{
		return updateStatus;
	}
	public void setUpdateStatus(boolean updateStatus) 
	{
		this.updateStatus = updateStatus;
	}

	public boolean isSharePermission() 
	{
		return sharePermission;
	}
	public void setSharePermission(boolean sharePermission) 
	{
		this.sharePermission = sharePermission;
	}

	public boolean isDeleted() 
	{
		return isDeleted;
	}
	public void setIsDeleted(boolean isDeleted) 
	{
		this.isDeleted = isDeleted;
	}

	public int getItemType() 
	{
		return itemType;
	}
	public void setItemType(int itemType) 
	{
		this.itemType = itemType;
	}
}
