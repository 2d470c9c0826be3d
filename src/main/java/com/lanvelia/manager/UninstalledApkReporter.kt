/*
 * Looks in three fixed storage directories for files ending in .apk and reads each archive's
 * package info through PackageManager. It keeps only the archives whose package is not installed,
 * then sends one statistics event whose payload is a JSON array with one entry per directory. The
 * directory list is built once when the single lazily created instance is constructed, so each
 * call to reportUninstalledApks rescans the same paths.
 */
package com.lanvelia.manager

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import com.lanvelia.global.AppProvider
import com.lanvelia.global.util.PackageUtil
import com.lanvelia.stat.StatEvent
import com.lanvelia.stat.StatReporter
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.Locale
import java.util.Vector

class UninstalledApkReporter private constructor(
        private val context: Context
    ) {

        /**
         * Filled only in init, and its order sets the order of the per-directory entries in the
         * reported array.
         */
        private val scanPaths = ArrayList<String>()

        init {
            scanPaths.add(Environment.getExternalStorageDirectory().toString() + "/windir/" + context.packageName)
            scanPaths.add("${context.getExternalFilesDir(null)}/Download")
            scanPaths.add("${context.externalCacheDir}/com_qq_e_download/apk")
        }

        fun reportUninstalledApks() {
            val array = JSONArray()
            for (path in scanPaths) {
                val jsonPath = JSONObject()
                jsonPath.put("path", path)
                val apkList = listApkFiles(path)
                val apkSubArray = JSONArray()
                apkList.forEach {
                    val packageManager: PackageManager = context.packageManager
                    val filePath = String.format("%s/%s", path, it)
                    // Files that cannot be parsed as a package archive give null here and are
                    // skipped.
                    val packageInfo = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES)
                    if (packageInfo != null && !PackageUtil.isAppInstalled(context, packageInfo.packageName)) {
                        val jsonApkInfo = JSONObject()
                        jsonApkInfo.put("appName", packageInfo.applicationInfo.loadLabel(packageManager))
                        jsonApkInfo.put("packageName", packageInfo.packageName)
                        apkSubArray.put(jsonApkInfo)
                    }
                }
                // Counts only uninstalled packages, not files found: three .apk files with one
                // already installed give size 2.
                jsonPath.put("size", apkSubArray.length())
                jsonPath.putOpt("info", apkSubArray)
                array.put(jsonPath)
            }
            StatReporter.getInstance().onEvent("未安装的安装包内容", "", StatEvent("event_info", array.toString()))
        }

        private fun listApkFiles(path: String): Vector<String> {
            val apkFiles = Vector<String>()
            // listFiles returns null for a missing path or a non-directory, so the safe call
            // leaves the list empty and that directory is still reported, with size 0 and an empty
            // info array.
            File(path).listFiles()?.forEach { file ->
                if (!file.isDirectory) {
                    val currentName = file.name
                    // The trimmed, lowercased copy is used only for the suffix test, so "Game.APK
                    // " matches while the untouched name is kept to build the file path.
                    val name = currentName.trim { it <= ' ' }.lowercase(Locale.getDefault())
                    if (name.endsWith(".apk")) {
                        apkFiles.add(currentName)
                    }
                }
            }
            return apkFiles
        }

        companion object {
            /**
             * The synchronized lazy builds the instance once, on first access from any thread, and
             * passes the application context rather than an activity.
             */
            val instance: UninstalledApkReporter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                val ctx: Application = AppProvider.get()
                UninstalledApkReporter(
                    ctx.applicationContext
                )
            }
        }
    }
