package com.fr.stable.fun;

/**
 * 邮件发送的实现, 类名写在extra.xml中
 */
public interface EmailProvider {
}
