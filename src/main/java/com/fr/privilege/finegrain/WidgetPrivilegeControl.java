/*
 * Holds the role names denied use, alongside the invisible-role set kept by the parent class, and
 * answers whether a given role or any of several roles is in it. The set is read from XML in two
 * forms: a comma-separated attribute on the element itself, or one child tag per role. It is
 * written back only as child tags, so the second form is what a later read sees.
 */
package com.fr.privilege.finegrain;

import com.fr.general.ComparatorUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class WidgetPrivilegeControl extends AbstractPrivilegeControl{

	private static final String UNUSABLE_TAG = "PrivilegeUnusableRole";
	private static final String UNUSABLE_ATTR = "privilegeUnusableRole";
	private static final String UNUSABLE_ATTR_705 = "privilegeUnusableSet";

	/**
	 * Duplicate names collapse in the HashSet, so adding a role twice keeps one entry.
	 */
	protected HashSet<String> privilegeUnusableSet = new HashSet<String>();

	private void setPrivilegeUnusableSet(HashSet<String> privilegeUnusableSet){
		this.privilegeUnusableSet = privilegeUnusableSet;
	}

	public boolean checkUnusable(String role){
		return privilegeUnusableSet.contains(role);
	}
	
	/**
	 * Returns true as soon as one role is in the set, and false for an empty array; roles must not
	 * be null.
	 */
	public boolean checkUnusable(String[] roles) {
		int len = roles.length;
		for (int i = 0;i < len; i++) {
			if (privilegeUnusableSet.contains(roles[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Union of the invisible and unusable roles: a role in both sets appears once, and the order
	 * follows the HashSet rather than insertion.
	 */
	public String[] getAllEditedRoles(){
		HashSet<String> collection = new HashSet<String>();
		collection.addAll(privilegeInvisibleSet);
		collection.addAll(privilegeUnusableSet);
		return new ArrayList<String>(collection).toArray(new String[collection.size()]);
	}

	public void removeUnusableRole(String roleName){
		privilegeUnusableSet.remove(roleName);
	}

	public void addUnusableRole(String roleName){
		privilegeUnusableSet.add(roleName);
	}

	public Object clone() throws CloneNotSupportedException {
		// After super.clone, the copy is given a set from StableUtils.cloneHashSet in place of the
		// one on this object.
		WidgetPrivilegeControl wc = (WidgetPrivilegeControl)super.clone();    
		wc.setPrivilegeUnusableSet(StableUtils.cloneHashSet(privilegeUnusableSet));
		return wc;
	}


	/**
	 * An empty checkTag means the element's own attributes are being read; for example, "a,,b"
	 * adds a and b and skips the empty piece.
	 */
	protected void readSonXMl(XMLableReader reader,String checkTag) {
		if(StringUtils.isEmpty(checkTag)) {
			String unusable = reader.getAttrAsString(UNUSABLE_ATTR_705, StringUtils.EMPTY);
			String[] unusableStr= StringUtils.isEmpty(unusable) ? new String[]{} : unusable.split(",");
			for(int i = 0, len = unusableStr.length; i < len; i++){
				if(StringUtils.isNotEmpty(unusableStr[i])){
					this.addUnusableRole(unusableStr[i]);
				}
			}
		} else if (ComparatorUtils.equals(UNUSABLE_TAG,checkTag)) {
			// A PrivilegeUnusableRole child carries one role; when the attribute is missing, the
			// empty string is added as is.
			String role = reader.getAttrAsString(UNUSABLE_ATTR,StringUtils.EMPTY);
			this.addUnusableRole(role);
		}
	}

	/**
	 * Writes one PrivilegeUnusableRole tag per role, the form that the checkTag branch of
	 * readSonXMl reads back.
	 */
	protected void writeSonXMl(XMLPrintWriter writer){
		Iterator iter = privilegeUnusableSet.iterator();
		while(iter.hasNext()){
			writer.startTAG(UNUSABLE_TAG);
			writer.attr(UNUSABLE_ATTR,(String)iter.next());
			writer.end();
		}
	}
}
