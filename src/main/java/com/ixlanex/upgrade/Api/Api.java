package com.ixlanex.upgrade.Api;

import android.os.Environment;

import java.io.File;

/**
 * 升级SDK的文件目录
 */
public class Api {
    /**
     * 安装包(galdetia.apk)和云配压缩包(Ixlanex.zip)的下载目录
     */
    public static String downLoadFilePath = Environment.getExternalStorageDirectory().getPath();
    /**
     * 云配压缩包解压后的文件夹
     */
    public static String configUnZipFolderPath = downLoadFilePath + File.separator + "Ixlanex";
}
