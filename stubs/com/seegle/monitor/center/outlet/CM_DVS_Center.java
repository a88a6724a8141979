/*
 * Stand-in for the Seegle camera SDK's centre (com.seegle.monitor), written for the app's wrapper
 * CM_SDKDevCenter: one per process, holding the video platform session (the logged-in account),
 * the user manager and the device manager. There is no platform to reach here: its server
 * address, accounts and devices come from a small data file, stubs/seegle/devices.json
 * (-Dseegle.devices=path, else found in the working dir or a parent of it), read fresh at each
 * login. Every request is queued on one SDK thread and answered there after a short round trip,
 * so callbacks arrive asynchronously and in request order.
 */
package com.seegle.monitor.center.outlet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seegle.monitor.center.devmgr.CM_DevManager;
import com.seegle.monitor.center.usermgr.CM_UserManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CM_DVS_Center {

    /** How long the platform takes to answer a request. */
    private static final long ROUND_TRIP_MS = 50;

    private static CM_DVS_Center instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "seegle-sdk");
        t.setDaemon(true);
        return t;
    });
    private final CM_UserManager userManager = new CM_UserManager(this);
    private final CM_DevManager devManager = new CM_DevManager(this);
    private volatile JsonObject platform;
    private volatile JsonObject account;

    public static synchronized CM_DVS_Center getInstance() {
        if (instance == null) {
            instance = new CM_DVS_Center();
        }
        return instance;
    }

    public CM_UserManager getUserManager() {
        return userManager;
    }

    public CM_DevManager getDevManager() {
        return devManager;
    }

    /** Queues a request: it runs on the SDK thread after the round trip, after all earlier ones. */
    public void request(Runnable work) {
        worker.execute(() -> {
            try {
                Thread.sleep(ROUND_TRIP_MS);
                work.run();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (RuntimeException e) {
                System.out.println("[seegle-sdk] request failed: " + e);
            }
        });
    }

    /** Ends any session, then logs in to the platform at ip:port (runs on the SDK thread). */
    public CM_DVS_Center_Error login(String user, String password, String ip, int port) {
        logout();
        JsonObject data;
        try {
            data = load();
        } catch (IOException | RuntimeException e) {
            System.out.println("[seegle-sdk] no platform data: " + e);
            return CM_DVS_Center_Error.CM_DCE_CONNECT_SERVER_FAILED;
        }
        JsonObject server = data.getAsJsonObject("server");
        if (!server.get("ip").getAsString().equals(ip) || server.get("port").getAsInt() != port) {
            return CM_DVS_Center_Error.CM_DCE_CONNECT_SERVER_FAILED;
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("user").getAsString().equals(user)) {
                if (!a.get("password").getAsString().equals(password)) {
                    break;
                }
                platform = data;
                account = a;
                return CM_DVS_Center_Error.CM_DCE_OPERATE_SUCCESS;
            }
        }
        return CM_DVS_Center_Error.CM_DCE_USER_OR_PASSWORD_ERROR;
    }

    public void logout() {
        account = null;
        platform = null;
        devManager.clear();
    }

    /** The logged-in account's record (user, password, monitor_perm, group, devices), or null. */
    public JsonObject account() {
        return account;
    }

    /** The platform's record of one of the account's devices (id, sn, name, status, channels), or null. */
    public JsonObject device(String sn) {
        JsonObject a = account;
        JsonObject p = platform;
        if (a == null || p == null) {
            return null;
        }
        for (JsonElement mine : a.getAsJsonArray("devices")) {
            if (mine.getAsString().equals(sn)) {
                for (JsonElement e : p.getAsJsonArray("devices")) {
                    if (e.getAsJsonObject().get("sn").getAsString().equals(sn)) {
                        return e.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** The device's record of channel number id (id, name, width, height), or null. */
    public static JsonObject channel(JsonObject device, int id) {
        JsonArray channels = device.getAsJsonArray("channels");
        for (JsonElement e : channels) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static CM_Constants.DEV_STATUS status(JsonObject device) {
        return "normal".equals(device.get("status").getAsString())
                ? CM_Constants.DEV_STATUS.DEV_NORMAL : CM_Constants.DEV_STATUS.DEV_OFFLINE;
    }

    private static JsonObject load() throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(dataFile().toPath()), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }

    private static File dataFile() {
        String prop = System.getProperty("seegle.devices");
        if (prop != null) {
            return new File(prop);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (File d = dir; d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/seegle/devices.json");
            if (f.isFile()) {
                return f;
            }
        }
        return new File(dir, "stubs/seegle/devices.json");
    }
}
