/*
 * Holds one friend's fields as plain strings, with a getter and setter for each. Nothing is
 * checked or converted, and every field stays null until its setter is called.
 */
package com.foliage.list;

/**
 * One friend of the UsersDetail table. The birthday is MM/dd/yyyy.
 */
public class AllFriends_Bean {
	private String FBID;
	private String FriendName;
	private String Sex;
	private String FriendPhoneNo;
	/**
	 * Kept as the raw string, since nothing here parses it, so whoever fills it must keep the
	 * MM/dd/yyyy form.
	 */
	private String FriendBirthDay;
	private String FriendImagePath;

	public String getFBID() {
		return FBID;
	}

	public void setFBID(String fBID) {
		FBID = fBID;
	}

	public String getFriendName() {
		return FriendName;
	}

	public void setFriendName(String friendName) {
		FriendName = friendName;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getFriendPhoneNo() {
		return FriendPhoneNo;
	}

	public void setFriendPhoneNo(String friendPhoneNo) {
		FriendPhoneNo = friendPhoneNo;
	}

	public String getFriendBirthDay() {
		return FriendBirthDay;
	}

	public void setFriendBirthDay(String friendBirthDay) {
		FriendBirthDay = friendBirthDay;
	}

	public String getFriendImagePath() {
		return FriendImagePath;
	}

	public void setFriendImagePath(String friendImagePath) {
		FriendImagePath = friendImagePath;
	}
}
