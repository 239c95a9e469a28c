package com.sf.isort.support.config;

/**
 * 系统配置接口
 */
public interface IConfig {
}
