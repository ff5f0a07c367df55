package com.fr.stable.web;

/**
 * 造weblet的工厂, 由模块注册到WebletFactory
 */
public interface WebletCreator {
}
