/*
 * Holds the shared state of an authenticated user: the granted authorities, whether authentication
 * succeeded, and whether the user is the system root manager. Subclasses supply the principal and
 * credentials, and equals and toString read them through getPrincipal and getCredentials.
 * Providers such as AbstractAuthenticationProvider set the flags and authorities after checking a
 * login, and callers read the authorities back only as copies.
 */
package com.fr.privilege.authentication;

import com.fr.general.ComparatorUtils;
import com.fr.privilege.Authentication;
import com.fr.privilege.Authority;

/**
 * 抽象的鉴权用户类
 *
 */
public abstract class AbstractAuthentication implements Authentication{
    
    private static final long serialVersionUID = 5846413362332382520L;
    /**
     * Null until setAuthorities is called; the array passed in is stored as given.
     */
    private Authority[] authorities;
    private boolean authenticated = false;
    private boolean isRoot = false;
    public void setAuthorities(Authority[] authorities) {
        this.authorities = authorities;
    }
    public Authority[] getAuthorities() {
        // A null field yields an empty array, so this getter never returns null.
        if(authorities == null){
            return new Authority[]{};
        }
        Authority[] rtArray = new Authority[authorities.length];
        System.arraycopy(authorities, 0, rtArray, 0, authorities.length);//返回一个副本
        return rtArray;
    }
   
    public boolean isAuthenticated() {
        return this.authenticated;
    }
    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }
    /**
     * 是否系统主管
     * @return 是系统主管，返回true，否则返回false
     */
    public boolean isRoot() {
        return isRoot;
    }
    /**
     * 设置是否是主管
     * @param isRoot 是否系统主管
     */
    public void setRoot(boolean isRoot) {
        this.isRoot = isRoot;
    }
    /**
     * Two instances match when their authorities, credentials, principal and authenticated flag
     * agree; the root flag is not compared.
     */
    public boolean equals(Object obj) {
        return (obj instanceof AbstractAuthentication) 
        && ComparatorUtils.equals(((AbstractAuthentication)obj).authorities, authorities) 
        && ComparatorUtils.equals(((AbstractAuthentication)obj).getCredentials(), getCredentials())
        && ComparatorUtils.equals(((AbstractAuthentication)obj).getPrincipal(), getPrincipal())
        && ((AbstractAuthentication)obj).authenticated  == authenticated ;
    }
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString()).append(": ");
        sb.append("Principal: ").append(this.getPrincipal()).append("; ");
        // The credentials are never written out; only a fixed placeholder appears.
        sb.append("Password: [PROTECTED]; ");
        sb.append("Authenticated: ").append(this.isAuthenticated()).append("; ");

        if (this.getAuthorities() != null) {
            sb.append("Granted Authorities: ");
            // Entries are joined with ", ", and the separator is added before every entry after
            // the first.
            for (int i = 0; i < this.getAuthorities().length; i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(this.getAuthorities()[i].toString());
            }
        } else {
            sb.append("Not granted any authorities");
        }

        return sb.toString();
    }
}
