/*
 * Reads file paths from MediaStore's external audio, image and video tables, either turning each
 * row into a File list or summing File.length into a formatted size string, and groups the image
 * list into albums by parent folder name. It also totals the storage of installed non-system
 * packages other than this app through StorageSizeHelper, checks usage-stats access through
 * AppOpsManager, and fires ACTION_VIEW or ACTION_SEND intents to open or share files. Every query
 * uses MEDIA_PROJECTION with newest-first _ID ordering and swallows exceptions, giving a partial
 * list or "" instead of throwing. Apart from the projection array, which is only read, the methods
 * share no state and need no call order.
 */
package com.braritor.cleanmaster.common;

import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.format.Formatter;

import androidx.core.content.FileProvider;

import com.braritor.cleanmaster.ui.home.filemanager.image.model.FolderInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * Reads audio, image and video files from MediaStore, sums their sizes, and opens files in other
 * apps.
 */
public class MediaFileUtil {
    /*
     * 获取应用大小
     */
    public static String getThirdPartyAppsSize(Context context) {
        // 总大小
        long totalSize = 0;
        // Each installed package is visited once, and the running total is a long, so sums past 2
        // GB do not overflow.
        List<PackageInfo> pkgInfoList = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo pkgInfo : pkgInfoList) {
            // 排除系统应用和本程序
            if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ||
                    context.getPackageName().equals(pkgInfo.packageName)) {
                // Skipped packages add nothing: any with FLAG_SYSTEM set, plus this app itself,
                // matched by package name.
                continue;
            }

            // One size query per package. On API 26 and later these queries go through
            // StorageStatsManager; hasUsageStatsPermission below reports whether usage access is
            // granted.
            totalSize = totalSize + StorageSizeHelper.getInstance().getAppStorageSize(context, pkgInfo.packageName);
        }

        // With no third-party apps the total is 0 and still formats as a zero size rather than an
        // empty string.
        return Formatter.formatFileSize(context, totalSize);
    }

    /*
     * 媒体文件查询
     */
    private static String[] MEDIA_PROJECTION = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED
    };


    /**
     * Never returns null. A failed query gives an empty list, and a failure partway gives the
     * files read up to that row.
     */
    public static List<File> getAudioFiles(Context context) {
        List<File> audios = new ArrayList<>();
        Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            // Newest rows come first through _ID descending. A null cursor fails requireNonNull,
            // and the catch returns whatever was gathered so far.
            cursor = context.getContentResolver().query(audioUri, MEDIA_PROJECTION, null, null, MediaStore.Files.FileColumns._ID + " desc");
            // moveToNext returns false after the last row, so an empty table ends the loop at once
            // with an empty list.
            while (Objects.requireNonNull(cursor).moveToNext()) {
                // Each row's DATA path becomes a File. Nothing here checks that the file still
                // exists.
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                // A row whose DATA is null makes new File throw NullPointerException, which the
                // catch turns into an early end of the list.
                File audio = new File(filePath);
                audios.add(audio);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal and the exception path. A
            // failing close is ignored so it cannot replace the result.
            try {
                if (null != cursor) {
                    cursor.close();
                }
            } catch (Exception ignored) {
            }
        }
        return audios;
    }

    public static String getAudioSizeText(Context context) {
        Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            // File.length gives 0 for a path that no longer exists, so missing files add nothing.
            // Any failure returns "" rather than a size.
            cursor = context.getContentResolver().query(audioUri, MEDIA_PROJECTION, null, null, MediaStore.Files.FileColumns._ID + " desc");
            // Bytes accumulate as a long across all rows before any formatting.
            long size = 0;
            while (Objects.requireNonNull(cursor).moveToNext()) {
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                File audio = new File(filePath);
                size += audio.length();
            }
            // An empty table formats a total of 0, so "" appears only when an exception was
            // thrown.
            return Formatter.formatFileSize(context, size);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != cursor) {
                    cursor.close();
                }
            } catch (Exception ignored) {
            }
        }
        // Reached only after the catch, so callers can tell a failed query from a zero total by
        // the empty string.
        return "";
    }

    /**
     * Same query shape as getAudioFiles but on the images table. getImageAlbums builds on this
     * list and its newest-first order.
     */
    public static List<File> getImageFiles(Context context) {
        List<File> photos = new ArrayList<>();
        Uri photoUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(photoUri, MEDIA_PROJECTION, null, null, MediaStore.Files.FileColumns._ID + " desc");
            while (Objects.requireNonNull(cursor).moveToNext()) {
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                File photo = new File(filePath);
                photos.add(photo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != cursor) {
                    cursor.close();
                }
            } catch (Exception ignored) {
            }
        }
        return photos;
    }


    /**
     * Gives one FolderInfo per distinct parent folder name. Its path is the first, newest, image
     * seen in that folder. Folders are keyed by name only, so /a/Camera and /b/Camera count as
     * one.
     */
    public static List<FolderInfo> getImageAlbums(Context context) {
        List<FolderInfo> result = new ArrayList<>();
        HashSet<String> seenFolders = new HashSet<>();
        ArrayList<String> folderNames = new ArrayList<>();
        List<File> allImageFileList = getImageFiles(context);
        seenFolders.clear();

        if (allImageFileList.size() > 0) {
            for (File file : allImageFileList) {
                // A path that is an existing directory yields a null name. The HashSet accepts
                // null, so such entries form one folder with a null name.
                String parentFolder = getParentFolderName(file);
                // add returns false for a name already seen. For /x/Camera/3.jpg, /x/Camera/2.jpg
                // and /x/Shots/1.jpg this gives two entries, built from 3.jpg and 1.jpg, and
                // folderNames ends as [Camera, Shots].
                if (seenFolders.add(parentFolder)) {
                    folderNames.add(parentFolder);
                    // Every FolderInfo receives the same folderNames object, which keeps growing as
                    // later folders are found.
                    FolderInfo folderInfo = new FolderInfo(file.getAbsolutePath(), folderNames);
                    result.add(folderInfo);
                }
            }
        }
        return result;
    }

    public static String getImageSizeText(Context context) {
        Uri photoUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            // Same query and ordering as getImageFiles, but only the byte total is kept, formatted
            // for display.
            cursor = context.getContentResolver().query(photoUri, MEDIA_PROJECTION, null, null, MediaStore.Files.FileColumns._ID + " desc");
            long size = 0;
            while (Objects.requireNonNull(cursor).moveToNext()) {
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                File photo = new File(filePath);
                // Rows whose file was removed from disk add 0 here but still count in
                // getImageFiles.
                size += photo.length();
            }
            return Formatter.formatFileSize(context, size);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != cursor) {
                    cursor.close();
                }
            } catch (Exception ignored) {
            }
        }
        return "";
    }


    /**
     * Same pattern as the audio and image readers, on the video table, newest first.
     */
    public static List<File> getVideoFiles(Context context) {
        List<File> videos = new ArrayList<>();
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            // A missing or null cursor leaves the list empty rather than throwing to the caller.
            cursor = context.getContentResolver().query(videoUri, MEDIA_PROJECTION, null, null, MediaStore.Files.FileColumns._ID + " desc");
            while (Objects.requireNonNull(cursor).moveToNext()) {
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                File video = new File(filePath);
                videos.add(video);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != cursor) {
                    cursor.close();
                }
            } catch (Exception ignored) {
            }
        }
        return videos;
    }


    public static String getVideoSizeText(Context context) {
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            // Same total-and-format path as getAudioSizeText, on the video table.
            cursor = context.getContentResolver().query(videoUri, MEDIA_PROJECTION, null, null, MediaStore.Files.FileColumns._ID + " desc");
            long size = 0;
            while (Objects.requireNonNull(cursor).moveToNext()) {
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                File video = new File(filePath);
                size += video.length();
            }
            return Formatter.formatFileSize(context, size);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != cursor) {
                    cursor.close();
                }
            } catch (Exception ignored) {
            }
        }
        return "";
    }

    /*
     * 获取其父目录名称
     */
    public static String getParentFolderName(File file) {
        // Stays null for a null argument or a directory, and callers receive that null.
        String result = null;
        if (null != file && !file.isDirectory()) {
            String parentPath = file.getParent();
            // Keeps the text after the last slash. For example, the parent
            // "/storage/emulated/0/DCIM/Camera" gives "Camera", and a parent with no slash gives
            // itself, since -1 + 1 is 0.
            int position = parentPath.lastIndexOf("/");
            result = parentPath.substring(position + 1);
        }

        return result;
    }


    public static boolean hasUsageStatsPermission(Context context) {
        // checkOpNoThrow reports a denied op as a mode value instead of throwing
        // SecurityException.
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts as granted. MODE_DEFAULT and every other mode give false.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }


    /*
     * 用第三方应用程序打开单个文件
     */
    public static void openImageFile(Context context, File mediaTempFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.braritor.cleanmaster.fileprovider", mediaTempFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // Below API 24 the raw file URI is passed and no grant flags are needed.
            uri = Uri.fromFile(mediaTempFile);
        }
        // The category was already added above. Adding it again leaves the intent unchanged.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            // With no app able to view images, ActivityNotFoundException is logged and the call
            // returns without any visible result.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike openImageFile, this grants read access only and adds no category.
     */
    public static void openAudioFile(Context context, File mediaTempFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(context, "com.braritor.cleanmaster.fileprovider", mediaTempFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            contentUri = Uri.fromFile(mediaTempFile);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setDataAndType(contentUri, "audio/*");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is what lets startActivity succeed when the context passed in is not
     * an activity.
     */
    public static void openVideoFile(Context context, File mediaTempFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(context, "com.braritor.cleanmaster.fileprovider", mediaTempFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            contentUri = Uri.fromFile(mediaTempFile);
        }

        // This opener uses NEW_TASK, while the image and audio openers use CLEAR_TOP.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(contentUri, "video/*");
        try {
            // Only ActivityNotFoundException is caught, so other failures from startActivity reach
            // the caller.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * startActivity is not wrapped in a try here, so any exception it throws goes to the caller.
     */
    public static void shareText(Context context, String shareText) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A null shareText is still attached as the extra, and the receiving app sees no text.
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        // Always opens a chooser titled "分享" over plain-text handlers.
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
