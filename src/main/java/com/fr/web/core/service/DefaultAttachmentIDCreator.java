package com.fr.web.core.service;

/**
 * 默认的附件编号生成器, 由服务器模块注册到StableFactory
 */
public class DefaultAttachmentIDCreator {
}
