/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.obdatix;

/**
 * 自动生成的帮助类，用于列出权限名称。
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.obdatix.permission.JPUSH_MESSAGE";
  }
}
