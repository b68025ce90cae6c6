/*
 * Holds one user record as plain properties: account credentials and verification data, personal
 * details, login and modification times, subscription and user type, a profile image reference,
 * and usage counters. Values pass through setters untouched, and most times are kept as strings.
 * Equality rests on the server Id alone.
 */
package com.normevan.buyerspicks.tables.pojo;

public class User_Table_Pojo 
{
	/**
	 * localId and Id are separate fields: equals and hashCode read only Id, so two objects with
	 * different localId but the same Id count as one user.
	 */
	private int localId;
	private int Id;
	private String email;
	/**
	 * password, oldPassword, securityPin and verificationKey are held as the exact strings handed
	 * to the setters; nothing in this class transforms or checks them.
	 */
	private String password;
	private String firstName;
	private String lastName;
	private String device;
	private String lastLogin;
	/**
	 * active is a String, while userType, passwordMod, userSpaceUse and isUpdated are ints, so
	 * code reading active must compare text rather than numbers.
	 */
	private String active;
	private String createDate;
	private String verificationKey;
	private String activeDate;
	private String oldPassword;
	private String lastModify;
	private String createdBy;
	private String subscriptionType;
	private int userType;
	private String securityPin;
	private int passwordMod;
	private String profileImage;
	private String gender;
	private String contactNo;
	/**
	 * dob, like createDate and lastLogin, is a string; no date parsing happens here.
	 */
	private String dob;
	private int userSpaceUse;
	private int isUpdated;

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

	public String getEmail() 
	{
		return email;
	}
	public void setEmail(String email) 
	{
		this.email = email;
	}

	public String getPassword() 
	{
		return password;
	}
	public void setPassword(String password) 
	{
		this.password = password;
	}

	public String getFirstName() 
	{
		return firstName;
	}
	public void setFirstName(String firstName) 
	{
		this.firstName = firstName;
	}

	public String getLastName() 
	{
		return lastName;
	}
	public void setLastName(String lastName) 
	{
		this.lastName = lastName;
	}

	public String getDevice() 
	{
		return device;
	}
	public void setDevice(String device) 
	{
		this.device = device;
	}

	public String getLastLogin() 
	{
		return lastLogin;
	}
	public void setLastLogin(String lastLogin) 
	{
		this.lastLogin = lastLogin;
	}

	public String getActive() 
	{
		return active;
	}
	public void setActive(String active) 
	{
		this.active = active;
	}

	public String getCreateDate() 
	{
		return createDate;
	}
	public void setCreateDate(String createDate) 
	{
		this.createDate = createDate;
	}

	public String getVerificationKey() 
	{
		return verificationKey;
	}
	public void setVerificationKey(String verificationKey) 
	{
		this.verificationKey = verificationKey;
	}

	public String getActiveDate() 
	{
		return activeDate;
	}
	public void setActiveDate(String activeDate) 
	{
		this.activeDate = activeDate;
	}

	public String getOldPassword() 
	{
		return oldPassword;
	}
	public void setOldPassword(String oldPassword) 
	{
		this.oldPassword = oldPassword;
	}

	public String getLastModify() 
	{
		return lastModify;
	}
	public void setLastModify(String lastModify) 
	{
		this.lastModify = lastModify;
	}

	public String getCreatedBy() 
	{
		return createdBy;
	}
	public void setCreatedBy(String createdBy) 
	{
		this.createdBy = createdBy;
	}

	public String getSubscriptionType() 
	{
		return subscriptionType;
	}
	public void setSubscriptionType(String subscriptionType) 
	{
		this.subscriptionType = subscriptionType;
	}

	public int getUserType() 
	{
		return userType;
	}
	public void setUserType(int userType) 
	{
		this.userType = userType;
	}

	public String getSecurityPin() 
	{
		return securityPin;
	}
	public void setSecurityPin(String securityPin) 
	{
		this.securityPin = securityPin;
	}

	public int getPasswordMod() 
	{
		return passwordMod;
	}
	public void setPasswordMod(int passwordMod) 
	{
		this.passwordMod = passwordMod;
	}

	public String getProfileImage() 
	{
		return profileImage;
	}
	public void setProfileImage(String profileImage) 
	{
		this.profileImage = profileImage;
	}

	public String getGender() 
	{
		return gender;
	}
	public void setGender(String gender) 
	{
		this.gender = gender;
	}

	public String getContactNo() 
	{
		return contactNo;
	}
	public void setContactNo(String contactNo) 
	{
		this.contactNo = contactNo;
	}

	public String getDob() 
	{
		return dob;
	}
	public void setDob(String dob) 
	{
		this.dob = dob;
	}

	public int getUserSpaceUse() 
	{
		return userSpaceUse;
	}
	public void setUserSpaceUse(int userSpaceUse) 
	{
		this.userSpaceUse = userSpaceUse;
	}

	public int getIsUpdated() 
	{
		return isUpdated;
	}
	public void setIsUpdated(int isUpdated) 
	{
		this.isUpdated = isUpdated;
	}

	/**
	 * Compares only Id with ==, so an object never given an Id holds 0 and equals every other such
	 * object. Users like that collapse to one entry in a set.
	 */
	@Override
	public boolean equals(Object o) 
	{
		return o instanceof User_Table_Pojo && (((User_Table_Pojo) o).getId() == this.getId());
	}

	/**
	 * Returns Id itself, consistent with equals: equal ids give equal hashes.
	 */
	@Override
	public int hashCode() 
	{
		return Id;
	}
}
