/*
 * Carries a list of RecentSession entries inside a BaseResult; contactList starts null, and
 * setContactList stores the given list itself, not a copy.
 */
package com.taldalia.sdk.session;

import com.taldalia.sdk.util.BaseResult;

import java.util.List;

public class QueryRecentContacts extends BaseResult{
	public List<RecentSession> contactList;

	public static QueryRecentContacts CreateQueryRecentContactsObj() {
		return new QueryRecentContacts();
	}

	public List<RecentSession> getContactList() {
		return contactList;
	}

	public void setContactList(List<RecentSession> contactList) {
		this.contactList = contactList;
	}
	
}
