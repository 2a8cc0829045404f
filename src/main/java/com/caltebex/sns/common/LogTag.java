package com.caltebex.sns.common;

public class LogTag {

    public static String FILE="SNS---file->";
    public static String API="SNS---Api->";//接口打印前缀
    public static String IM="SNS---IM->";//IM打印前缀
    public static String DB="SNS---DB->";//本地数据库打印前缀
    public static String COMMON="SNS---Common->";//其它打印前缀
 }
