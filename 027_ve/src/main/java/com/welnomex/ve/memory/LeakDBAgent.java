/*
 * Gives the leak pages a MemoryLeakManager bean, found by its home's JNDI name.
 */
package com.welnomex.ve.memory;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.memory.MemoryLeakManager;
import com.welnomex.octigate.memory.MemoryLeakManagerHome;

/** The leak pages' way to the MemoryLeakManager bean. */
public class LeakDBAgent {

  /**
   * Each call looks up the home again and creates a new bean; nothing is cached.
   */
  public static MemoryLeakManager getMemoryLeakManager() throws Exception {
    MemoryLeakManagerHome home = (MemoryLeakManagerHome) EJBFinder.getInstance()
        .findEJBHome("MemoryLeakManagerHome", MemoryLeakManagerHome.class);
    return home.create();
  }
}
