/*
 * Checks at runtime that every class under com.eltator.library that implements Holder has
 * registered itself in ValueHolder.registry, and throws when any has not. It first collects the
 * app's dex sources: the APK, plus the extracted secondary dex zips when the VM has no native
 * multidex support. It then lists their class names, loads the matching ones by reflection and
 * keeps those that declare Holder. Names that appear in the registry are removed, and any that
 * remain are logged and raised as a RuntimeException.
 */
package com.eltator.library.base.baseutils

import android.content.Context
import android.content.pm.ApplicationInfo
import app.util.store.AppContext
import app.log.AppLog
import app.dex.DexPaths
import app.dex.Holder
import app.dex.ValueHolder
import dalvik.system.DexFile
import java.io.File
import java.io.IOException
import java.util.regex.Pattern

/**
 * 检查所有实现了Holder的baseUtil是否都已初始化，有未初始化的则抛出异常
 */
class CheckBaseUtils{
    /**
     * Collects every class under com.eltator.library that directly implements Holder and throws if
     * any is missing from ValueHolder.registry.
     */
    object CheckBaseUtilsFun :()->Unit{
        override fun invoke() {
            val appContext: Context = AppContext.appContext
            val appInfo: ApplicationInfo = appContext.run { packageManager.getApplicationInfo(packageName, 0) }
            val sourceApk = File(appInfo.sourceDir)
            val paths = ArrayList<String>()
            paths.add(appInfo.sourceDir)
            // 第一次构建不在第一次加载的dex中，遍历扫描dex文件路径并保存。
            val extractedFilePrefix = sourceApk.name + ".classes"
            var isYunOS = false
            try {
                val vm_version = System.getProperty("ro.yunos.version")
                val vm_name = System.getProperty("java.vm.name")
                // isYunOS is true when java.vm.name contains "lemur" or ro.yunos.version is
                // non-blank after trimming; any exception leaves it false.
                isYunOS = if (vm_name != null && vm_name.toLowerCase().contains("lemur")) {
                    true
                } else {
                    vm_version != null && vm_version.trim { it <= ' ' }.isNotEmpty()
                }
            } catch (ignore: Exception) {
            }


            // For example, java.vm.version "2.1.0" parses to major 2, minor 1, giving true, while
            // "1.6.0" gives false. A missing version, a non-matching string or any exception all
            // give false.
            val isVMMultidexCapable = try {
                if (isYunOS) {
                    // If the sdk property is absent, Integer.valueOf throws, and the outer catch
                    // turns that into false.
                    Integer.valueOf(System.getProperty("ro.build.version.sdk"))!! >= 21
                } else {
                    var result = false
                    val version = System.getProperty("java.vm.version")
                    if (version != null) {
                        val matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(version)
                        if (matcher.matches()) {
                            try {
                                val major = Integer.parseInt(matcher.group(1))
                                val minor = Integer.parseInt(matcher.group(2))
                                result = major > 2 || major == 2 && minor >= 1
                            } catch (ignore: NumberFormatException) {
                                // ignore
                            }

                        }
                    }
                    result
                }
            } catch (ignore: Exception) {
                false
            }


            // The dex count comes from the "multidex.version" preferences. The default of 1 makes
            // the loop below run zero times, so only the APK is scanned.
            if (!isVMMultidexCapable) {
                // Read number of dex files from the MultiDex meta-data.
                val sp = appContext.getSharedPreferences(
                    "multidex.version",
                    Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS
                )
                val totalDexNumber = sp.getInt("dex.number", 1)
                val sourceDirectory = File(appInfo.dataDir, DexPaths.secondaryDexDir)

                // Start extraction at 2.
                var secondaryNumber = 2

                // With dex.number 3, this checks classes2.zip and classes3.zip. Any missing file
                // throws IOException and aborts the whole check.
                while (secondaryNumber <= totalDexNumber) {
                    // Check for each dex file needed.
                    val fileName = extractedFilePrefix + secondaryNumber + ".zip"

                    val extractedFile = File(sourceDirectory, fileName)
                    if (!extractedFile.isFile) {
                        throw IOException("Missing extracted secondary dex file '" + extractedFile.path + "'")
                    }
                    paths.add(extractedFile.absolutePath)
                    secondaryNumber++
                }
            }


            val allLibs = ArrayList<String>()
            for (path in paths) {
                // Extracted zips go through DexFile.loadDex with the optimized output at path +
                // ".tmp"; the APK is opened directly. The finally block closes each one.
                val zip = if (path.endsWith(".zip")) {
                    DexFile.loadDex(path, "$path.tmp", 0)
                } else {
                    DexFile(path)
                }
                try {
                    val entries = zip.entries()
                    while (entries.hasMoreElements()) {
                        val entry = entries.nextElement()
                        // This is a substring test, so it matches any class name that contains the
                        // text anywhere, not only as a prefix.
                        if(entry.contains("com.eltator.library")){
                            allLibs.add(entry)
                        }
                    }
                } finally {
                    zip.close()
                }
            }

            val targetUtil = mutableSetOf<String>()

            allLibs.forEach {
                if(it.isBlank()){
                    return@forEach
                }
                var type: Class<*>? = null
                try {
                    // A class that fails to load is logged and skipped, because type stays null.
                    type = Class.forName(it)
                } catch (t: Throwable) {
                    AppLog.infoAll("BaseUtilDebug",t.toString())
                }
                val interfaces = type?.interfaces
                if (type != null && interfaces != null) {
                    // getInterfaces returns only the interfaces this class declares itself, so a
                    // class that gets Holder through a superclass or a sub-interface is not
                    // collected.
                    if (interfaces.contains(Holder::class.java)) {
                        //伴生类
                        targetUtil.add(it.removeSuffix("\$Companion"))
                    }
                }
            }


            //移除一下Holder的类自己
            targetUtil.remove(ValueHolder::class.java.canonicalName)

            // Iterating while holding the registry's monitor keeps this loop from interleaving
            // with other code that synchronizes on the same object.
            synchronized(ValueHolder.registry) {
                ValueHolder.registry.forEach(){
                    targetUtil.remove(it)
                }
            }

            if(targetUtil.isEmpty()){
                AppLog.infoAll("BaseUtilDebug","所有baseUtil初始化完毕")
                return
            }else{
                // Each unregistered class name goes on its own line, so the thrown message lists
                // every missing util.
                val errMsg = StringBuilder("没有初始化的baseUtil"+"\n")
                for (util in targetUtil) {
                    errMsg.append(util)
                    errMsg.append("\n")
                }

                AppLog.debug("BaseUtilDebug",errMsg.toString())
                throw RuntimeException(errMsg.toString())
            }

        }
    }

}
