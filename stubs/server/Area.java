// Part of the stand-in for the app's own server (see StandInServer): one area of its API.
package server;

/** One area of the server's API (accounts, places, posts...): registers its paths on the router. */
public interface Area {
    void routes(StandInServer.Router r);
}
