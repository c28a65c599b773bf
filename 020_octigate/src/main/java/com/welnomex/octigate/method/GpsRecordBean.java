package com.welnomex.octigate.method;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A record of a method trace that leads to other servers; it takes its place among the
 * MethodTraceBean entries by its sequence number. Its destinations are the servers the request
 * went on to (the list is filled by whoever builds the record).
 */
public class GpsRecordBean implements Serializable
 {
   private Integer _seq;
   private ArrayList _destinations = new ArrayList();

   public Integer getSeq()
    {
      return _seq;
    }

   public void setSeq(Integer value)
    {
      _seq = value;
    }

   public ArrayList getDestinations()
    {
      return _destinations;
    }
 }
