/*
 * An XML configuration file that the same object reads and writes, naming the file through
 * fileName.
 */
package com.fr.stable.file;

import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;

/**
 * 存在环境resources目录下的一个XML配置文件
 */
public interface XMLFileManagerProvider extends XMLReadable, XMLWriter {
	String fileName();
}
