/*
 * Callback interface that receives a list of CloudSlotEntity values through loadCloudSlot.
 */
package com.example.gamelibrary.listener;

import com.example.gamelibrary.entity.CloudSlotEntity;

import java.util.List;

public interface LoadCloudSlotListener {
    void loadCloudSlot(List<CloudSlotEntity> cloudArchiveListEntities);
}
