package com.mivonor.lylx.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtils {

	public static final String TAG = "FileUtils";

	/** Canonical path for the current directory */
	public static final String CURRENT_DIR = ".";
	private static final String DEFAULT_ROOT_DIR = "mnt/sdcard/zfl";
	private static File file;

	/**
	 * Marker file name that keeps a directory's media out of the user's gallery.
	 */
	public static final String NOMEDIA_FILE = ".nomedia";

	/**
	 * Save an InputStream to file.
	 * 
	 * @param fileName
	 *            The file path to save.
	 * @param stream
	 *            The InputStream to save.
	 * 
	 * @return true save successfully, otherwise false.
	 */
	public static boolean saveStream(String fileName, InputStream stream) {
		return saveStream(fileName, stream, false);
	}

	/**
	 * Save an InputStream to local file.<br>
	 * If the path does not exist, it will be created automatically.
	 * 
	 * @param fileName
	 *            The file path to save.
	 * @param stream
	 *            The InputStream to save.
	 * @param isAppend
	 *            true to append to the file, false to overwrite it.
	 * 
	 * @return true save successfully, otherwise false.
	 */
	public static boolean saveStream(String fileName, InputStream stream, boolean isAppend) {
		return saveStream(fileName != null ? new File(fileName) : null, stream, isAppend);
	}

	/**
	 * Save an InputStream to local file.<br>
	 * 
	 * @param file
	 *            The file to save.
	 * @param stream
	 *            The InputStream to save.
	 * @param isAppend
	 *            true to append to the file, false to overwrite it.
	 * 
	 * @return true save successfully, otherwise false.
	 */
	public static boolean saveStream(File file, InputStream stream, boolean isAppend) {
		boolean isSucc = false;
		if (file != null && stream != null) {
			OutputStream os = null;
			try {
				// FileOutputStream does not create missing folders, so the parent directories are
				// made first. The result is ignored here: if they could not be made, the open
				// below fails with FileNotFoundException.
				createParentDirs(file.getAbsolutePath());
				os = new FileOutputStream(file, isAppend);
				byte data[] = new byte[1024];
				int len = 0;
				while ((len = stream.read(data)) != -1) {
					os.write(data, 0, len);

				}
				os.flush();
				isSucc = true;
			} catch (FileNotFoundException e) {
				// IO failures are rethrown unchecked, so false comes back only when file or stream
				// is null, never for a failed write.
				throw new RuntimeException("FileNotFoundException occurred. ", e);
			} catch (IOException e) {
				throw new RuntimeException("IOException occurred. ", e);
			} finally {
				if (os != null) {
					try {
						os.close();
						// The caller's input stream is closed together with the output, so it
						// cannot be read again after a save.
						stream.close();
					} catch (IOException e) {
						throw new RuntimeException("IOException occurred. ", e);
					}
				}
			}
		}
		return isSucc;
	}

	/**
	 * Copy file to a given name, if fileName exist means cover the file.<br>
	 * 
	 * @param srcFileName
	 *            The src file path to copy.
	 * @param desFileName
	 *            The des file path to copy.
	 * 
	 * @return true copy successfully, otherwise false.
	 */
	public static boolean copyFile(String srcFileName, String desFileName) {
		FileInputStream is;
		try {
			is = new FileInputStream(srcFileName);
		} catch (FileNotFoundException e) {
			throw new RuntimeException("FileNotFoundException occurred. ", e);
		}
		// The two-argument overload passes isAppend false, so an existing destination is
		// overwritten. saveStream closes the source stream.
		return FileUtils.saveStream(desFileName, is);
	}

	/**
	 * Get the parent path of the given path.
	 * 
	 * @param path
	 *            The path string.
	 * 
	 * @return The parent path string, empty string for no parent path.
	 */
	public static String getParentPath(String path) {
		if (!TextUtils.isEmpty(path)) {
			// Examples: "/a/b/c.txt" gives "/a/b", "/a/b/" gives "/a/b", "/c.txt" gives "" and
			// "c.txt" gives "". A null or empty path is returned as is.
			int slashIndex = path.lastIndexOf(File.separator);
			if (slashIndex == -1) {
				path = "";
			} else {
				path = path.substring(0, slashIndex);
			}
		}
		return path;
	}

	/**
	 * Create parent dirs for the path, if they not exist.
	 * 
	 * @param path
	 *            The path string.
	 * 
	 * @return true create successfully or exist, otherwise false.
	 */
	public static boolean createParentDirs(String path) {
		boolean isSucc = false;
		String parentPath = getParentPath(path);
		// With an empty parent (no separator, or a file directly under the root), nothing is
		// created and false is returned.
		if (!TextUtils.isEmpty(parentPath)) {
			File dir = new File(parentPath);
			if (dir.exists() && dir.isDirectory()) {
				isSucc = true;
			} else {
				// mkdirs returns false when a plain file already sits at this path.
				isSucc = dir.mkdirs();
			}
		}
		return isSucc;
	}

	/**
	 * Ensure the parent paths for the given path is exist.
	 * 
	 * @param path
	 *            The path string.
	 * 
	 * @return true create successfully or exist, otherwise false.
	 */
	public static boolean ensureParentDirs(String path) {
		return createParentDirs(path);
	}

	/**
	 * Create the file if it's absent.
	 * 
	 * @param fileName
	 *            The file path string.
	 * 
	 * @return true if the file was created, otherwise false.
	 */
	public static boolean createFileIfAbsent(String fileName) {
		boolean isSucc = false;
		// If a directory exists under this name, isFileExist is false and createNewFile returns
		// false. An IOException is swallowed and also gives false.
		if (!isFileExist(fileName)) {
			File file = new File(fileName);
			try {
				isSucc = file.createNewFile();
			} catch (IOException e) {
			}
		}
		return isSucc;
	}

	/**
	 * Test the file is exist or not.
	 * 
	 * @param fileName
	 *            The file path string.
	 * 
	 * @return true is a exist file, otherwise false.
	 */
	public static boolean isFileExist(String fileName) {
		boolean isExist = false;
		if (!TextUtils.isEmpty(fileName)) {
			File file = new File(fileName);
			if (file.exists() && file.isFile()) {
				isExist = true;
			}
		}
		return isExist;
	}

	/**
	 * Test the directory is exist or not.
	 * 
	 * @param dirName
	 *            The directory path string.
	 * 
	 * @return true is a exist directory, otherwise false.
	 */
	public static boolean isDirectoryExist(String dirName) {
		boolean isExist = false;
		if (!TextUtils.isEmpty(dirName)) {
			File dir = new File(dirName);
			if (dir.exists() && dir.isDirectory()) {
				isExist = true;
			}
		}
		return isExist;
	}

	public static boolean deleteFile(String path) {
		// A null, empty or missing path counts as success.
		boolean isSucc = true;
		if (!TextUtils.isEmpty(path)) {
			File f = new File(path);
			if (f.exists()) {
				if (f.isFile()) {
					isSucc = f.delete();
				} else if (f.isDirectory()) {
					// File.delete removes only empty directories, so the contents go first.
					// Results for the children are ignored, and a leftover child shows up as
					// f.delete below returning false.
					for(File i : f.listFiles()){
						if (i.isFile()){
							i.delete();
						}else if (i.isDirectory()){
							deleteFile(i.getAbsolutePath());
						}
					}
					isSucc = f.delete();
				} else {
					isSucc = false;
				}
			}
		}
		return isSucc;
	}

	public static boolean deleteFile(File f) {
		boolean isSucc = true;
		if (f != null && f.exists()) {
			if (f.isFile()) {
				isSucc = f.delete();
			} else if (f.isDirectory()) {
				for(File i : f.listFiles()){
					if (i.isFile()){
						i.delete();
					}else if (i.isDirectory()){
						deleteFile(i.getAbsolutePath());
					}
				}
				isSucc = f.delete();
			} else {
				isSucc = false;
			}
		}
		return isSucc;
	}

	public static void clearDirectory(File f){
		if (f != null && f.exists() && f.isDirectory()){
			for (File file : f.listFiles()){
				// Only direct children are removed. File.delete fails on a non-empty subdirectory,
				// so such a subdirectory stays.
				file.delete();
			}
		}
	}

	public static File[] listFilesNewestFirst(String parent){
		File[] files = new File(parent).listFiles();
		if (files == null) {
			return new File[0];
		}

        // Sort newest first
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                long lastModified1 = lhs.lastModified();
                long lastModified2 = rhs.lastModified();
                // A larger lastModified sorts first. Example: times 2000 and 1000 give -1, so the
                // 2000 file comes before the 1000 file.
                return (lastModified1 - lastModified2 > 0) ? -1 : ((lastModified1 == lastModified2) ? 0 : 1);
            }

            @Override
            public boolean equals(Object object) {
                return true;
            }
        });
        return files;
	}

	

	public static long getFileSize(String path) {
		long size = 0;
		if (isFileExist(path)) {
			try {
				File file = new File(path);
				FileInputStream fis = new FileInputStream(file);
				try {
					// The bytes readable without blocking are taken as the size. A missing path gives
					// 0.
					size = fis.available();
				} finally {
					fis.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return size;
	}

	/**
	 * 将对象序列化写入 obj文件
	 * @param o 目标对象
	 * @param file 目标文件
	 * @return
	 */
	public static synchronized boolean writeObjectToFile(Serializable o, File file) {

		boolean result;
		result = false;
		FileOutputStream fos;

		try {

			// The target file is overwritten. Both object methods are static synchronized, so they
			// lock FileUtils.class and never interleave within this process.
			fos = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(o);
			fos.close();
			result = true;

		} catch (FileNotFoundException e) {
			LogUtil.logDebug(TAG, "obj File path：" + file.toString());
			e.printStackTrace();
		} catch (IOException e) {
			LogUtil.logDebug(TAG, "obj File path：" + file.toString());
			e.printStackTrace();
		} catch (Exception e) {
			LogUtil.logDebug(TAG, "obj File path：" + file.toString());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将obj文件中的对象反序列化
	 * @param f
	 * @return
	 */
	public static synchronized Object readObjectFromFile(File f) {

		Object obj;
		obj = null;
		if (f != null && f.exists()) {
			ObjectInputStream ois;
			FileInputStream fis;
			try {
				fis = new FileInputStream(f);
				ois = new ObjectInputStream(fis);
				// null comes back for a missing file or any read or class failure. Callers cast
				// the result themselves.
				obj = ois.readObject();
				fis.close();

			} catch (FileNotFoundException e) {
				LogUtil.logDebug(TAG, "FileNotFoundException!" + e);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	/**
	 * 获取/data/data/packagename/file/ 絕對路徑字符串
	 *
	 * @return
	 */
	public static synchronized String getFilesDirPath(Context context) {
		String path = context.getApplicationContext().getFilesDir().toString();
		// The trailing slash lets callers append a file name directly.
		if (!path.endsWith("/")) {
			path += "/";
		}
		return path;
	}


	/**
	 * 获取SDCARD 絕對路徑字符串
	 *
	 * @param context
	 * @return
	 */
	public static String getStorageRootPath(Context context) {

		String path = "";
		String SdcardPath = "";
		String subFile = "/zfl/";

		// Order: mounted external storage first. Otherwise the first /mnt entry with "sdcard" in
		// its name where /zfl/ exists or can be made. Otherwise the app's files folder under the
		// data directory. Every choice ends in "/".
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { // 默认sd卡存储位置
			path = Environment.getExternalStorageDirectory().getPath()
					+ subFile;
		} else { // 兼容其他目录
			File m = new File("/mnt");
			File[] contents = m.listFiles();
			if (contents == null) {
				contents = new File[0];
			}
			for (File entry : contents) {
				if (entry.isDirectory()) {
					String name = entry.getName();
					if (!TextUtils.isEmpty(name)) {
						int num = name.indexOf("sdcard");
						if (num >= 0) {
							boolean isCreated = true;
							SdcardPath = entry.getAbsolutePath();
							File entryFile = new File(SdcardPath + subFile);
							isCreated = entryFile.exists();
							if (!entryFile.exists()) {
								isCreated = entryFile.mkdirs();
							}
							if (isCreated) {
								path = SdcardPath + subFile;
								break;
							}
						}
					}
				}
			}
			if (path.length() <= 0) {
				String packageName = context.getPackageName();
				path = Environment.getDataDirectory().getPath()
						+ "/data/"
						+ packageName
						+ "/files/";
			}

		}
		// Because the path ends in "/", getParentPath strips only that slash, so the zfl folder
		// itself is created. Example: "/x/zfl/" becomes "/x/zfl".
		createParentDirs(path);
		return path;
	}

	/**
	 * 保存图片到文件
	 *
	 * @param localStorePath
	 * @param bitmap
	 * @return
	 */
	public static boolean saveBitmap(String localStorePath, Bitmap bitmap) {
		if (TextUtils.isEmpty(localStorePath) || bitmap == null) {
			throw new IllegalArgumentException("文件名或图片为空！");
		}
		boolean isSucc = false;
		// Any existing file here is removed first. If a directory sits at this path, its contents
		// are deleted too. PNG is lossless, so the quality 100 does not change the output.
		deleteFile(localStorePath);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(localStorePath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			isSucc = true;
		} catch (IOException e) {
			e.printStackTrace();
			isSucc = false;
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		return isSucc;
	}

	/**
	 * Create a no_Media file in a specified directory so Android don't scan it.
	 * @param localStorePath
	 */
	public static void createNoMediaDir(String localStorePath){
		// With the trailing slash, createParentDirs creates this directory itself, not just its
		// parent.
		if(!localStorePath.endsWith("/")){
			localStorePath += "/";
		}
		createParentDirs(localStorePath);
		if(!isFileExist(localStorePath + NOMEDIA_FILE)){
			createFileIfAbsent(localStorePath + NOMEDIA_FILE);
		}
	}

	//获取默认缓存路径
	public static String getDefaultRootDir(){
		// The path has no leading slash, so File resolves it against the process working
		// directory. The string is returned even if mkdirs failed.
		if(file == null){
			file = new File(DEFAULT_ROOT_DIR);
		}
		if(!file.exists()){
			file.mkdirs();
		}
		return DEFAULT_ROOT_DIR;
	}

	/**
	 * Get the temp directory path under the storage root.
	 * @return
	 */
	public static String getTempDirPath(Context context) {
		String tempFilterPath = getStorageRootPath(context);
		if (!tempFilterPath.endsWith(File.separator)) {
			tempFilterPath += File.separator;
		}
		// Example result: "/storage/emulated/0/zfl/temp", with no trailing slash. createNoMediaDir
		// adds the slash.
		tempFilterPath += "temp";
		FileUtils.createNoMediaDir(tempFilterPath);
		return tempFilterPath;
	}



	/**
	 * Get the temp filter directory path under the storage root.
	 * @return
	 */
	public static String getTempFilterPath(Context context) {
		String tempFilterPath = getStorageRootPath(context);
		if (!tempFilterPath.endsWith(File.separator)) {
			tempFilterPath += File.separator;
		}
		tempFilterPath += "temp";
		// mkdirs also creates "temp", but the .nomedia file is placed only in "tempFilter".
		tempFilterPath += File.separator + "tempFilter";
		FileUtils.createNoMediaDir(tempFilterPath);
		return tempFilterPath;
	}


	public static String getStorageSubPath(Context context, String subPath) {

		String tempFilterPath = getStorageRootPath(context);
		if (!tempFilterPath.endsWith(File.separator)) {
			tempFilterPath += File.separator;
		}
		// subPath may contain separators. All levels are created, but .nomedia goes only into the
		// last one.
		tempFilterPath += subPath;
		FileUtils.createNoMediaDir(tempFilterPath);
		return tempFilterPath;
	}

	public static Uri getUriForFile(Context context, File file){
		Uri fileUri;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider",file);
		}else {
			fileUri = Uri.fromFile(file);
		}
		return fileUri;
	}

}
