/*
 * Callback interface that receives a list of EmulatorCoreEntity values.
 */
package com.example.gamelibrary.listener;

import com.example.gamelibrary.download.core.EmulatorCoreEntity;

import java.util.List;

public interface LoadCoreListener {
    void loadCore(List<EmulatorCoreEntity> emulatorList);
}
