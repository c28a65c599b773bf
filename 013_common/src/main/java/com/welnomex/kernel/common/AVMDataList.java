package com.welnomex.kernel.common;

import java.util.ArrayList;

/**
 * AVMData of the data collectors that are alive; next() walks it once.
 */
public class AVMDataList extends ArrayList {

  private int index;

  public AVMData next() {
    return (AVMData) get(index++);
  }

  /** Null when that data collector is not alive. */
  public AVMData findAVMDataByProbeComponentID(String probeComponentID) {
    for (int i = 0; i < size(); i++) {
      AVMData data = (AVMData) get(i);
      if (data.getProbeComponentID().equals(probeComponentID))
        return data;
    }
    return null;
  }

  public AVMDataList findAVMDataByProbeGenericID(String genericID) {
    AVMDataList result = new AVMDataList();
    for (int i = 0; i < size(); i++) {
      AVMData data = (AVMData) get(i);
      if (ServiceAttribute.getGenericID(data.getProbeComponentID()).equals(genericID))
        result.add(data);
    }
    return result;
  }
}
