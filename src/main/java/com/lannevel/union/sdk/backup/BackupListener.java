package com.lannevel.union.sdk.backup;

import com.lannevel.union.sdk.model.AdInfo;

/**
 * The app's backup chain: a failed source hands its request on while the chain has not failed.
 */
public interface BackupListener {

    boolean isCallError();

    void onBackupList(String source, AdInfo adInfo);
}
