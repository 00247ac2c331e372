/*
 * Zips the app's database folder and the "bycy" log folder on external storage into two zip files
 * at the external storage root, then sends both by FTP. The work runs on a new thread, and the
 * caller's progress dialog covers it. The database and log archives share one naming scheme: a
 * timestamp, then "_android_pad_", then the stored ACCOUNT and MACHSERIAL preferences. On success
 * the log folder's files are deleted, and either outcome dismisses the dialog and shows a toast.
 */
package com.example.bycloudrestaurant.utils;

import android.os.Environment;

import com.example.bycloudrestaurant.base.BaseActivity;

import java.io.File;

/**
 * 文件上传
 */
public class UploadUtil {

    /**
     * The dialog is shown here on the caller's thread before the worker starts, and each branch of
     * the worker's try/catch dismisses it.
     */
    public static void uploadLogAndDB(BaseActivity context) {
        context.showCustomDialog("上传中...");
        final String filePath = Environment.getExternalStorageDirectory() + "/";//zip输出路径
        // If a preference is missing, "0" is used in its place, giving for example
        // "<yyyyMMddHHmmss>_android_pad_0_0.zip".
        final String fileName = DateUtils.getTimeStamp("yyyyMMddHHmmss") + "_android_pad_"//数据库文件名
                + SharedPreferencesUtil.getString("ACCOUNT", "0") + "_" +
                SharedPreferencesUtil.getString("MACHSERIAL", "0")
                + ".zip"; // 平台_终端账号_终端号
        // The timestamp is read again here, so this name and the database name can differ if the
        // clock crosses a second between the two calls.
        final String runningFileName = DateUtils.getTimeStamp("yyyyMMddHHmmss") + "_android_pad_"//日志文件名
                + SharedPreferencesUtil.getString("ACCOUNT", "0") + "_" +
                SharedPreferencesUtil.getString("MACHSERIAL", "0")
                + "_RunningLog.zip"; // 平台_终端账号_终端号
        // The zip step gets these full paths, while the FTP step gets the directory and the bare
        // name separately.
        final String zipFileName = filePath + fileName;
        final String zipRunningFileName = filePath + runningFileName;
        new Thread(new Runnable() {//新建线程用于上传耗时操作
            @Override
            public void run() {
                // Both archives are built before any upload, and one exception covers every step,
                // so a failed database upload also skips the log upload and the log deletion.
                try {
                    //压缩数据库文件夹
                    ZipUtil.zipFolder(
                            Environment.getDataDirectory() + "/data/" + context.getPackageName() + "/databases/",//数据库文件夹路径
                            zipFileName);
                    //压缩日志
                    ZipUtil.zipFolder(
                            Environment.getExternalStorageDirectory().toString() + File.separator + "bycy/",//日志文件路径
                            zipRunningFileName);
                    //上传数据库
                    FTPUploadUtil.ftpUpload(
                            "ftp.example",
                            "15671",
                            "FTP_USER",
                            "FTP_PASSWORD",
                            filePath,
                            fileName);
                    //上传日志
                    FTPUploadUtil.ftpUpload(
                            "ftp.example",
                            "15671",
                            "FTP_USER",
                            "FTP_PASSWORD",
                            filePath,
                            runningFileName);

                    // This runs only after both uploads return, so the log folder is cleared only
                    // when both archives were sent.
                    context.dismissCustomDialog();
                    context.showToastMsg("上传成功");
                    //上传完成删除日志文件
                    FileUtils.delAllFile(Environment.getExternalStorageDirectory().toString() + File.separator + "bycy/");
                } catch (Exception e) {
                    context.dismissCustomDialog();
                    e.printStackTrace();
                    context.showToastMsg("上传失败");
                }
            }
        }).start();
    }

}
