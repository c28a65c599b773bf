package com.welnomex.kernel.common;

import java.util.ArrayList;

/**
 * ProbeConfigs; hasNext() and next() walk it once.
 */
public class ProbeConfigList extends ArrayList {

  private int index;

  public boolean hasNext() {
    return index < size();
  }

  public ProbeConfig next() {
    return (ProbeConfig) get(index++);
  }
}
