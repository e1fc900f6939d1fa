/*
 * Prepares and edits the emucore.cfg file under Constants.EXTERNAL_FILES_DIR, and extracts the
 * assets, autoconfig, info and overlays zips from Constants.SOURCE_ZIP_DIR into
 * EXTERNAL_FILES_DIR/data. getDefaultConfigPath ensures the folder exists and gives the path that
 * both updateConfigFile and modifyConfigFile load into a ConfigFile, change and write back.
 * updateConfigFile fills in the core directory, the menu combo, audio values queried from
 * AudioManager and bundle-asset settings. modifyConfigFile applies caller-given strings on a
 * ThreadUtils task, then calls back on the UI thread. All four unzip methods go through
 * unzipAsset, which rejects entries whose paths leave the target folder.
 */
package com.example.gamelibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.example.gamelibrary.common.Constants;
import com.example.gamelibrary.listener.UpdateCFGListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class UserPreferences
{
   private static final String TAG = "UserPreferences";
   /**
    * Private constructor: the class is used only through its static members.
    */
   private UserPreferences() {}

    public static void createDirectoryIfNotExists(String directoryPath) {
        Log.e(TAG,"create file");
        File directory = new File(directoryPath);
        Log.e(TAG,"exists");

        if (!directory.exists()) {
            Log.e(TAG,"mkdirs");

            // mkdirs also creates missing parents, so a nested path such as
            // EXTERNAL_FILES_DIR/data is made in one call; it returns false when creation fails.
            boolean created = directory.mkdirs();

            if (created) {
                System.out.println("Directory created successfully: " + directoryPath);
            } else {
                System.err.println("Failed to create directory: " + directoryPath);
                // The exception is caught right here, so a failed mkdirs is only printed and the
                // method returns normally. Callers see the problem only when a later file
                // operation fails.
                try {
                    throw new IOException("Failed to create directory: " + directoryPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            System.out.println("Directory already exists: " + directoryPath);
        }
    }


    public static String getDefaultConfigPath(Context context)
   {
       try
      {
         Log.e(TAG,"external:");
         String dir = Constants.EXTERNAL_FILES_DIR;

         Log.e(TAG,"createDirectoryIfNotExists");

         createDirectoryIfNotExists(dir);

         // Only the path is built; the emucore.cfg file itself is not created here.
         return dir  + "/emucore.cfg";
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      // null is returned only when building the path throws; both config methods pass the result
      // straight to ConfigFile.
      return null;
   }

   public static boolean unzipAssetsToSD(Context context)
   {

      // Each unzip method follows this pattern: ensure EXTERNAL_FILES_DIR/data exists, then
      // extract name.zip from SOURCE_ZIP_DIR into data/name. For example, unzipInfoToSD reads
      // SOURCE_ZIP_DIR/info.zip into EXTERNAL_FILES_DIR/data/info.
      String dataDir = Constants.EXTERNAL_FILES_DIR + "/data";
       createDirectoryIfNotExists(dataDir);
      String targetDirectory = dataDir + "/assets";
      String zipFileName = "assets.zip";

      return unzipAsset(context, zipFileName, targetDirectory);
   }
   public static boolean unzipAutoConfigToSD(Context context)
   {
      String dataDir = Constants.EXTERNAL_FILES_DIR + "/data";
      createDirectoryIfNotExists(dataDir);
      String targetDirectory = dataDir + "/autoconfig";
      String zipFileName = "autoconfig.zip";

      return unzipAsset(context, zipFileName, targetDirectory);
   }
   public static boolean unzipInfoToSD(Context context)
   {
      String dataDir = Constants.EXTERNAL_FILES_DIR + "/data";
      createDirectoryIfNotExists(dataDir);
      String targetDirectory = dataDir + "/info";
      String zipFileName = "info.zip";

      return unzipAsset(context, zipFileName, targetDirectory);
   }

   public static boolean unzipOverlaysToSD(Context context)
   {
      String dataDir = Constants.EXTERNAL_FILES_DIR + "/data";
      createDirectoryIfNotExists(dataDir);
      String targetDirectory = dataDir + "/overlays";
      String zipFileName = "overlays.zip";

      return unzipAsset(context, zipFileName, targetDirectory);
   }



   public static boolean updateConfigFile(Context context)
   {


       Log.e(TAG,"getDefaultConfigPath");
      String configFilePath = getDefaultConfigPath(context);

      Log.e(TAG,"ConfigFile");
      ConfigFile config = new ConfigFile(configFilePath);
       Log.e(TAG,"dataDir");
      String dataDir = Constants.EXTERNAL_FILES_DIR;
      Log.e(TAG,"coreDir");
      // Cores are looked up in the app-private data directory plus "/cores/", not under the
      // external folder that holds the config.
      String coreDir = context.getApplicationInfo().dataDir+ "/cores/";

      Log.e(TAG,"setConfig");
       config.setString("libretro_directory", coreDir);

      // Set global options for new config.
      config.setString("input_menu_toggle_gamepad_combo", "2");


      int samplingRate = getOptimalSamplingRate(context);
      // -1 means AudioManager reported no rate; audio_out_rate is then not set by this method.
      if (samplingRate != -1) {
         config.setInt("audio_out_rate", samplingRate);
      }

      Boolean forceLowLatencySamplingRate = true;
      if (forceLowLatencySamplingRate) {
         // Same -1 convention: audio_block_frames is set only when a frames-per-buffer value is
         // reported. For example, a reported 192 gives audio_block_frames = 192.
         int bufferSize = getLowLatencyBufferSize(context);
         if (bufferSize != -1) {
            config.setInt("audio_block_frames", bufferSize);
         }
      }


      try
      {
         // Records the APK path as the bundle source, the app data directory as the destination,
         // and the versionCode. A NameNotFoundException returns false before write is reached.
         int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

         config.setString("bundle_assets_src_path",
                 context.getApplicationInfo().sourceDir);
         config.setString("bundle_assets_dst_path",
                 context.getApplicationInfo().dataDir);
         config.setString("bundle_assets_dst_path_subdir",
                 "assets");
         config.setInt("bundle_assets_extract_version_current",
                 versionCode);

         config.write(configFilePath);
      }
      catch (IOException | PackageManager.NameNotFoundException e)
      {
         e.printStackTrace();
         return false;
      }

      return true;
   }


   public static void modifyConfigFile(Activity activity, Map<String, String> keyValuePairs, UpdateCFGListener updateCFGListener) {
      // Reading, editing and writing the file run as a task on the ThreadUtils executor; the
      // Activity stays referenced until the task ends.
      ThreadUtils.getInstance().execute(() -> {
         try {
            String configFilePath = getDefaultConfigPath(activity);
            ConfigFile config = new ConfigFile(configFilePath);

            for (Map.Entry<String, String> entry : keyValuePairs.entrySet()) {
               String key = entry.getKey();
               String value = entry.getValue();
               // Every value goes in through setString, so numeric or boolean settings must arrive
               // already formatted as text.
               config.setString(key, value);
            }

            config.write(configFilePath);
         } catch (IOException e) {
            e.printStackTrace();
         }

         // Notify the UI thread of the result (success or failure)
         activity.runOnUiThread(() -> {
            // The listener runs on the UI thread after the write attempt, whether or not an
            // IOException was thrown. It receives no success flag, so it cannot tell success from
            // failure.
            updateCFGListener.updateCFG();
         });
      });
   }


   public static boolean unzipAsset(Context context, String assetName, String targetDirectory) {
      try {
         // 静态目录
         String sdDir = Constants.SOURCE_ZIP_DIR;

         int bufferSize = 1024;
         byte[] buffer = new byte[bufferSize];
         // The archive is read from the fixed SOURCE_ZIP_DIR, not from the APK's assets. For
         // example, assetName "info.zip" opens SOURCE_ZIP_DIR/info.zip.
         FileInputStream inputStream = new FileInputStream(sdDir+"/"+assetName);

         try (ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {
            File targetFolder = new File(targetDirectory);

            if (!targetFolder.exists()) {
               targetFolder.mkdirs();
            }

            // The canonical path resolves symlinks and "..", so it is computed once and each
            // entry's canonical path is compared against it.
            String targetCanonicalPath = targetFolder.getCanonicalPath();

            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
               String entryName = zipEntry.getName();
               File outputFile = new File(targetDirectory, entryName);
               // A single escaping entry throws, aborting the whole extraction with false; files
               // written from earlier entries stay in place.
               if (!isInsideDirectory(targetCanonicalPath, outputFile)) {
                  throw new IOException("Zip entry outside target directory: " + entryName);
               }

               if (!zipEntry.isDirectory()) {
                  // Parent folders are created first because an archive need not list directory
                  // entries before the files inside them.
                  outputFile.getParentFile().mkdirs();
                  // FileOutputStream truncates an existing file, so re-extracting overwrites
                  // earlier copies. read returns -1 at the end of the current entry, which ends
                  // the copy loop.
                  try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                     int len;
                     while ((len = zipInputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, len);
                     }
                  }
               } else {
                  outputFile.mkdirs();
               }

               zipInputStream.closeEntry();
            }
         }

         return true;
      } catch (IOException e) {
         e.printStackTrace();
         return false;
      }
   }

   private static boolean isInsideDirectory(String baseCanonicalPath, File file) throws IOException {
      String filePath = file.getCanonicalPath();
      // The separator is appended so that a sibling sharing the prefix is rejected. With base
      // /x/data/info, /x/data/info2/a fails because it does not start with "/x/data/info/", while
      // /x/data/info/a passes. An entry "../a" resolves to /x/data/a and also fails.
      String basePrefix = baseCanonicalPath.endsWith(File.separator)
              ? baseCanonicalPath : baseCanonicalPath + File.separator;
      return filePath.equals(baseCanonicalPath) || filePath.startsWith(basePrefix);
   }

   /**
    * Each readback helper copies one config key into the preferences editor, or removes the
    * preference when the key is absent, so a deleted config entry does not leave an old preference
    * behind.
    */
   private static void readbackString(ConfigFile config, SharedPreferences.Editor prefs, String key)
   {
      if (config.keyExists(key))
         prefs.putString(key, config.getString(key));
      else
         prefs.remove(key);
   }

   private static void readbackBool(ConfigFile config, SharedPreferences.Editor prefs, String key)
   {
      if (config.keyExists(key))
         prefs.putBoolean(key, config.getBoolean(key));
      else
         prefs.remove(key);
   }

   private static void readbackDouble(ConfigFile config, SharedPreferences.Editor prefs, String key)
   {
      // SharedPreferences has no double type, so the value is narrowed to float and may lose
      // precision.
      if (config.keyExists(key))
         prefs.putFloat(key, (float)config.getDouble(key));
      else
         prefs.remove(key);
   }

   /**
    * Keeps the file name between the last '/' and the last '.', then removes every "neon" and
    * "libretro_". For example, /c/libretro_foo_neon.so becomes libretro_foo_neon, then
    * libretro_foo_, then foo_. substring throws when there is no '.' after the last '/'.
    */
   private static String sanitizeLibretroPath(String expanded_path)
   {
      return expanded_path.substring(expanded_path.lastIndexOf('/')+1,
              expanded_path.lastIndexOf('.'))
              .replace("neon", "")
              .replace("libretro_", "");
   }

   public static SharedPreferences getPreferences(Context context)
   {
      return PreferenceManager.getDefaultSharedPreferences(context);
   }

   private static int getLowLatencyOptimalSamplingRate(Context context)
   {
      AudioManager audioManager
              = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
      // The property is a decimal string such as "48000", or null when unknown; null and empty
      // both map to the -1 sentinel.
      String sampleRateString = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
      if (sampleRateString != null && !sampleRateString.isEmpty()) {
         return Integer.parseInt(sampleRateString);
      } else {
         return -1;
      }
   }

   private static int getLowLatencyBufferSize(Context context)
   {
      AudioManager audioManager
              = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
      String sizeString = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
      if (sizeString != null && !sizeString.isEmpty()) {
         int size = Integer.parseInt(sizeString);
         Log.i(TAG, "Queried ideal buffer size (frames): " + size);
         return size;
      } else {
         return -1;
      }
   }

   private static int getOptimalSamplingRate(Context context)
   {
      int samplingRate = getLowLatencyOptimalSamplingRate(context);

      // No fallback is applied here: -1 passes through unchanged and is logged as "-1 Hz".
      Log.i(TAG, "Using sampling rate: " + samplingRate + " Hz");
      return samplingRate;
   }
}
