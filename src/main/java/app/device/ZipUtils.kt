/*
 * Packs a directory tree into a ZIP file and extracts ZIP files into a directory. zipDirectory
 * writes through the recursive addFileToZip into a temporary file next to the source directory,
 * then renames it to the final name. unzip rejects any entry whose resolved path leaves the target
 * directory.
 */
package app.device

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

object ZipUtils {
    /**
     * 将文件添加到ZIP输出流
     */
    private fun addFileToZip(file: File, entryName: String, zipOut: ZipOutputStream) {
        // Hidden files and directories are left out, along with everything beneath a hidden
        // directory.
        if (file.isHidden) {
            return
        }
        try {
            if (file.isDirectory) {
                // Directory entries must end in "/" to be read back as directories; children are
                // named under this prefix, e.g. logs/ then logs/a.txt.
                val newEntryName = if (entryName.endsWith("/")) entryName else "$entryName/"
                zipOut.putNextEntry(ZipEntry(newEntryName))
                zipOut.closeEntry()

                // 递归处理目录内的文件和子目录
                val children = file.listFiles()
                if (children != null) {
                    for (child in children) {
                        addFileToZip(child, newEntryName + child.name, zipOut)
                    }
                }
            } else {
                FileInputStream(file).use { fis ->
                    zipOut.putNextEntry(ZipEntry(entryName))
                    val buffer = ByteArray(1024)
                    var count: Int
                    while ((fis.read(buffer).also { count = it }) >= 0) {
                        zipOut.write(buffer, 0, count)
                    }
                }
            }
        } catch (e: Exception) {
            // Errors are logged per file, so one unreadable file does not stop the rest of the
            // tree from being added.
            e.printStackTrace()
        }
    }

    /**
     * 压缩指定目录到ZIP文件
     */
    fun zipDirectory(dirPath: String, outputZipFileName: String): File? {
        val dir = File(dirPath)
        if (!dir.exists() || !dir.isDirectory) {
            return null
        }
        // Writing under a .tmp name first means the final .zip name appears only after the stream
        // is closed.
        val zipFile = File(dir.parentFile, "$outputZipFileName.zip.tmp")
        try {
            ZipOutputStream(FileOutputStream(zipFile)).use { zipOut ->
                addFileToZip(dir, dir.name, zipOut)
            }
            val finalZipFile = File(dir.parentFile, "$outputZipFileName.zip")
            // If the rename fails, the result is null and the temporary file stays where it is.
            return if (zipFile.renameTo(finalZipFile)) {
                finalZipFile
            } else {
                null
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 解压ZIP文件到目标目录
     */
    @JvmStatic
    @Throws(IOException::class)
    fun unzip(zipFile: File, destDir: File) {
        ZipInputStream(FileInputStream(zipFile)).use { zipIn ->
            var entry = zipIn.nextEntry
            while (entry != null) {
                val out = File(destDir, entry.name)
                // Appending the separator keeps a sibling such as /out-extra from passing as
                // inside /out; an entry such as ../x throws here, and entries extracted before it
                // remain.
                if (!out.canonicalPath.startsWith(destDir.canonicalPath + File.separator)) {
                    throw IOException("zip entry outside the target folder: " + entry.name)
                }
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    // Parent folders are created because a file entry may appear without its
                    // directory entries.
                    out.parentFile?.mkdirs()
                    FileOutputStream(out).use { zipIn.copyTo(it) }
                }
                entry = zipIn.nextEntry
            }
        }
    }
}
