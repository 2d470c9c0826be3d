/*
 * Builds placeholder package files in the folders the reporter scans and registers archive info
 * for some of them in the shadow package manager. It installs one of those packages, runs a single
 * report and parses the JSON array logged under the StatReporter tag.
 */
package com.lanvelia.manager

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UninstalledApkReporterTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes a placeholder file. Given a package name, it also registers archive info labelled
     * with the package name plus " app", so the shadow package manager parses the file as an
     * archive. Without one, the file stays unparsable.
     */
    private fun apk(dir: File, name: String, pkg: String?): File {
        dir.mkdirs()
        val file = File(dir, name).apply { writeText("apk") }
        if (pkg != null) {
            val info = PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = "$pkg app" }
            }
            shadowOf(app.packageManager).setPackageArchiveInfo(file.path, info)
        }
        return file
    }

    @Test
    fun reportsPerFolderTheApksWhosePackageIsNotInstalled() {
        // The three scanned folders, in the order the report lists them: windir on external
        // storage, Download under external files, and an apk folder under the external cache.
        val windir = File(Environment.getExternalStorageDirectory(), "windir/${app.packageName}")
        val download = File(app.getExternalFilesDir(null), "Download")
        val qq = File(app.externalCacheDir, "com_qq_e_download/apk")
        // The upper-case extension and trailing space must still count as a package file, so the
        // reporter's name check accepts both.
        apk(windir, "Game.APK ", "com.example.game")
        apk(windir, "installed.apk", "com.example.installed")
        // Has archive info but no apk name, so it shows the filter goes by file name.
        apk(windir, "notes.txt", "com.example.notes")
        apk(windir, "broken.apk", null)
        // A directory with an apk name must be skipped.
        File(windir, "sub.apk").mkdirs()
        apk(download, "tool.apk", "com.example.tool")
        // Installing only the package name is enough for the reporter to treat installed.apk as
        // installed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.installed" })

        UninstalledApkReporter.instance.reportUninstalledApks()

        val log = ShadowLog.getLogsForTag("StatReporter").single { it.msg.startsWith("未安装的安装包内容") }.msg
        val folders = JSONArray(log.substringAfter("event_info="))
        // Three entries, including the cache folder that got no files: a folder with nothing to
        // report still appears, with size 0.
        assertEquals(3, folders.length())
        assertEquals(windir.path, folders.getJSONObject(0).getString("path"))
        // Only "Game.APK ": the installed package, the non-apk file, the unparsable archive and the
        // folder are left out.
        assertEquals(1, folders.getJSONObject(0).getInt("size"))
        val game = folders.getJSONObject(0).getJSONArray("info").getJSONObject(0)
        assertEquals("com.example.game", game.getString("packageName"))
        assertEquals("com.example.game app", game.getString("appName"))
        // tool.apk sits in the second entry, so each folder is reported on its own.
        assertEquals("com.example.tool", folders.getJSONObject(1).getJSONArray("info").getJSONObject(0).getString("packageName"))
        assertEquals(qq.path, folders.getJSONObject(2).getString("path"))
        assertEquals(0, folders.getJSONObject(2).getInt("size"))
    }
}
