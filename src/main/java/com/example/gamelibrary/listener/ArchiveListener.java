/*
 * Callback interface that receives a list of SlotEntity values.
 */
package com.example.gamelibrary.listener;

import com.example.gamelibrary.entity.SlotEntity;

import java.util.List;

public interface ArchiveListener {
    void loadArchiveSlot(List<SlotEntity> slotEntityList);
}
