package com.galtetec.lrsmallsdk.small;

import com.galtetec.lrsmallsdk.small.entity.RepairOrderEntity;

import java.util.List;

/** Stand-in for the maker's SDK: QdSDK hands it the paid orders not yet confirmed. */
public interface OnRepairOrderListener {
    void onRepair(int code, String msg, List<RepairOrderEntity> datas);
}
