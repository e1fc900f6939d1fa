/*
 * Three stateless helpers: a size formatter using 1024-based units, an extension extractor that
 * cuts at the last dot, and an MD5 checksum of a file's bytes returned as lowercase hex.
 */
package org.zalnelio.tv.utils

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object FileUtils {
    /**
     * Picks the largest unit the size has reached and prints two decimals in the default locale,
     * so 1536 gives 1536/1024 = "1.50 KB" and 1023 stays "1023 B".
     */
    fun convertFileSize(fileSizeInBytes: Long): String {
        return when {
            fileSizeInBytes < 1024 -> {
                "$fileSizeInBytes B"
            }
            fileSizeInBytes < 1024 * 1024 -> {
                val fileSizeInKB = fileSizeInBytes.toDouble() / 1024
                "%.2f KB".format(fileSizeInKB)
            }
            fileSizeInBytes < 1024 * 1024 * 1024 -> {
                val fileSizeInMB = fileSizeInBytes.toDouble() / (1024 * 1024)
                "%.2f MB".format(fileSizeInMB)
            }
            else -> {
                val fileSizeInGB = fileSizeInBytes.toDouble() / (1024 * 1024 * 1024)
                "%.2f GB".format(fileSizeInGB)
            }
        }
    }

    //获取扩展名
    fun getFileExtension(fileName: String): String {
        // With no dot, lastIndexOf gives -1 and the whole name is returned; "a.tar.gz" gives "gz".
        return fileName.substring(fileName.lastIndexOf(".") + 1)
    }

    /**
     * 将文件生成MD5
     *
     * @param file
     * @return
     */
    fun file2MD5(file: File): String {
        return try {
            val buffer = ByteArray(8192)       //创建byte数组用于存放文件字节数组
            var len: Int
            val digester = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { fis ->          //获取文件输入字节流
                while (fis.read(buffer).also { len = it } != -1) {      //循环读取文件里的字节
                    digester.update(buffer, 0, len)           //加密字节
                }
            }
            val bytes = digester.digest()           //完成加密运算，并获得加密结果
            val sb = StringBuilder(bytes.size * 2)  //创建一个长度为bytes.length * 2的字符串
            for (aByte in bytes) {
                val bt = aByte.toInt() and 0xff        //获取低8位有效值
                // So each byte yields two characters: -1 becomes 255, "ff", and 10 becomes "0a",
                // making 32 characters in all.
                if (bt < 0x10) sb.append("0")  //如果小于16，那么添加一位“0”
                sb.append(Integer.toHexString(bt)) //转换为16进制字符串
            }
            sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("NoSuchAlgorithmException", e)
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException("UnsupportedEncodingException", e)
        } catch (e: IOException) {
            // A missing or unreadable file returns an empty string, so callers must treat "" as
            // failure.
            e.printStackTrace()
            ""
        }
    }


}
