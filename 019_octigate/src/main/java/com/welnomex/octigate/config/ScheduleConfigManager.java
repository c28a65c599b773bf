package com.welnomex.octigate.config;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ScheduleConfigManager bean (ScheduleConfigManagerBean): the
 * monitoring-level schedules (SCHED_CONFIG rows of the kernel's configuration user).
 */
public interface ScheduleConfigManager extends EJBObject {

  /** Null for an unknown ID. */
  ConfiguredSchedule getScheduleConfiguration(String scheduleID) throws RemoteException;

  ConfiguredScheduleList getAllScheduleConfigurations() throws RemoteException;

  /** True when a schedule other than the one of that ID (any, for null) has the name. */
  boolean exists(String displayName, String scheduleID) throws RemoteException;

  void createScheduleConfiguration(ConfiguredSchedule schedule) throws RemoteException;

  void updateScheduleConfiguration(ConfiguredSchedule schedule) throws RemoteException;

  void deleteScheduleConfiguration(String scheduleID) throws RemoteException;
}
