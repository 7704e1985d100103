package com.tencent.gamehelper.netscene;

/**
 * The game the client runs for.
 */
public abstract class ClientInfoProvider {
    public abstract int getGameId();

    public abstract int getCurrentGameId();

    public int getClientType() {
        return 0;
    }
}
