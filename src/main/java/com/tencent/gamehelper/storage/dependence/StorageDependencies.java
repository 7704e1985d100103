/*
 * Supplies the database name, schema version and user id used by storage.
 */
package com.tencent.gamehelper.storage.dependence;

public interface StorageDependencies {
	public String getDBName();
	
	public int getDBVersion();

	public String getUserId();
}
