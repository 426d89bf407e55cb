/*
 * One method that turns a plain log string into its encrypted text form.
 */
package com.ym.ecpark.common.log.encrypt;

/**
 * 日志加密接口
 */
public interface IEncryption {

    String encrypt(String content);
}
