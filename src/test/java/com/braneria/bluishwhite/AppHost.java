package com.braneria.bluishwhite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Environment;

import com.ble.ble.BleService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;

/**
 * The host the app runs in under Robolectric: the replacement server (stubs/server) as its own process, the
 * setting file that points the app at it, and the BLE service bound as the phone binds it.
 */
public final class AppHost {

    private static Process process;

    private AppHost() {
    }

    /** A fresh server with the seed data; writes configemp.txt as a user would put it on the phone. */
    public static int start() throws Exception {
        stop();
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String gson = System.getProperty("gson.jar");
        String java = System.getProperty("java.home") + "/bin/java";
        process = new ProcessBuilder(java, "-cp", "target/classes" + File.pathSeparator + gson, "server.ReplacementServer",
                String.valueOf(port), "target/server.p12", "changeit", "stubs/server/seed.json")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = out.readLine()) != null && !line.startsWith("READY")) {
            System.out.println("server: " + line);
        }
        if (line == null) {
            throw new IOException("replacement server did not start");
        }
        Runtime.getRuntime().addShutdownHook(new Thread(AppHost::stop));
        File config = new File(Environment.getExternalStorageDirectory(), "BraneriaStaff/Config");
        config.mkdirs();
        try (FileWriter writer = new FileWriter(new File(config, "configemp.txt"))) {
            writer.write("{\"host\":\"localhost:" + port + "/\",\"constantName\":\"emp_v4.2/\"}");
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class),
                Robolectric.setupService(BleService.class).onBind(null));
        return port;
    }

    public static void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
