/*
 * Supplies the user id that EntityManagerFactory uses to name per-user databases.
 */
package com.tencent.gamehelper.database;

public interface UserIdProvider {
    String getUserId();
}
