/*
 * Holds one vendor's ids, name, owner, title, description, time text and a new-vendor flag, each
 * set through its own setter with no checks between fields.
 */
package com.normevan.buyerspicks.tables.pojo;

public class Vendor 
{
	private int Id, friendShareId;
	private String name, userId, title, description, time;
	private boolean newVendor;

	public void setId(int id) 
	{
		// The field is spelled Id, so the parameter id does not hide it and no this is needed.
		Id = id;
	}

	public void setFriendShareId(int friendShareId) 
	{
		this.friendShareId = friendShareId;
	}

	public void setName(String name) 
	{
		this.name = name;
	}

	public void setUserId(String userId) 
	{
		this.userId = userId;
	}

	public void setTitle(String title) 
	{
		this.title = title;
	}

	public void setDescription(String description) 
	{
		this.description = description;
	}

	public void setTime(String time) 
	{
		this.time = time;
	}

	public void setNewVendor(boolean newVendor) 
	{
		this.newVendor = newVendor;
	}
}
