/*
 * Collects native crash dumps and passes them on for reporting. setDefaultPath picks a writable
 * base directory and fills the static mDumpPath and mDumpZipPath. install() gives the native
 * handler a numeric subdirectory of that base. report() later posts a task on the main looper that
 * calls reportDumpFile. That task zips each .dmp found in a numeric subdirectory, together with an
 * .info entry, and hands each zip to mReportListener for upload or reporting. setDefaultPath must
 * run before install() or report(): string concatenation with a null mDumpPath builds paths that
 * start with the text "null".
 */
package com.app.cdumper;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import app.log2.CommonStrings;
import app.prefs2.CrashHelper;
import lib.core.util.DebugFlags;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CDumper
{
	/**
	 * CPU family codes run from 0 to 6, and CPU_FAMILY_MAX is one past the last code.
	 */
	public static final int CPU_FAMILY_UNKNOW = 0;
	public static final int CPU_FAMILY_ARM = 1;
	public static final int CPU_FAMILY_X86 = 2;
	public static final int CPU_FAMILY_MIPS = 3;
	public static final int CPU_FAMILY_ARM64 = 4;
	public static final int CPU_FAMILY_X86_64 = 5;
	public static final int CPU_FAMILY_MIPS64 = 6;
	public static final int CPU_FAMILY_MAX = 7;

    /**
     * The log directory comes first; the Java install() below passes null for write_path.
     */
    public static native int install(String log_path, String write_path);
    public static native int uninstall();
    public static native int getCpuFamilyID();
    public static native int getRuntimeArchBit();
    public static native void test(int level);

	/**
	 * Root of the versioned dump directories, set only by setDefaultPath. mDumpZipPath is its
	 * "dzips" child; that name is not numeric, so the version scan never treats it as a dump
	 * directory.
	 */
	public static String mDumpPath = null;
	public static String mDumpZipPath = null;
	/**
	 * Text written at the head of every .info zip entry; reportDumpFile fills it from CrashHelper
	 * when it is null or empty. While it is empty, the .info entry gets neither this text nor the
	 * vcode line, because both writes sit inside the same check.
	 */
	public static String mDumpInfo = null;
	/**
	 * Set by report() before its task is posted; read by reportDumpFile and by the upload callback
	 * it creates.
	 */
	public static CDumperReportListener mReportListener = null;

	public static interface CDumperUploadListener
	{
		public void onCDumperUploadCallback(
				int http_code,
				long file_mtime,
				long file_size,
				long info_crc,
				String remote_crash_file_path);
	}

	/**
	 * isNeedUploadDumpFile is checked first; isNeedReportToInfoc is used only when no upload is
	 * wanted, or inside the upload callback.
	 */
	public static interface CDumperReportListener
	{
		public boolean isNeedUploadDumpFile();

		public boolean reportJniCrashToInfoc(
				long file_mtime,
				long file_size,
				long info_crc,
				String remote_crash_file_path);

		public boolean uploadJniCrashFile(
				String dump_file_path,
				long file_mtime,
				long file_size,
				long info_crc,
				CDumperUploadListener listener);

		public boolean isNeedReportToInfoc();
	}

	/**
	 * Uses the first existing directory from this order: the external cache dir (only when storage
	 * is mounted and not removable), then the internal cache dir, then a fixed sdcard folder. For
	 * example, a cache dir "/d/cache" gives mDumpPath "/d/cache/cdump" and mDumpZipPath
	 * "/d/cache/cdump/dzips". Always returns 0.
	 */
	public static int setDefaultPath(Application application)
	{
		String dump_dir_path = null;

		if (
				Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
						&&
						!Environment.isExternalStorageRemovable()
				)
		{
			File file_dir = application.getExternalCacheDir();

			if (file_dir != null)
				dump_dir_path = file_dir.getPath();
			else
				dump_dir_path = null;

			// A path that is empty or does not exist is cleared to null, so the next fallback is
			// tried.
			if (dump_dir_path == null || dump_dir_path.isEmpty() || CommonStrings.fileExists(dump_dir_path) == false)
				dump_dir_path = null;
		}
		else
			dump_dir_path = null;

		if (
				dump_dir_path == null
						||
						dump_dir_path.isEmpty()
				)
		{
			File file_dir = application.getCacheDir();

			if (file_dir != null)
				dump_dir_path = file_dir.getPath();
			else
				dump_dir_path = null;

			if (dump_dir_path == null || dump_dir_path.isEmpty() || CommonStrings.fileExists(dump_dir_path) == false)
				dump_dir_path = null;
		}

		if (
				dump_dir_path == null
						||
						dump_dir_path.isEmpty()
				)
		{
			String sd_path = "/sdcard/cmim";

			File file_dir = new File(sd_path);

			// The result of mkdirs is ignored; the sdcard path is used even if it could not be
			// created.
			if (!file_dir.exists())
				file_dir.mkdirs();

			dump_dir_path = sd_path;
		}

		mDumpPath = CommonStrings.concatStrings(dump_dir_path, "/cdump");
		mDumpZipPath = CommonStrings.concatStrings(mDumpPath, "/dzips");
		return 0;
	}

	/**
	 * back_index counts path segments from the end (1 is the name, 2 is its parent). That segment
	 * is parsed as a decimal number only if every byte is a digit; otherwise 0 is returned. For
	 * "/c/cdump/120/a.dmp", index 2 gives 120 and index 1 gives 0.
	 */
	public static long splitDumpFilePathVersion(String file_path, int back_index)
	{
		if (
				file_path == null || file_path.isEmpty()
						||
						back_index <= 0 || back_index > 2
				)
			return 0;

		// String.split drops trailing empty strings, so "/c/120/" still has "120" as its last
		// element.
		String[] pa = file_path.split("/");

		if (pa != null && pa.length >= back_index)
		{
			String file_name = pa[pa.length - back_index];

			if (
					file_name == null
							||
							file_name.isEmpty()
					)
				return 0;

			byte[] bytes = null;

			try
			{
				bytes = file_name.getBytes("UTF-8"); // charset_name
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}

			if (bytes != null && bytes.length > 0)
			{
				long num = 0;

				// Digits accumulate left to right: "120" goes 1, 12, 120. The names "0" and "000"
				// also give 0, and callers that need v > 0 reject them.
				for (int index = 0; index < bytes.length; ++index)
				{
					if (bytes[index] < '0' || bytes[index] > '9')
						return 0;

					num *= 10;
					num += (bytes[index] - '0');
				}

				return num;
			}
		}

		return 0;
	}

	/**
	 * Returns null if the path is empty, missing or not a directory. Returns an empty list when
	 * the directory has no numeric subdirectories.
	 */
	public static List<Long> getDumpPathVersionList(String dump_path)
	{
		if (
				dump_path == null || dump_path.isEmpty()
				)
			return null;

		File dp = new File(dump_path);

		if (!dp.exists())
			return null;

		if (!dp.isDirectory())
			return null;

		final List<Long> version_path_list = new ArrayList<Long>();

		// the filter only collects numeric sub directory names, it accepts nothing
		dp.listFiles(new FileFilter()
		{
			@Override
			public boolean accept(java.io.File f)
			{
				if (f != null && f.isDirectory())
				{
					long v = splitDumpFilePathVersion(f.getAbsolutePath(), 1);

					if (v > 0)
					{
						version_path_list.add(v);
					}
				}

				return false;
			}
		});

		return version_path_list;
	}

	/**
	 * Writes two entries to the caller's stream and never closes it: "<name>.info", holding
	 * mDumpInfo followed by "\ncrash_dump_vcode=<vcode>", and then the dump bytes. Return codes: 0
	 * ok, -1 missing or unopenable, -2 not a file, -3 empty (the file is deleted), -20 entry not
	 * opened, -30 short copy. The source is deleted only on 0 and only when delete_file_after is
	 * set.
	 */
	public static int zipDumpFile(String dump_file_path, long vcode, ZipOutputStream zos, boolean delete_file_after)
	{
		File df = new File(dump_file_path);

		if (!df.exists())
			return -1;

		if (!df.isFile())
			return -2;

		if (df.length() <= 0)
		{
			df.delete();
			return -3;
		}

		// The length is taken once, so the copy loop stops after that many bytes or at end of
		// file. A file that shrinks in between reaches end of file early and ends with -30.
		long dfLen = df.length();
		FileInputStream fis = null;

		try
		{
			fis = new FileInputStream(df);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

		if (fis == null)
			return -1;

		String dump_name = df.getName();

		if (dump_name == null || dump_name.isEmpty())
		{
			dump_name = "UNKNOW.dmp";
		}

		String info_data = null;
		info_data = CommonStrings.concatLong("\ncrash_dump_vcode=", vcode);

		try
		{
			zos.putNextEntry(new ZipEntry(dump_name + ".info")); // 压到zip包中的文件名

			if (mDumpInfo != null && mDumpInfo.length() > 0)
			{
				byte[] bytes = mDumpInfo.getBytes("UTF-8"); // charset_name

				if (bytes != null && bytes.length > 0)
					zos.write(bytes);

				bytes = info_data.getBytes("UTF-8"); // charset_name

				if (bytes != null && bytes.length > 0)
					zos.write(bytes);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			dump_name = null;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			dump_name = null;
		}

		try
		{
			zos.putNextEntry(new ZipEntry(dump_name)); // 压到zip包中的文件名
		}
		catch (IOException e)
		{
			e.printStackTrace();
			dump_name = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			dump_name = null;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			dump_name = null;
		}

		if (
				dump_name == null
						||
						dump_name.isEmpty()
				)
		{
			try
			{
				fis.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}

			return -20;
		}

		byte[] data = new byte[65536];
		int rc;
		long cp = 0;

		// A read of 0 bytes adds nothing and the loop simply reads again.
		while (cp < dfLen)
		{
			try
			{
				rc = fis.read(data);

				if (rc < 0)
				{
					break;
				}
				else if (rc == 0)
				{
				}
				else
				{
					zos.write(data, 0, rc);
					cp += rc;
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				break;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				break;
			}
			catch (Throwable e)
			{
				e.printStackTrace();
				break;
			}
		}

		try
		{
			fis.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

		if (dfLen != cp)
			return -30;

		if (delete_file_after == true)
		{
			df.delete();
		}

		return 0;
	}

	/**
	 * Writes "<mDumpZipPath>/<dump name>.zip"; for example "/c/cdump/120/a.dmp" becomes
	 * "/c/cdump/dzips/a.dmp.zip". It returns null, leaving the dump untouched, when the zip
	 * directory cannot be made or a non-empty zip of that name already exists. Any failure deletes
	 * the partial zip.
	 */
	public static String zipDumpFile(String dump_file_path, long vcode, boolean delete_file_after)
	{
		if (
				dump_file_path == null || dump_file_path.isEmpty()
				)
		{
			return null;
		}

		File fdz = new File(mDumpZipPath);

		// A plain file sitting where the zip directory belongs is removed so mkdirs can create the
		// directory.
		if (fdz.exists() && !fdz.isDirectory())
			fdz.delete();

		if (!fdz.exists())
		{
			if (!fdz.mkdirs()) // 如果指定文件夹，创建目录
				return null;
		}

		File df = new File(dump_file_path);

		String z_file_path = mDumpZipPath + "/" + df.getName() + ".zip";
		File zf = new File(z_file_path);

		if (zf.exists())
		{
			if (zf.isFile() && zf.length() > 0)
				return null;

			if (!zf.delete()) // 删除已存在文件
				return null;
		}

		FileOutputStream fos = null;
		ZipOutputStream zos = null;

		try
		{
			fos = new FileOutputStream(z_file_path);
			zos = new ZipOutputStream(fos);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

		int rc = -20;

		if (fos != null && zos != null)
		{
			rc = zipDumpFile(dump_file_path, vcode, zos, delete_file_after);

			// Inner codes are shifted by -1000, so -3 becomes -1003. The -20 set above stays as-is
			// when the streams could not be opened.
			if (rc != 0)
				rc = -1000 + rc;
		}

		// Closing zos writes the zip's central directory, so it must come before fos is closed.
		if (zos != null)
		{
			try
			{
				zos.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}

		if (fos != null)
		{
			try
			{
				fos.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}

		if (rc != 0)
		{
			zf.delete();
			return null;
		}

		return z_file_path;
	}

	/**
	 * Files in each version directory are visited through a listFiles filter that always returns
	 * false, so it works only for its side effects. Files older than 15 days are deleted. Every
	 * .dmp file, matched without regard to case, is zipped with its directory's number as vcode
	 * and is deleted once the zip succeeds.
	 */
	public static void scanAndZipDumpFile()
	{
		List<Long> pvl = getDumpPathVersionList(mDumpPath);

		if (pvl == null || pvl.isEmpty())
			return;

		for (int index = 0; index < pvl.size(); ++index)
		{
			final long vcode = pvl.get(index);

			File dp = new File(mDumpPath + "/" + pvl.get(index));

			dp.listFiles(new FileFilter()
			{
				@Override
				public boolean accept(java.io.File f)
				{
					if (f != null && f.exists())
					{
						if (f.isFile() == false)
							return false;

						long last_m_seconds = f.lastModified();

						// Whole days by integer division: 16 days is 1,382,400,000 ms, giving 16,
						// so the file is deleted; 15.9 days gives 15, so it is kept.
						final long last_m_day = (System.currentTimeMillis() - last_m_seconds) / 1000 / 24 / 60 / 60;

						if (last_m_day > 15)
						{
							f.delete();
							return false;
						}

						String fn_sf = getFileNameSuffix(f.getName());

						if (
								fn_sf != null
										&&
										!fn_sf.isEmpty()
										&&
										fn_sf.equalsIgnoreCase("dmp")
								)
						{
							String zip_file_path = zipDumpFile(f.getAbsolutePath(), vcode, true);

							if (zip_file_path != null && zip_file_path.isEmpty())
							{
							}
						}
					}

					return false;
				}
			});


		}
	}

	/**
	 * Returns the text after the last dot: "a.dmp" gives "dmp". A name with no dot is returned
	 * whole, and "" or "." gives null.
	 */
	public static String getFileNameSuffix(String file_path)
	{
		if (
				file_path != null && !file_path.isEmpty()
				)
		{
			String sa[] = file_path.split("\\.");

			if (sa != null && sa.length > 0)
			{
				String s = sa[sa.length - 1];

				if (s != null && !s.isEmpty())
				{
					return s;
				}
			}
		}

		return null;
	}

	/**
	 * Feeds the file through CRC32 in 8 KB blocks and returns its low 32 bits as an int, which may
	 * be negative. A null, missing, non-file or empty file, an open failure or a read error all
	 * return 0. reportDumpFile treats 0 as unusable.
	 */
	public static int getFileCrc32(File ff)
	{
		if (
				ff == null || !ff.exists()
				)
			return 0;

		if (ff.isFile() == false)
		{
			return 0;
		}

		if (ff.length() <= 0)
		{
			return 0;
		}

		FileInputStream fis = null;

		try
		{
			fis = new FileInputStream(ff);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (fis == null)
			return 0;

		final int block_buffer_size = 8 * 1024;
		byte[] block_data = new byte[block_buffer_size];
		CRC32 crc32_checker = new CRC32();
		int read_num = 0;
		boolean error = false;

		while (true)
		{
			try
			{
				read_num = fis.read(block_data);

				if (read_num < 0)
				{
					break;
				}
				else if (read_num == 0)
				{
				}
				else
				{
					crc32_checker.update(block_data, 0, read_num);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				error = true;
				break;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				error = true;
				break;
			}
		}

		try
		{
			fis.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (error)
			return 0;

		return (int)crc32_checker.getValue();
	}

	/**
	 * Returns false only when the listener refuses an upload or a report, which tells the task in
	 * report() to retry later. Zips are handled in listing order and the loop stops at the first
	 * refusal, leaving the remaining zips for the next round. A null mReportListener returns true
	 * at the first usable zip.
	 */
	public static boolean reportDumpFile()
	{
		if (
				mDumpPath == null || mDumpPath.isEmpty()
				)
		{
			return true;
		}

		if (mDumpInfo == null || !(mDumpInfo.length() > 0))
		{
			mDumpInfo = CrashHelper.getCrashInfo();
		}

		// The same numeric subdirectory install() gives the native handler; being numeric, it is
		// picked up by scanAndZipDumpFile.
		String dump_path_sub = mDumpPath + "/" + "43920413";
		File dp = new File(dump_path_sub);

		if (!dp.exists())
			dp.mkdirs();

		scanAndZipDumpFile();

		File dpZip = new File(mDumpZipPath);

		if (!dpZip.exists())
			return true;

		if (!dpZip.isDirectory())
			return true;

		File[] fi = dpZip.listFiles(new FileFilter()
		{
			@Override
			public boolean accept(java.io.File f)
			{
				if (f == null || !f.exists())
					return false;

				if (f.isFile() == false)
					return false;

				long last_m_seconds = f.lastModified();

				// The same 15-day age rule as the dump scan, applied here to the zip files.
				final long last_m_day = (System.currentTimeMillis() - last_m_seconds) / 1000 / 24 / 60 / 60;

				if (last_m_day > 15)
				{
					f.delete();
					return false;
				}

				String fn_sf = getFileNameSuffix(f.getName());

				if (
						fn_sf != null
								&&
								!fn_sf.isEmpty()
								&&
								fn_sf.equalsIgnoreCase("zip")
						)
					return true;

				return false;
			}
		});

		if (fi != null && fi.length > 0)
		{
			File ff = null;

			for (int index = 0; index < fi.length; ++index)
			{
				ff = fi[index];

				if (ff == null || !ff.exists())
					continue;

				String upload_file_path = ff.getName();

				if (
						upload_file_path == null
								||
								upload_file_path.isEmpty()
						)
				{
					// A zip that cannot be deleted now is marked for deletion when the VM exits.
					if (!ff.delete())
						ff.deleteOnExit();

					continue;
				}

				final int datas_checksum = getFileCrc32(ff);

				if (datas_checksum == 0)
				{
					if (!ff.delete())
						ff.deleteOnExit();

					continue;
				}

				long file_mtime = ff.lastModified();
				long file_size = ff.length();

				if (mReportListener == null)
					return true;

				upload_file_path = ff.getAbsolutePath();

				// reports the checksum of the local zip file, not the one given by the uploader
				CDumperUploadListener duph = new CDumperUploadListener()
				{
					@Override
					public void onCDumperUploadCallback(int http_code, long file_mtime, long file_size, long info_crc, String remote_crash_file_path)
					{
						if (
								mReportListener.isNeedReportToInfoc()
										&&
										!mReportListener.reportJniCrashToInfoc(file_mtime, file_size, datas_checksum, remote_crash_file_path)
								)
						{
							return;
						}

					}
				};

				// Upload takes precedence; the callback handed over reports to Infoc when the
				// listener asks for it, using the mtime, size and remote path the uploader passes
				// back.
				if (mReportListener.isNeedUploadDumpFile())
				{
					if (!mReportListener.uploadJniCrashFile(upload_file_path, file_mtime, file_size, datas_checksum, duph))
					{
						return false;
					}
				}
				else if (mReportListener.isNeedReportToInfoc())
				{
					// In the report-only branch the remote path is empty, and the zip is deleted
					// only after the report is accepted.
					if (!mReportListener.reportJniCrashToInfoc(file_mtime, file_size, datas_checksum, ""))
					{
						return false;
					}
					else
					{
						ff.delete();
					}
				}
			}
		}

		return true;
	}

	/**
	 * Does nothing for a null listener or when DebugFlags.enabled is off. The task runs
	 * reportDumpFile on the main thread, and after a false result it schedules itself again with
	 * the wait doubled, capped at 5 minutes: 10 s, 20 s, 40 s, 80 s, 160 s, then 300 s each time
	 * after. A wait_time of 0 stays 0 on every retry.
	 */
	public static void report(long wait_time, final CDumperReportListener report_liser)
	{
		if (
				report_liser == null
				)
		{
			return;
		}

		if (!DebugFlags.enabled)
		{
			CommonStrings.startBuilder("NO REPORT PID ").append(Process.myPid()).toString();
			return;
		}

		CommonStrings.startBuilder("START REPORT PID ").append(Process.myPid()).toString();

		Handler mHandlerForReport = new Handler(Looper.getMainLooper());

		final long WAIT_TIME = wait_time;
		final long MAX_WAIT_TIME = 5 * 60 * 1000;

		Runnable taskReport = new Runnable()
		{
			@Override
			public void run()
			{
				boolean report_over = true;

				if (mDumpPath != null && !mDumpPath.isEmpty())
					report_over = reportDumpFile();

				if (report_over == false)
				{
					if (WAIT_TIME * 2 > MAX_WAIT_TIME)
						report(MAX_WAIT_TIME, report_liser);
					else
						report(WAIT_TIME * 2, report_liser);
				}
			}
		};

		// Assigned before the post so the task and its callbacks see it; a later call replaces it
		// for every pending task.
		mReportListener = report_liser;

		mHandlerForReport.postDelayed(taskReport, WAIT_TIME);
	}

	/**
	 * Creates the numeric dump subdirectory under mDumpPath and returns the native install result.
	 */
	public static int install()
	{
		String dump_path = mDumpPath + "/" + "43920413";
		File dp = new File(dump_path);

		if (!dp.exists())
			dp.mkdirs();

		return install(dump_path, null);
	}

	/**
	 * If loading fails, the error is only printed, and every later call to a native method throws
	 * UnsatisfiedLinkError.
	 */
	static
	{
		try
		{
			System.loadLibrary("cdumper");
		}
		catch (UnsatisfiedLinkError e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
