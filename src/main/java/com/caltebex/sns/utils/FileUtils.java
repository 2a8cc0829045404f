package com.caltebex.sns.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文件工具
 */
public class FileUtils {

    /** 目录不存在时创建（含上级目录） */
    public static boolean createFolder(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** 仅当路径是已存在的文件且删除成功时为 true */
    public static boolean deleteFile(String path) {
        File file = path == null ? null : new File(path);
        return file != null && file.isFile() && file.delete();
    }

    public static String readStringFromFile(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
