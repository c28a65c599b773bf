package com.welnomex.octigate.method;

import java.io.Serializable;

/**
 * A record of a method trace that leads to other servers; it takes its place among the
 * MethodTraceBean entries by its sequence number.
 */
public class GpsRecordBean implements Serializable
 {
   private Integer _seq;

   public Integer getSeq()
    {
      return _seq;
    }

   public void setSeq(Integer value)
    {
      _seq = value;
    }
 }
