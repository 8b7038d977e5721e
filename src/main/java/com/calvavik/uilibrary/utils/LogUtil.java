package com.calvavik.uilibrary.utils;

/**
 * Same logging as com.utils.LogUtil, under the name this package's callers import.
 */
public class LogUtil extends com.utils.LogUtil {
}
