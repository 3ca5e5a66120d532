/*
 * Checks the device facts DeviceUtils reports: an id kept on external storage, SoC and CPU details
 * from properties, /proc and /sys, memory size, build identity, battery state and shell output.
 * Most expected values are read from the same host sources the code reads, so the tests hold on
 * whatever machine runs them. The property source is a file named by the GETPROP_FILE environment
 * variable, which one test rewrites and then deletes to steer the results between properties and
 * cpuinfo.
 */
package com.brarotra.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;

import com.brarotra.SUNewUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    /**
     * With GETPROP_FILE unset, Paths.get receives null and the class fails to load, so the suite
     * needs that variable set.
     */
    private static final Path PROPS = Paths.get(System.getenv("GETPROP_FILE"));

    private static SUNewUnityPlayerActivity launch() {
        return Robolectric.buildActivity(SUNewUnityPlayerActivity.class).setup().get();
    }

    @Test
    public void deviceIdIsStoredOnExternalStorage() throws Exception {
        SUNewUnityPlayerActivity activity = launch();
        // Without WRITE_EXTERNAL_STORAGE granted, GetDeviceID returns null.
        assertNull(DeviceUtils.GetDeviceID());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once granted, the id is 36 characters long and is written unchanged to .brarotra/dvid
        // under external storage, and a second call returns the same value.
        String id = DeviceUtils.GetDeviceID();
        File stored = new File(Environment.getExternalStorageDirectory(), ".brarotra/dvid");
        assertEquals(36, id.length());
        assertEquals(id, new String(Files.readAllBytes(stored.toPath())));
        assertEquals(id, DeviceUtils.GetDeviceID());

        // With UnityPlayer.currentActivity cleared, GetDeviceID returns null even though the
        // stored file exists.
        UnityPlayer.currentActivity = null;
        assertNull(DeviceUtils.GetDeviceID());
    }

    @Test
    public void socNameComesFromPropertiesElseCpuinfo() throws Exception {
        // Manufacturer and model are joined with "&", so QTI and SM8550 give "QTI&SM8550", and a
        // missing manufacturer leaves a leading "&".
        Files.write(PROPS, "ro.soc.manufacturer=QTI\nro.soc.model=SM8550\n".getBytes());
        assertEquals("QTI&SM8550", DeviceUtils.GetCPUName());
        Files.write(PROPS, "ro.soc.model=SM8550\n".getBytes());
        assertEquals("&SM8550", DeviceUtils.GetSocNameByProp());

        // With no property file, GetSocNameByProp gives "" and GetCPUName falls back to the first
        // /proc/cpuinfo line containing "hardware" in any case, joined by "&" to Build.HARDWARE.
        Files.deleteIfExists(PROPS);
        assertEquals("", DeviceUtils.GetSocNameByProp());
        String hardware = Files.readAllLines(Paths.get("/proc/cpuinfo")).stream()
                .filter(line -> line.toLowerCase().contains("hardware")).findFirst().orElse("");
        assertEquals(hardware + "&" + Build.HARDWARE, DeviceUtils.GetCPUName());
        assertEquals(DeviceUtils.GetCPU(), DeviceUtils.GetSOCName());
    }

    @Test
    public void cpuFrequencyIsTheHighestOfAllCores() {
        int cores = Runtime.getRuntime().availableProcessors();
        // The expected value is the highest cpuinfo_max_freq across all cores, where a file that
        // can't be read or parsed counts as 1600000.
        int expected = IntStream.range(0, cores).map(i -> {
            try {
                return Integer.parseInt(new String(Files.readAllBytes(Paths.get(
                        "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq"))).trim());
            } catch (Exception e) {
                return 1600000;
            }
        }).max().getAsInt();
        assertEquals(expected, DeviceUtils.GetMaxCpuFreq());
        assertEquals(cores, DeviceUtils.GetCpuCores());
    }

    @Test
    public void memoryTotalIsTheMemTotalNumber() throws Exception {
        String line = Files.readAllLines(Paths.get("/proc/meminfo")).stream()
                .filter(l -> l.startsWith("MemTotal")).findFirst().get();
        // The expected value is the MemTotal line with every non-digit removed, so "MemTotal:
        // 16318624 kB" gives "16318624".
        assertEquals(line.replaceAll("\\D", ""), DeviceUtils.GetMemoryTotal());
    }

    @Test
    public void identityComesFromBuildAndLocale() {
        // The country comes from the default locale, so setting France gives "FR".
        Locale.setDefault(Locale.FRANCE);
        assertEquals("FR", DeviceUtils.GetCountry());
        assertEquals("Android" + Build.VERSION.RELEASE, DeviceUtils.GetVersion());
        assertEquals(Build.BRAND + Build.MANUFACTURER + Build.DEVICE + Build.MODEL + Build.PRODUCT,
                DeviceUtils.GetBrand() + DeviceUtils.GetManufacturer() + DeviceUtils.GetDivice()
                        + DeviceUtils.GetModel() + DeviceUtils.GetProduct());
    }

    @Test
    public void batteryStateReadsTheStickyBroadcast() {
        // With no current activity the battery string is empty.
        UnityPlayer.currentActivity = null;
        assertEquals("", new DeviceUtils().MonitorBatteryState());

        SUNewUnityPlayerActivity activity = launch();
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3850).putExtra(BatteryManager.EXTRA_TEMPERATURE, 281));
        // Level, scale, status, health, voltage and temperature are joined with commas and taken
        // raw from the sticky broadcast; charging and good are both the constant 2.
        assertEquals("57,100,2,2,3850,281", new DeviceUtils().MonitorBatteryState());
    }

    @Test
    public void commandOutputEndsEachLineWithANewline() throws Exception {
        // printf prints a and b on two lines with no final newline, yet the result ends with one,
        // so each line read must get a newline appended.
        assertEquals("a\nb\n", DeviceUtils.execCommand("printf a\\nb"));
    }
}
