/*
 * Callback interface that receives a list of EmulatorPlayCoreEntity values through loadCore.
 */
package com.example.gamelibrary.listener;

import com.example.gamelibrary.entity.EmulatorPlayCoreEntity;

import java.util.List;

public interface LoadPlayCoreListener {
    void loadCore(List<EmulatorPlayCoreEntity> emulatorList);
}
