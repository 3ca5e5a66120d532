/*
 * Static helpers that give Unity facts about the device as strings or ints: build fields, country,
 * CPU name, highest core frequency, total memory, battery state and a lasting device id. The CPU
 * name first tries system properties through execCommand and falls back to the hardware line of
 * /proc/cpuinfo. The device id is a random UUID kept in a hidden folder on external storage, so it
 * survives reinstalls while the file stays. Most helpers catch their own exceptions and return "",
 * null or a default value, while execCommand throws IOException to its caller.
 */
package com.brarotra.device;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtils {
	
	/**
	 * 当前设备唯一标识符的key
	 */
	private static final String DeviceIdFileName = "dvid";
	
/**
 * 执行linux命令
 */
	public static String execCommand(String command) throws IOException{
		// start the command
		Process p = Runtime.getRuntime().exec(command);
		// return the output from the command
		BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
		// Only standard output is read, and each line gets a trailing newline, so callers trim the
		// result.
		StringBuilder output = new StringBuilder();
		String info;
		while ((info = stdInput.readLine()) != null) {
			output.append(info).append("\n");
		}
		stdInput.close();
		// The process is destroyed only after its output reaches end of stream.
		p.destroy();
		return output.toString();
	}


	public static String GetCountry() {
		// Gives the region code of the default locale, such as "US", or "" when the locale has
		// none.
		return Locale.getDefault().getCountry();
	}


	/**
	 * Returns null when there is no current activity or WRITE_EXTERNAL_STORAGE is not granted.
	 * Otherwise it reads the id file or makes a new one.
	 */
	public static String GetDeviceID() {
		if(null == UnityPlayer.currentActivity)
			return null;

		//先检查当前是否有sd卡权限
		if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED){
			Log.d("camel", "Device 没有权限");
			UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
				}
			});
			return null;
		}

		// GetFolder ends with '/', so this is <external storage>/.brarotra/dvid.
		String filePath = GetFolder() + DeviceIdFileName;
		Log.d("camel", "Device filePath   " + filePath);
		File file = new File(filePath);
		String deviceId = null;
		if (!file.exists()) {
			Log.d("camel", "Device filePath不存在");
			//没有在本地创建deviceId，因此创建一个新的deviceId
			String folderPath = GetFolder();
			File folder = new File(folderPath);
			if (!folder.exists()) {
				folder.mkdirs();
			}
		} else {
			//获取本地文件存储的deivceId
			try {
				InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file));
				BufferedReader reader = new BufferedReader(inputStreamReader);
				String line;
				StringBuilder builder = new StringBuilder();
				while ((line = reader.readLine()) != null) {
					// Lines are joined without separators, so a one-line file gives back exactly
					// the id that was written.
					builder.append(line);
				}
				deviceId = builder.toString();
				Log.d("camel", "Device filePath存在   deviceId    " + deviceId);

				reader.close();
				inputStreamReader.close();
			} catch (Exception e) {
				Log.d("camel", "Device filePath存在 但是读取失败    " + e);
				e.printStackTrace();
			}
		}
		// An empty file gives "" here, and "" is returned as the id. A failed read leaves null and
		// leads to a new id below.
		if (deviceId != null) {
			return deviceId;
		} else {


			//把获取到的deviceId写入文件
			try {
				deviceId = UUID.randomUUID().toString();
				if (!file.exists()) {
					file.createNewFile();
				}
				// FileWriter truncates the file, so a file that could not be read is overwritten
				// with the new UUID.
				BufferedWriter writer = new BufferedWriter(new FileWriter(file));
				writer.write(deviceId);
				writer.close();
				Log.d("camel", "Device 创建成功    deviceId     " + deviceId);
				return deviceId;
			} catch (Exception e) {
				Log.d("camel", "Device 创建失败    " + e);
				e.printStackTrace();
			}
		}

		// Reached only when creating or writing the file failed.
		return null;
	}
	

	/**
	 * 获取文件夹
	 */
	private static String GetFolder() {
		// The trailing slash lets callers append a file name directly.
		return Environment.getExternalStorageDirectory().getPath() + "/.brarotra/";
	}
	
	/**
	 * 从/sys目录获取CPU最大频率
	 */
    public static int GetMaxCpuFreqInternal()
    {
    	// Keeps the largest cpuinfo_max_freq over cores 0 to n-1. Only IOException is caught, so a
    	// non-numeric line or an empty file (readLine giving null) throws to the caller.
    	int result = 0;
        
        // First get the processor count
        int proc_cnt = Runtime.getRuntime().availableProcessors();
        
        // Next loop through all of the processor device entries in the
        // sys directory and look for the max frequency
        for (int procIter = 0; procIter < proc_cnt; procIter++)
        {
            String fileName = "/sys/devices/system/cpu/" +
                "cpu" + procIter + "/cpufreq/cpuinfo_max_freq";

            FileReader fileReader = null;
            BufferedReader bufReader = null;
            int curFreq;
            try
            {
                fileReader = new FileReader(fileName);
                bufReader = new BufferedReader(fileReader);
                curFreq = Integer.parseInt(bufReader.readLine().trim());
            }
            catch (IOException exc)
            {
            	// A core whose file can't be opened counts as this fixed value.
            	curFreq = 1600000;
            }
            finally
            {
                if (fileReader != null)
                {
                    try
                    {
                    	fileReader.close();
                    }
                    catch (IOException exc)
                    {
                        // Ignore errors on close
                    }
                }
                if (bufReader != null)
                {
                    try
                    {
                    	bufReader.close();
                    }
                    catch (IOException exc)
                    {
                        // Ignore errors on close
                    }
                }
            }

            // For example, cpu0 reading 1804800 and cpu1 missing (1600000) give a result of
            // 1804800.
            if (curFreq > result)
            {
                result = curFreq;
            }
        }
        
        return result;
    }



    public static String GetCPU(){

		String cpu = "";

		try{

			// Index 0 holds the first /proc/cpuinfo line containing "hardware" in any case, kept
			// whole with its label; index 1 holds Build.HARDWARE.
			String[] cpuInfo={"",""};  //0-cpuinfo中的hardware行  //1-Build.HARDWARE

			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader reader = new BufferedReader(fr, 8192);

			String line;

			while((line = reader.readLine()) != null) {
				if(line.toLowerCase().indexOf("hardware") != -1) {
					cpuInfo[0]=line;
					break;
				}
			}
			cpuInfo[1]=android.os.Build.HARDWARE;
			reader.close();
			// With no hardware line the result starts with "&". Any exception leaves "".
			cpu=cpuInfo[0]+"&"+cpuInfo[1];
		} catch(Exception e) {
			e.printStackTrace();
		}
		return cpu;
    }

	/**
	 * Instance method, unlike the rest. Registering a null receiver returns the last sticky
	 * ACTION_BATTERY_CHANGED intent without keeping a receiver. The six values come back
	 * comma-separated in the order level, scale, status, health, voltage and temperature, with 0
	 * for any missing extra, for example "85,100,2,2,4200,310".
	 */
	public String MonitorBatteryState(){
		if(null == UnityPlayer.currentActivity)
			return "";

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent intent = UnityPlayer.currentActivity.getApplicationContext().registerReceiver(null, intentFilter);

		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
		int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
 		int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
		int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

		return level + "," + scale + "," + status + "," +
				health + "," + voltage + "," + temperature;
	}


	public static String GetSocNameByProp() {
		try{
			String socManufacturer = execCommand("getprop ro.soc.manufacturer").trim();
			String socModel = execCommand("getprop ro.soc.model").trim();
			// The trim removes execCommand's trailing newline. If only one property is set, the
			// result still has the "&", as in "Vendor&".
			if(socManufacturer.isEmpty() && socModel.isEmpty()){
				return "";
			}
			else{
				return socManufacturer + "&" + socModel;
			}
		} catch(IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String GetBrand()
	{
  		return android.os.Build.BRAND;
	}

	public static String GetManufacturer()
	{
		return android.os.Build.MANUFACTURER;
	}

	public static String GetDivice()
	{
		return android.os.Build.DEVICE;
	}

	public static String GetModel()
	{
  		return android.os.Build.MODEL;
	}

	public static  String GetSOCName(){

		// Always the /proc/cpuinfo form. GetCPUName is the variant that tries system properties
		// first.
		return DeviceUtils.GetCPU();

	}

	public static String GetProduct()
	{
		return android.os.Build.PRODUCT;
	}

	/**
	 * 获取当前设备CPU名称
	 */
	public static String GetCPUName()
	{
		String cpuName = GetSocNameByProp();
		// getprop gave nothing or failed, so the /proc/cpuinfo form is used instead.
		if("".equals(cpuName)){
			cpuName = GetCPU();
		}
		return cpuName;
	}

	/**
	 * 获取当前设备CPU最大频率
	 */
	public static int GetMaxCpuFreq(){
		return DeviceUtils.GetMaxCpuFreqInternal();
	}

	public static int GetCpuCores()
	{
		return Runtime.getRuntime().availableProcessors();
	}

	public static String GetMemoryTotal()
	{
    	String memoryTotal = "";
        try
        {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fileReader, 8192);
            String line;

            while((line = br.readLine()) != null)
            {
                if(line.toLowerCase().indexOf("memtotal") != -1)
                {
                    memoryTotal=line;
                    break;
                }
            }
            br.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Takes the first digit run of the MemTotal line, which /proc/meminfo gives in kB. For
        // example "MemTotal:  7854120 kB" gives "7854120". If the file can't be read the text is
        // "" and "" is returned.
        Pattern pattern = Pattern.compile("\\d+"); //java里面正则表达式匹配数字的字符串就是"\\d+"
        Matcher match = pattern.matcher(memoryTotal);
        if(match.find())
        {
            return match.group();
        }

        return "";
	}
	
	public static String GetVersion()
	{
		// No space is added, so release "13" gives "Android13".
		return "Android" + android.os.Build.VERSION.RELEASE;
	}

}
