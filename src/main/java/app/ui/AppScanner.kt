/*
 * Turns the package manager's view of the device into a list of AppInfo records. scanApps collects
 * from two sources: first every installed package, then any package with a launcher activity that
 * the first pass did not already yield. A LinkedHashMap keyed by package name keeps each package
 * once, in first-seen order. Every package goes through buildAppInfo, which drops pure system apps
 * and fills label, icon, version, APK path and size. Each failing step is logged and skipped,
 * while CancellationException is always rethrown; formatSize renders a byte count for display.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import app.ui2.nullToEmpty
import com.lormevio.qygf.bean.upload.AppInfo
import java.io.File
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.concurrent.CancellationException
import kotlin.math.log10
import kotlin.math.pow

object AppScanner {
    /**
     * If either query fails as a whole, that source just contributes nothing; a single bad package
     * is skipped without stopping the scan.
     */
    fun scanApps(context: Context): List<AppInfo> {
        val pm = context.packageManager
        // putIfAbsent on this map means the first AppInfo built for a package name wins and later
        // duplicates are ignored.
        val ordered = LinkedHashMap<String, AppInfo>()

        val installed = try {
            pm.getInstalledPackages(0)
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the generic catch so that a cancelled coroutine is
            // not treated as a scan failure and ignored.
            throw e
        } catch (e: Exception) {
            Logger.log("uploadFile scan installedPackages: ${e.javaClass.simpleName}")
            null
        }
        // A failed query gives null here, which orEmpty turns into an empty loop.
        for (packageInfo in installed.orEmpty()) {
            val appInfo = try {
                buildAppInfo(packageInfo, pm)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.log("uploadFile scan installedApp: ${e.javaClass.simpleName}")
                null
            }
            // Null covers both filtered packages (pure system app, no applicationInfo, blank name)
            // and packages whose build threw.
            if (appInfo == null) continue
            ordered.putIfAbsent(appInfo.packageName, appInfo)
        }

        val launcherIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val launcherPackages = try {
            pm.queryIntentActivities(launcherIntent, 0)
                .mapNotNull { it.activityInfo?.packageName }
                .distinct()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.log("uploadFile scan launcherActivities: ${e.javaClass.simpleName}")
            null
        }
        for (packageName in launcherPackages.orEmpty()) {
            // Packages already collected are skipped before calling getPackageInfo, so each
            // package is built at most once.
            if (!ordered.containsKey(packageName)) {
                val appInfo = try {
                    // A package that has vanished makes getPackageInfo throw
                    // NameNotFoundException, which the catch below logs and skips.
                    val packageInfo = pm.getPackageInfo(packageName, 0)
                    buildAppInfo(packageInfo, pm)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Logger.log("uploadFile scan launcherApp: ${e.javaClass.simpleName}")
                    null
                }
                if (appInfo == null) continue
                ordered.putIfAbsent(appInfo.packageName, appInfo)
            }
        }

        return ordered.values.toList()
    }

    fun buildAppInfo(packageInfo: PackageInfo, pm: PackageManager): AppInfo? {
        // Returns null instead of a partial record when the package has no applicationInfo, is a
        // non-updated system app, or has a blank name.
        val applicationInfo: ApplicationInfo = packageInfo.applicationInfo ?: return null
        val isSystemApp = applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
        val isUpdatedSystemApp = applicationInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0
        // A preinstalled app is dropped unless it has been updated; an app with both FLAG_SYSTEM
        // and FLAG_UPDATED_SYSTEM_APP set is kept.
        if (isSystemApp && !isUpdatedSystemApp) return null
        if (packageInfo.packageName.isNullOrBlank()) return null

        return AppInfo().apply {
            packageName = packageInfo.packageName
            val packageLabel = try {
                applicationInfo.loadLabel(pm).toString()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.log("uploadFile scan appLabel: ${e.javaClass.simpleName}")
                null
            }?.takeIf { it.isNotBlank() }
            apkName = packageLabel ?: packageInfo.packageName
            var icon: Drawable? = try {
                applicationInfo.loadIcon(pm)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.log("uploadFile scan appIcon: ${e.javaClass.simpleName}")
                null
            }
            // The default activity icon is tried only when loadIcon failed; if it also fails,
            // apkIcon stays null.
            if (icon == null) {
                icon = try {
                    pm.defaultActivityIcon
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Logger.log("uploadFile scan defaultIcon: ${e.javaClass.simpleName}")
                    null
                }
            }
            apkIcon = icon
            versionName = packageInfo.versionName.nullToEmpty()
            // getLongVersionCode folds in the major version part on newer platforms, so the value
            // can exceed the Int range and is kept as a string.
            versionCode = PackageInfoCompat.getLongVersionCode(packageInfo).toString()
            // On Q and later sourceDir is preferred, on older versions publicSourceDir; either way
            // the other path is the fallback.
            val sourceDir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                applicationInfo.sourceDir ?: applicationInfo.publicSourceDir
            } else {
                applicationInfo.publicSourceDir ?: applicationInfo.sourceDir
            }
            // With no path at all, apkPath is empty and apkSize is 0.
            val apkFilePath = sourceDir.orEmpty()
            apkPath = apkFilePath
            apkSize = if (apkFilePath.isNotEmpty()) {
                val fileSize = try {
                    // File.length returns 0 for a missing file rather than throwing, so a size of
                    // 0 can also mean the path did not exist.
                    File(apkFilePath).length()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Logger.log("uploadFile scan apkSize: ${e.javaClass.simpleName}")
                    null
                }
                fileSize ?: 0L
            } else {
                0L
            }
        }
    }

    /**
     * digitGroups picks the 1024-based unit. For example, 1536 gives 1536 / 1024 = 1.5, shown as
     * "1.50 KB", and FLOOR makes 1535 show as "1.49 KB" instead of rounding up.
     */
    fun formatSize(bytes: Long): String {
        // Zero and negative counts both give "0 B", which also keeps log10 away from non-positive
        // input.
        if (bytes <= 0) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val digitGroups = (log10(bytes.toDouble()) / log10(1024.0)).toInt()
        val formatter = DecimalFormat("#,##0.00").apply {
            roundingMode = RoundingMode.FLOOR
        }
        return "${formatter.format(bytes / 1024.0.pow(digitGroups))} ${units[digitGroups]}"
    }
}
