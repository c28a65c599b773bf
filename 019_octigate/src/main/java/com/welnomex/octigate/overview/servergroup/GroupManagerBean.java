package com.welnomex.octigate.overview.servergroup;

import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.octigate.common.StatelessSessionBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * GroupManager session bean: the minutes of the server clones' data collectors, from VOLUMESTAT
 * (requests, response time) and PMISTATS (JVM CPU, heap used, sessions) of the same minute. A
 * clone is a PROBES row; its full probe ID is PROBEID.PROCESSID (e.g. "P7.1").
 */
public class GroupManagerBean extends StatelessSessionBean
{
   private static final String SQL = "select P.PROBEID || '.' || P.PROCESSID as PROBEID, V.CURRENT_TIME,"
      + " V.AVG_RES_TIME, V.REQ_COUNT, S.JVM_CPU, S.JVM_MEM_USED as JVM_HEAP_SIZE, S.NUM_SESSIONS as SESSION_COUNT"
      + " from VOLUMESTAT V join PROBES P on V.PROBEID = P.ID"
      + " left join PMISTATS S on S.PROBE_ID = V.PROBEID and S.CURRENT_TIME = V.CURRENT_TIME"
      + " where P.PROCESSID is not null and V.CURRENT_TIME >= ? and (? = '' or P.PROBEID || '.' || P.PROCESSID = ?)"
      + " order by 1, V.CURRENT_TIME";

   /**
    * The last hour of one clone (its full probe ID), or of every clone when groupPrefix is "".
    */
   public GroupChartData getResponseTime(String groupPrefix) throws SQLException
   {
      return query(groupPrefix, 60);
   }

   /**
    * The last interval minutes of every clone; GroupChartData.getResult() holds each clone's
    * requests per minute.
    */
   public GroupChartData getThruoghput(String interval) throws SQLException
   {
      return query("", Integer.parseInt(interval.trim()));
   }

   private GroupChartData query(String fullProbeId, int minutes) throws SQLException
   {
      DbPreparedStatement pstmt = getDbAccess().prepareStatement(SQL);
      try {
         pstmt.setTimestamp(1, new Timestamp(System.currentTimeMillis() - minutes * 60000L));
         pstmt.setString(2, fullProbeId);
         pstmt.setString(3, fullProbeId);
         ResultSet rs = pstmt.executeQuery();
         GroupChartData data = new GroupChartData(rs);
         rs.close();
         return data;
      } finally {
         pstmt.close();
      }
   }
}
