/*
 * Abstract base with one operation: checking for users whose connection has timed out.
 */
package com.fr.dav;

/**
 * 远程用户连接的环境, LocalEnv的计时器定时让它检查超时的用户
 */
public abstract class UserBaseEnv {
	public abstract void checkUserConnectedTimeOut();
}
