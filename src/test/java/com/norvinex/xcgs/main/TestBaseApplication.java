package com.norvinex.xcgs.main;

import server.StandInServer;

/**
 * The application under Robolectric (found by its name): starts the stand-in server once and
 * points the app at it (xcgs.url.base) before anything reads Constants.
 */
public class TestBaseApplication extends BaseApplication {
    private static StandInServer server;

    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("xcgs.url.base", server.url());
        }
        return server;
    }

    @Override
    public void onCreate() {
        server();
        super.onCreate();
    }
}
