/*
 * Authenticates a role by its name: the role name serves as the user name and the password is
 * always empty.
 */
package com.fr.privilege.authentication;

public class FSRoleAuthentication extends AbstractCommonAuthentication{
    private String fsRoleName;
    
    public FSRoleAuthentication(String fsRoleName) {
        this.fsRoleName = fsRoleName;
    }

    @Override
    public String getPassWord() {
        return "";
    }

    @Override
    public String getUserName() {
        return this.fsRoleName;
    }
}
