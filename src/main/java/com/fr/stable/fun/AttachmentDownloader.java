package com.fr.stable.fun;

/**
 * 附件下载的实现, 类名写在extra.xml中
 */
public interface AttachmentDownloader {
}
