/*
 * Loads optional plug-in implementations, an attachment downloader and an email provider, from the
 * "extra.xml" configuration file and holds them in one shared instance. Each implementation is
 * created by reflection from a class name found in the file. getInstance builds the instance and
 * reads the file on its first call. The listener registered in the static block drops the instance
 * when the environment changes, so the next call reads the file again. Both static methods are
 * synchronized on the class, so a reset and a rebuild never interleave.
 */
package com.fr.file;

import com.fr.general.FRLogger;
import com.fr.general.GeneralContext;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.AttachmentDownloader;
import com.fr.stable.fun.EmailProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 报表平台特殊功能的设置管理器
 */
public class ExtraClassManager extends XMLFileManager {
	private static final String XML_TAG = "ExtraClassManager";
    /**
     * Cached shared instance; null means the next getInstance call must rebuild it from the file.
     */
    private static ExtraClassManager classManager = null;

    private AttachmentDownloader attachmentDownLoader;
    private EmailProvider emailProvider;
    
    static {
        //当环境改变时清空instance
        GeneralContext.addEnvChangedListener(new EnvChangedListener() {
            public void envChanged() {
                ExtraClassManager.envChanged();
            }
        });
    }    

    public static synchronized ExtraClassManager getInstance() {
        if (classManager == null) {
        	classManager = new ExtraClassManager();
            // The file is read while the class lock is still held, so other getInstance callers
            // wait for loading to finish instead of receiving a half-filled instance.
            classManager.readXMLFile();
        }

        return classManager;
    }

    private static synchronized void envChanged() {
    	classManager = null;
    }

	public ExtraClassManager() {
		this.attachmentDownLoader = null;
		this.emailProvider = null;
	}
	
	public AttachmentDownloader getAttachmentDownLoader(){
		return attachmentDownLoader;
	}
	
	public void setAttachmentDownLoader(String clazz) {
        if (StringUtils.isNotBlank(clazz)) {
            try {
                // A blank name leaves the current value untouched, and so does any failure to
                // load, instantiate or cast the class, which is only logged.
                attachmentDownLoader = (AttachmentDownloader) Class.forName(clazz).newInstance();
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
	}

	public EmailProvider getEmailProvider() {
		return emailProvider;
	}

	public void setEmailProvider(String clazz) {
        if (StringUtils.isNotBlank(clazz)) {
            try {
            	emailProvider = (EmailProvider) Class.forName(clazz).newInstance();
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
	}

	public String fileName() {
        return "extra.xml";
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            // A missing class attribute defaults to empty, which the setter ignores, so that
            // provider stays null.
            if (reader.getTagName().equals("AttachmentDownloader")) {//附件下载
            	setAttachmentDownLoader(reader.getAttrAsString("class", ""));
            } else if (reader.getTagName().equals("EmailProvider")) {//邮件发送
            	setEmailProvider(reader.getAttrAsString("class", ""));
            }
        }
    }

    /**
     * Only the empty root tag is written; the provider class names are not written back.
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.end();
    }

}
