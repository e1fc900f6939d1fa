/*
 * Registers a Logger adapter that prints through the Android log in the library's pretty format,
 * under the given tag.
 */
package org.zalnelio.tv.utils;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class LoggerUtil {

    public static void init(String TAG, Boolean isDebugMode) {

        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .tag(TAG)
                .build();

        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override public boolean isLoggable(int priority, String tag) {
                // Called for every message, so the debug flag alone decides whether anything of
                // any priority is printed.
                return isDebugMode;
            }
        });
    }

}
