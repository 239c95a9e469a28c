package com.sf.isort.support.cache;

/**
 * Why an entry left a cache, passed to RemoveListener.
 */
public enum Reason {

    EXPIRED, //过期删除
    NORMAL,  //正常删除
    EXPCEPTION; //异常
}
