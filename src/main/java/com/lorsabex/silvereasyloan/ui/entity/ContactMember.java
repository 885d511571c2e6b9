/*
 * One contact's id, name, phone and sort key, set directly; only the id has a setter.
 */
package com.lorsabex.silvereasyloan.ui.entity;

public class ContactMember {

	public int contact_id;
	public String contact_name;
	public String contact_phone;
	public String sortKey;

	public void setContact_id(int contid) {
		this.contact_id = contid;
	}

	
}
