// Stand-in for Google Play's split-install service, behind SplitInstallManagerFactory: the served
// com.google.android.play:feature-delivery 2.1.0 binds to the Play Store, an app store that is not
// rebuilt (here: PLAY_STORE_NOT_FOUND), and its local-testing manager needs an app built as a
// bundle. Module <name> is the folder <playcore.modules.dir>/<name> (default stubs/playcore);
// installing it copies its files into the app's native library folder, as the package installer
// does with a split's libraries. Only the members this project calls; the rest is the served library.
package com.google.android.play.core.splitinstall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class SplitInstallManagerFactory {
    private static final Set<SplitInstallStateUpdatedListener> listeners = new CopyOnWriteArraySet<>();
    private static final Set<Integer> pending = ConcurrentHashMap.newKeySet();
    private static int lastSessionId;

    private SplitInstallManagerFactory() {
    }

    /** A manager answering the calls this project makes; any other call throws. */
    public static SplitInstallManager create(Context context) {
        Context app = context.getApplicationContext();
        return (SplitInstallManager) Proxy.newProxyInstance(SplitInstallManager.class.getClassLoader(),
                new Class<?>[]{SplitInstallManager.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "registerListener":
                            listeners.add((SplitInstallStateUpdatedListener) args[0]);
                            return null;
                        case "unregisterListener":
                            listeners.remove(args[0]);
                            return null;
                        case "startInstall":
                            return startInstall(app, (SplitInstallRequest) args[0]);
                        case "cancelInstall":
                            return cancelInstall((Integer) args[0]);
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    private static Task<Integer> startInstall(Context app, SplitInstallRequest request) {
        File modules = new File(System.getProperty("playcore.modules.dir", "stubs/playcore"));
        List<String> names = request.getModuleNames();
        for (String name : names) {
            if (!new File(modules, name).isDirectory()) {
                return Tasks.forException(new SplitInstallException(SplitInstallErrorCode.MODULE_UNAVAILABLE));
            }
        }
        int id = ++lastSessionId;
        pending.add(id);
        // Updates arrive later on the main thread, as the service's broadcasts do.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!pending.remove(id)) return;
            notify(id, SplitInstallSessionStatus.DOWNLOADING, SplitInstallErrorCode.NO_ERROR, 0, names);
            File libs = new File(app.getApplicationInfo().nativeLibraryDir);
            long bytes = 0;
            try {
                Files.createDirectories(libs.toPath());
                for (String name : names) {
                    for (File file : new File(modules, name).listFiles()) {
                        Files.copy(file.toPath(), new File(libs, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                        bytes += file.length();
                    }
                }
                notify(id, SplitInstallSessionStatus.INSTALLED, SplitInstallErrorCode.NO_ERROR, bytes, names);
            } catch (IOException e) {
                notify(id, SplitInstallSessionStatus.FAILED, SplitInstallErrorCode.INTERNAL_ERROR, bytes, names);
            }
        }, 300);
        return Tasks.forResult(id);
    }

    private static Task<Void> cancelInstall(int sessionId) {
        if (pending.remove(sessionId)) {
            notify(sessionId, SplitInstallSessionStatus.CANCELED, SplitInstallErrorCode.NO_ERROR, 0, Collections.emptyList());
        }
        return Tasks.forResult(null);
    }

    private static void notify(int id, int status, int error, long bytes, List<String> names) {
        SplitInstallSessionState state = SplitInstallSessionState.create(id, status, error, bytes, bytes, names, Collections.emptyList());
        for (SplitInstallStateUpdatedListener listener : listeners) {
            listener.onStateUpdate(state);
        }
    }
}
