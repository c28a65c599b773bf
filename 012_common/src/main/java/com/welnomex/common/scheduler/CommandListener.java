package com.welnomex.common.scheduler;

/**
 * Receives a scheduled command when it comes due.
 */
public interface CommandListener
{
  public void handleCommand(ScheduledCommand command);
}
