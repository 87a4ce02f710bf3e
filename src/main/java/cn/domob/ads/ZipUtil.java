/*
 * Extracts a zip archive into a destination directory. unzip resolves the archive path through
 * ensureFile, then walks the entries in order: it rejects the whole archive at the first name with
 * a ".." segment, creates directory entries, and copies file entries to paths whose parents
 * ensureFile has made first. It returns true only when every entry was handled; a rejection, zip
 * error or I/O error returns false and leaves files already written in place.
 */
package cn.domob.ads;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtil
{
    private static LogTag log = new LogTag(ZipUtil.class.getSimpleName());

    public static boolean unzip(String zipPath, String destDir)
    {
        // zipPath must contain "/", because substring(-1) would throw before the try. For
        // "/sdcard/a/b.zip", zipName is "/b.zip", and ensureFile splits it into "" and "b.zip",
        // creates "/sdcard/a" if it is missing, and returns "/sdcard/a/b.zip".
        int slash = zipPath.lastIndexOf("/");
        String zipName = zipPath.substring(slash);
        File zip = ensureFile(zipPath.substring(0, slash), zipName);
        LogTag logTag;
        ZipFile zipFile = null;
        try
        {
            zipFile = new ZipFile(zip);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[1024];
            File dest = new File(destDir);
            if (!dest.exists())
                dest.mkdir();
            do
            {
                if (!entries.hasMoreElements())
                    break;
                ZipEntry entry = entries.nextElement();
                // Checked per entry, so a bad name partway through stops extraction after earlier
                // entries are already on disk.
                if (!isContainedName(entry.getName()))
                {
                    zipFile.close();
                    return false;
                }
                if (entry.isDirectory())
                {
                    logTag = log;
                    new StringBuilder("ze.getName() = ").append(entry.getName());
                    // destDir is joined here by plain concatenation, so it needs a trailing
                    // separator; mkdir creates only one level, so the parent must already exist.
                    String dirPath = destDir + entry.getName();
                    dirPath = new String(dirPath.getBytes("UTF-8"), "UTF-8");
                    LogTag dirLogTag = log;
                    new File(dirPath).mkdir();
                }
                else
                {
                    logTag = log;
                    new StringBuilder("ze.getName() = ").append(entry.getName());
                    // creates the parent directories of the entry
                    ensureFile(destDir, entry.getName());
                    // ensureFile is called again here only to get the target File, because the
                    // parents now exist.
                    BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(ensureFile(destDir, entry.getName())));
                    try
                    {
                        BufferedInputStream in = new BufferedInputStream(zipFile.getInputStream(entry));
                        try
                        {
                            while (true)
                            {
                                // Copies in chunks of at most 1024 bytes until read returns -1, so
                                // a 2500-byte entry takes reads of 1024, 1024 and 452.
                                int read = in.read(buffer, 0, 1024);
                                if (read == -1)
                                    break;
                                out.write(buffer, 0, read);
                            }
                        }
                        finally
                        {
                            in.close();
                        }
                    }
                    finally
                    {
                        out.close();
                    }
                }
            }
            while (true);
            zipFile.close();
            return true;
        }
        catch (ZipException e)
        {
            logTag = log;
            return false;
        }
        catch (IOException e)
        {
            logTag = log;
            return false;
        }
        finally
        {
            if (zipFile != null)
            {
                try
                {
                    zipFile.close();
                }
                catch (IOException e)
                {
                    logTag = log;
                }
            }
        }
    }

    /**
     * Splits on both "/" and "\", and only whole segments count: "a/../b" is rejected, but
     * "a..b/c" passes.
     */
    private static boolean isContainedName(String name)
    {
        for (String part : name.split("[/\\\\]"))
        {
            if (part.equals(".."))
                return false;
        }
        return true;
    }

    /**
     * Maps a "/"-separated relative path under parentPath and creates every intermediate
     * directory, but never the file itself. A name without "/" maps directly to parent/name and
     * creates nothing. For "img/icons/a.png" under "/d", it makes "/d/img/icons" and returns
     * "/d/img/icons/a.png". Backslashes are not treated as separators here.
     */
    private static File ensureFile(String parentPath, String relativePath)
    {
        int i = 0;
        String[] parts = relativePath.split("/");
        File file;
        if (parts.length < 2)
        {
            File parentDir = new File(parentPath);
            file = new File(parentDir, parts[0]);
        }
        else
        {
            file = new File(parentPath);
            if (parts.length > 1)
            {
                for (; i < parts.length - 1; i++)
                {
                    String part = parts[i];
                    try
                    {
                        part = new String(part.getBytes("UTF-8"), "UTF-8");
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        LogTag partLogTag = log;
                    }
                    file = new File(file, part);
                }
                LogTag logTag = log;
                new StringBuilder("1ret = ").append(file);
                if (!file.exists())
                    file.mkdirs();
                String fileName = parts[parts.length - 1];
                try
                {
                    fileName = new String(fileName.getBytes("UTF-8"), "UTF-8");
                    LogTag nameLogTag = log;
                }
                catch (UnsupportedEncodingException e)
                {
                    LogTag nameLogTag = log;
                }
                file = new File(file, fileName);
                LogTag resultLogTag = log;
                new StringBuilder("2ret = ").append(file);
            }
        }
        return file;
    }
}
