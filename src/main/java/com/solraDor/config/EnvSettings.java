/*
 * Loads the environment server settings from assets into one shared Properties, and builds an
 * EnvServer for a numbered environment on request. load must run before getServer, or every lookup
 * misses.
 */
package com.solraDor.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * 各环境的服务器地址, 读自 assets/env_settings.properties (键: env.N.baseUrl, env.N.host, env.N.port).
 */
public class EnvSettings {

    private static EnvSettings instance = new EnvSettings();
    private Properties settings = new Properties();

    public static EnvSettings getInstance() {
        return instance;
    }

    /**
     * 读取设置文件, 在 applyEnv 之前调用
     */
    public static void load(Context context) {
        // Any failure here, including a missing asset, is only printed, so the settings can be
        // left empty or partly filled.
        try {
            InputStream in = context.getAssets().open("env_settings.properties");
            instance.settings.load(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For env 2 the keys are env.2.baseUrl, env.2.host and env.2.port. A missing key gives a null
     * string or port 0, and a non-numeric port throws NumberFormatException.
     */
    public EnvServer getServer(int env) {
        return new EnvServer(settings.getProperty("env." + env + ".baseUrl"),
                settings.getProperty("env." + env + ".host"),
                Integer.parseInt(settings.getProperty("env." + env + ".port", "0")));
    }

    public static class EnvServer {

        private String baseUrl;
        private String host;
        private int port;

        public EnvServer(String baseUrl, String host, int port) {
            this.baseUrl = baseUrl;
            this.host = host;
            this.port = port;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }
    }
}
