package com.caltebex.sns.utils;

//权限提示管理类
public class PermissionTipsUtils {
}
