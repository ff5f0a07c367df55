/*
 * Defines the fixed outcomes a privilege check can return, each as a shared PrivilegeVote
 * constant. isPermitted tells whether access proceeds, and action writes the response for that
 * outcome: nothing on success, a no-privilege page, a login redirect, a timeout page, or a
 * redirect to the logout command. Two outcomes store the requested URL in the session before
 * redirecting, under different attribute names, so the URL is kept across the redirect. The
 * constants hold no state of their own and are shared by all requests.
 */
package com.fr.privilege.filter.core;

import com.fr.base.TemplateUtils;
import com.fr.data.DataUtils;
import com.fr.general.Inter;
import com.fr.general.ManagerFactory;
import com.fr.privilege.PrivilegeManager;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.privilege.ui.EmbeddedLogin;
import com.fr.privilege.ui.LoginUI;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 权限投票实现类
 *      
 * 
 */
public class PrivilegeVoteImpls {

    /**
     * Allows access; action writes nothing to the response.
     */
    public static final PrivilegeVote SUCCESS = new PrivilegeVote() {
        public boolean isPermitted() {
            return true;
        }
        public void action(HttpServletRequest request, HttpServletResponse response) throws Exception {

        }
        public String toString() {
            return "VOTE:SUCCESS";
        }
    };

    //角色权限错误
    public static final PrivilegeVote MP_ROLE_ERROR  = new PrivilegeVote(){
    	public boolean isPermitted() {
    		return false;
    	}
    	public void action(HttpServletRequest request, HttpServletResponse response) throws Exception {
    		// Template values for the no-privilege page: the server charset and the localized
    		// title.
    		Map<String, String> map = new HashMap<String, String>();
    		map.put("charset", ManagerFactory.getConfigProvider().getServerCharset());
    		map.put("title", Inter.getLocText("HasNoPrivilegeToVisit"));
    		DataUtils.writeOutTemplate("/com/fr/fs/privilege/html/noPri.html", response, map);
    	}
    	public String toString() {
    		return "VOTE:MP_ROLE_ERROR";
    	}
    };

    //认证失败，跳转到登录页
    public static final PrivilegeVote MP_AUTH_ERROR  = new PrivilegeVote(){
    	public boolean isPermitted() {
    		return false;
    	}
    	public void action(HttpServletRequest request, HttpServletResponse response) throws Exception {
    		// getSession(true) creates a session if none exists, so the URL can always be stored
    		// before the login redirect.
    		HttpSession session = request.getSession(true);
    		session.setAttribute("fr_template_originalUrl", DataUtils.getOriginalURL(request));
    		jumpToLoginPage(request, response);
    	}
    	public String toString() {
    		return "VOTE:MP_AUTH_ERROR";
    	}
    };

    //认证超时
    public static final PrivilegeVote MP_AUTH_TIMEOUT  = new PrivilegeVote(){
    	public boolean isPermitted() {
    		return false;
    	}
    	public void action(HttpServletRequest request, HttpServletResponse response) throws Exception {
    		// The timeout page is rendered with an empty value map.
    		DataUtils.writeOutTemplate("/com/fr/web/platform/html/authtimeout.html", response, new HashMap<String, String>());
    	}
    	public String toString() {
    		return "VOTE:MP_AUTH_TIMEOUT";
    	}
    };

    //服务器无法验证权限
    public static final PrivilegeVote MP_AUTH_PLATFORM_ERROR  = new PrivilegeVote(){
    	public boolean isPermitted() {
    		return false;
    	}
    	public void action(HttpServletRequest request, HttpServletResponse response) throws Exception {
    		HttpSession session = request.getSession(true);
    		session.setAttribute("fr_from",DataUtils.getOriginalURL(request));// 记录请求url
    		// TemplateUtils.render fills in ${servletURL}, and the current time in milliseconds,
    		// appended as the _ parameter, makes each redirect URL distinct.
    		response.sendRedirect(TemplateUtils.render("${servletURL}?op=fr_auth&cmd=ah_logout&_=" + System.currentTimeMillis()));
    	}
    	public String toString() {
    		return "VOTE:MP_AUTH_PLATFORM_ERROR";
    	}
    };


    /**
     * Uses the login UI configured on PrivilegeManager, falls back to an EmbeddedLogin when none
     * is set, and lets that UI send the redirect.
     */
    private static void jumpToLoginPage(HttpServletRequest req, HttpServletResponse res) throws Exception {
        LoginUI ui = PrivilegeManager.getInstance().getUi();
        if (ui == null) {
            ui = new EmbeddedLogin();
        }
        ui.redirect2LoginUI(req, res);
    }
}
