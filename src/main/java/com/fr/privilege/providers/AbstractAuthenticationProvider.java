/*
 * Serves as the base for authentication providers, with defaults of no listed authorities, no
 * detailed authority support, and a plain clone. Its root check compares the principal and
 * credentials, as strings, with the root manager name and password held by PrivilegeManager. On a
 * match, it marks the authentication as an authenticated root holding a single root authority.
 * HttpAuthenticationProvider runs this check before its own.
 */
package com.fr.privilege.providers;

import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;
import com.fr.privilege.Authentication;
import com.fr.privilege.Authority;
import com.fr.privilege.PrivilegeManager;

/**
 * 抽象的鉴权号提供商类
 *
 */
public abstract class AbstractAuthenticationProvider implements AuthenticationProvider {
	
	private static final long serialVersionUID = 8764588648703810380L;

	public Authority[] listAuthorities() throws Exception {
		return new Authority[0];
	}

	/**
	 * 判断是否系统主管认证，是则将认证标记为已授权的主管
	 */
	public void isRootManager(Authentication authentication) throws Exception{
		if(authentication == null){
			throw new Exception(Inter.getLocText("Privilege-The_Authentication_Can_Not_Be_Null")+".");
		}
		PrivilegeManager priManager = PrivilegeManager.getInstance();
		// Null principal or credentials are kept as null instead of having toString called on
		// them.
		String principal = authentication.getPrincipal() == null ? null : authentication.getPrincipal().toString();
		String credentials = authentication.getCredentials() == null ? null : authentication.getCredentials().toString();
		if(ComparatorUtils.equals(principal, priManager.getRootManagerName())){//判断为管理员？
			if(ComparatorUtils.equals(credentials, priManager.getRootManagerPassword())){//根据提供的密码判断授权成功与否？
				// On any mismatch, the authentication is left exactly as it was.
				authentication.setAuthenticated(true);
				authentication.setAuthorities(new Authority[]{new Authority("root")});
				authentication.setRoot(true);
			}
		}
	}

	/**
	 * 是否支持更详细的授权定义
	 * @return 支持返回true，否则false
	 */
	public boolean isDetailAuthority() {
		return false;
	}
	
    /**
     * Clone
     * 克隆对象
     *@return 返回克隆的对象
     *@throws CloneNotSupportedException 如果不支持克隆
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
	
	
	
}
