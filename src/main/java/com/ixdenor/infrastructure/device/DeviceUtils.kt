/*
 * Answers device questions from android.os.Build fields, system properties and application
 * resources, caching results in object fields for the life of the process. getDeviceId hashes
 * Build field lengths and the serial into a UUID. The ROM checks built on check share detectRom,
 * which probes properties through getProp once and caches the outcome in sName and sVersion.
 */
package com.ixdenor.infrastructure.device

import android.content.Context
import android.content.res.Resources
import android.os.Build
import com.ixdenor.infrastructure.base.ModuleCommon
import com.ixdenor.infrastructure.logging.InfrastructureLogger
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.UUID

object DeviceUtils {
    private var TAG = "DeviceUtils";
    private var deviceId : String? = null;
    private var channel : String = "";

    private val SUPPORTED_LANGUAGES: Array<String> = arrayOf("zh", "en");

    /**
     * Returns the cached id unless it is null or blank; otherwise builds and stores it, and the
     * same Build values and serial give the same id.
     */
    fun getDeviceId(): String? {
        val currentId: String? = deviceId;
        if ((currentId.isNullOrBlank()) == false) {
            return deviceId;
        }

        // We don't have a deviceId yet. Build one from the Build fields and the serial
        val buildParam: StringBuilder = StringBuilder();
        // A fixed "35" plus the last digit of the length of each of 13 Build strings, 15
        // characters in all; a BOARD of length 12 contributes 2.
        buildParam.append("35").append(Build.BOARD.length % 10)
                .append(Build.BRAND.length % 10)
                .append(Build.CPU_ABI.length % 10)
                .append(Build.DEVICE.length % 10)
                .append(Build.DISPLAY.length % 10)
                .append(Build.HOST.length % 10)
                .append(Build.ID.length % 10)
                .append(Build.MANUFACTURER.length % 10)
                .append(Build.MODEL.length % 10)
                .append(Build.PRODUCT.length % 10)
                .append(Build.TAGS.length % 10)
                .append(Build.TYPE.length % 10)
                .append(Build.USER.length % 10);

        var serialString: String? = null;
        var errorSerial: Boolean = false;
        // SERIAL is read by reflection; any exception switches to the fallback "serial".
        try {
            serialString = Build::class.java.getField("SERIAL").get(null).toString();
        } catch (e: Exception) {
            errorSerial = true;
        }
        if (errorSerial) {
            serialString = "serial";
        }

        // Each 32-bit String hash is sign-extended to a Long, so a negative hash fills the upper
        // half of its 64 bits with ones; the Build digits form the high bits and the serial the
        // low bits.
        deviceId = UUID(buildParam.toString().hashCode().toLong(), serialString!!.hashCode().toLong())
                .toString();
        return deviceId;
    }

    /**
     * While channel is empty, each call delegates to OpenUdid.getChannel.
     */
    fun getChannel(context: Context): String {
        if (channel.isEmpty()) {
            return OpenUdid.getChannel(context)
        }
        return channel;
    }

    /**
     * The full locale string is checked first, so zh_CN gives zh; otherwise the language code is
     * matched case-insensitively, so zh_TW also gives zh and fr_FR falls back to en.
     */
    fun getAppLanguage() : String {
        val resources : Resources = ModuleCommon.application.getResources();
        val language : String = resources.getConfiguration().locale.getLanguage();
        val resLangs = resources.getConfiguration().locale.toString();
        if (resLangs.contains("zh_CN")) {
            return "zh";
        }
        for (target in SUPPORTED_LANGUAGES) {
            if (target.equals(language, true)) {
                return target;
            }
        }
        return "en";
    }

    @JvmStatic
    fun isHuawei() : Boolean {
        // Lowercase prefix match on brand or manufacturer; any Throwable yields false.
        try {
            val brand : String? = Build.BRAND;
            if (brand != null && !brand.isEmpty() && brand.lowercase().startsWith("huawei")) {
                return true;
            }
            val manufacturer : String? = Build.MANUFACTURER;
            if (manufacturer != null && !manufacturer.isEmpty() && manufacturer.lowercase().startsWith("huawei")) {
                return true;
            }
        } catch (ignored : Throwable) {}
        return false;
    }

    @JvmStatic
    fun isOnePlus6() : Boolean {
        val product : String? = Build.PRODUCT;
        // A null PRODUCT gives false; the match is exact and case-sensitive.
        return (product.equals("OnePlus6"));
    }

    private val ROM_MIUI = "MIUI";
    private val ROM_EMUI = "EMUI";
    private val ROM_OPPO = "OPPO";
    private val ROM_VIVO = "VIVO";
    private val ROM_SMARTISAN = "SMARTISAN";
    private val ROM_QIKU = "QIKU";
    private val ROM_FLYME = "FLYME";

    private var sName: String? = null;
    private var sVersion: String? = null;

    /**
     * Runs once and caches in sName, since each probe starts a getprop process. The first
     * non-empty property in the fixed order wins; failing all, a DISPLAY containing ROM_FLYME
     * keeps DISPLAY as sVersion, else sVersion becomes unknown and the name is the uppercased
     * manufacturer, so the result is never null afterwards.
     */
    private fun detectRom() : String? {
        if (sName == null) {
            val name : String;
            if (!getProp(KEY_VERSION_MIUI).isNullOrEmpty()) {
                name = ROM_MIUI;
            } else if (!getProp(KEY_VERSION_EMUI).isNullOrEmpty()) {
                name = ROM_EMUI;
            } else if (!getProp(KEY_VERSION_OPPO).isNullOrEmpty()) {
                name = ROM_OPPO;
            } else if (!getProp(KEY_VERSION_VIVO).isNullOrEmpty()) {
                name = ROM_VIVO;
            } else if (!getProp(KEY_VERSION_SMARTISAN).isNullOrEmpty()) {
                name = ROM_SMARTISAN;
            } else {
                sVersion = Build.DISPLAY;
                if (sVersion!!.uppercase().contains(ROM_FLYME)) {
                    name = ROM_FLYME;
                } else {
                    sVersion = "unknown";
                    name = Build.MANUFACTURER.uppercase();
                }
            }
            sName = name;
        }
        return sName;
    }

    private fun check(rom: String): Boolean {
        return detectRom() == rom;
    }

    @JvmStatic
    fun isEmui() : Boolean {
        return check(ROM_EMUI);
    }

    @JvmStatic
    fun isLenovo() : Boolean {
        return ("lenovo".equals(Build.BRAND, true)) || ("lenovo".equals(Build.MANUFACTURER, true));
    }

    @JvmStatic
    fun isMiui() : Boolean {
        return check(ROM_MIUI);
    }

    @JvmStatic
    fun isVivo() : Boolean {
        return check(ROM_VIVO);
    }

    @JvmStatic
    fun isOppo() : Boolean {
        return check(ROM_OPPO);
    }

    @JvmStatic
    fun isFlyme() : Boolean {
        return check(ROM_FLYME);
    }

    @JvmStatic
    fun is360() : Boolean {
        // Property probes never yield ROM_QIKU, so both operands match only through the fallback:
        // an uppercased manufacturer equal to QIKU or 360.
        return (check(ROM_QIKU) || check("360"));
    }

    @JvmStatic
    fun isSmartisan() : Boolean {
        return check(ROM_SMARTISAN);
    }

    @JvmStatic
    fun getName(): String? {
        if (detectRom() == null) {
            // get it lazily
            check("");
        }
        return detectRom();
    }

    /**
     * check("") runs detectRom for its side effect; sVersion is assigned only in the DISPLAY
     * branch of detectRom.
     */
    fun getVersion(): String? {
        if (sVersion == null) {
            // get it lazily
            check("");
        }
        return sVersion;
    }

    // Get the value of a system property
    private fun getProp(name: String): String? {
        val line: String?;
        var input: BufferedReader? = null;
        var p: Process? = null;
        try {
            // Only the first output line is kept; detectRom treats an empty or null line as an
            // unset property.
            p = Runtime.getRuntime().exec("getprop " + name);
            input = BufferedReader(InputStreamReader(p!!.inputStream), 1024);
            line = input!!.readLine();
            input!!.close();
        } catch (ex: IOException) {
            // An IOException is logged and reported as null; the finally block still closes the
            // reader and destroys the process.
            InfrastructureLogger.e(TAG, "Unable to read prop " + name, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input!!.close();
                } catch (e: IOException) {
                    e.printStackTrace();
                }
            }
            p?.destroy();
        }
        return line;
    }

    private val KEY_VERSION_MIUI = "ro.miui.ui.version.name";
    private val KEY_VERSION_EMUI = "ro.build.version.emui";
    private val KEY_VERSION_OPPO = "ro.build.version.opporom";
    private val KEY_VERSION_VIVO = "ro.vivo.os.version";
    private val KEY_VERSION_SMARTISAN = "ro.smartisan.version";
}
