/*
 * Checks a login by posting the user name and password as form fields to a configured URL. It
 * returns true at once for an authentication already marked authenticated, as the root check does
 * on a match. Otherwise the response body, decoded as GBK and trimmed, decides the result: "false"
 * rejects, while any other text accepts and is split on commas into role names that become the
 * authorities. The URL is the only setting, stored in XML under a URL child tag.
 */
package com.fr.privilege.providers;

import com.fr.general.Inter;
import com.fr.privilege.Authentication;
import com.fr.privilege.Authority;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpAuthenticationProvider extends AbstractAuthenticationProvider {

	private static final long serialVersionUID = 5994299805230748593L;
	/**
	 * Target of the POST; it must be set before authenticate is called unless the authentication
	 * is already authenticated.
	 */
	private String url;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int uType() {
		return 2;
	}
	public boolean authenticate(Authentication authentication) throws Exception{
		super.isRootManager(authentication);
		if(authentication == null){
			throw new Exception(Inter.getLocText("Privilege-The_Authentication_Can_Not_Be_Null")+".");
		}
		if(authentication.isAuthenticated()) {
			return true;
		}
		if(url == null){
			throw new Exception(Inter.getLocText("Privilege-The_Url_Can_Not_Be_Null"));
		}
		//发Post请求去验证
		CloseableHttpClient httpclient = HttpClients.createDefault();
		HttpPost httpPost = new HttpPost(this.url);
		// Both values are read with toString, so principal and credentials must be non-null at
		// this point.
		String principal = authentication.getPrincipal().toString();
		String credentials = authentication.getCredentials().toString();
		//创建参数队列   
		List<NameValuePair> formparams = new ArrayList<NameValuePair>(); 
		formparams.add(new BasicNameValuePair("fr_username", principal));
		formparams.add(new BasicNameValuePair("fr_password", credentials));
        UrlEncodedFormEntity uefEntity = new UrlEncodedFormEntity(formparams);   
        httpPost.setEntity(uefEntity);   
        
    	CloseableHttpResponse response = null;

		try {
			response = httpclient.execute(httpPost);
			// Any status other than 200 is thrown as an error, after the finally block has closed
			// the response and client.
			if(response.getStatusLine().getStatusCode() != 200) {
				throw new HttpException("Http Request Failed:" + response.getStatusLine());
			}
			HttpEntity entity = response.getEntity();
			if (entity != null) {
			    // For example, a body of "admin,sales\n" is trimmed and split into the roles
			    // "admin" and "sales".
			    String resStr = EntityUtils.toString(entity, "GBK").trim();
				// Case is ignored, so "FALSE" also rejects.
				if("false".equalsIgnoreCase(resStr)) {
					return false;
				} else {//true
					authentication.setAuthenticated(true);
					String[] roleNames = resStr.split(",");
					Authority[] auths = new Authority[roleNames.length];
					for(int i = 0; i < roleNames.length; i++) {
						auths[i] = new Authority(roleNames[i]);
					}
					authentication.setAuthorities(auths);
					return true;
				}
			}
		}finally {
			// Runs on every path, including both returns and any exception, closing the response
			// before the client.
			if (response != null) {
				response.close();
			}
			httpPost.reset();
			httpclient.close();
		}
		// Reached only when the response carries no entity.
		return false;
	}

	/**
	 * Only a URL child element is read; other children are ignored, and url keeps its current
	 * value.
	 */
	public void readXML(XMLableReader reader) {
		if(reader.isChildNode()){
			String tagName = reader.getTagName();
			if("URL".equals(tagName)){
				this.url = reader.getElementValue();
			}
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		// A null or blank url writes no tag, so reading the XML back leaves url unset.
		if(StringUtils.isNotBlank(this.url)){
			writer.startTAG("URL").textNode(this.url).end();
		}
	}
}
