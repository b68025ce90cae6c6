/*
 * Holds one tag attached to an item, identified by the item id, tag text and key taken together.
 */
package com.normevan.buyerspicks.tables.pojo;

import java.util.Objects;

public class Tag_Table_Pojo 
{
	private String itemId;
	private String tag;
	private String key;

	public String getItemId() 
	{
		return itemId;
	}
	public void setItemId(String itemId) 
	{
		this.itemId = itemId;
	}

	public String getTag() 
	{
		return tag;
	}
	public void setTag(String tag) 
	{
		this.tag = tag;
	}

	public String getKey() 
	{
		return key;
	}
	public void setkey(String key) 
	{
		this.key = key;
	}

	/**
	 * Value equality over all three fields, tolerant of nulls through Objects.equals; hashCode
	 * uses the same fields, so equal tags hash alike.
	 */
	@Override
	public boolean equals(Object o) 
	{
		return o instanceof Tag_Table_Pojo && Objects.equals(itemId, ((Tag_Table_Pojo) o).getItemId())
				&& Objects.equals(tag, ((Tag_Table_Pojo) o).getTag()) && Objects.equals(key, ((Tag_Table_Pojo) o).getKey());
	}

	@Override
	public int hashCode() 
	{
		return Objects.hash(itemId, tag, key);
	}
}
