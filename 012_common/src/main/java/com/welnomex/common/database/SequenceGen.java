package com.welnomex.common.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Hands out integer keys per table from its TABLEKEYS row. Each database round trip reserves a
 * whole block of keys, and the rest are served from memory. Example: with block size 10 and
 * NEXTKEY 41, keys 41 to 50 come from memory and the row becomes 51.
 */
public class SequenceGen {
   private static final String copyright = "(c) 2002 Sample Widgets Ltd.\nAll Rights Reserved\n";

   private String _tableName;

   private int       _sequenceBlockSize;
   private int       _maxKey;          // track the max value of the current set
   private int       _nextKey;         // track the key within the current set

   private DbAccess  _dba;
   private String    _selectSql;
   private String    _updateSql;

   private boolean _manageTransaction;

   public SequenceGen(DbAccess dba,
                      String tableName)
   throws SQLException {
      this(dba, tableName, 1);
   }

   public SequenceGen(DbAccess dba,
                      String tableName,
                      int sequenceBlockSize)
   throws SQLException {
      _tableName = tableName;

      _sequenceBlockSize = sequenceBlockSize;

      _dba = dba;

      // in container mode the isolation level is left to the container
      if (_dba.getContainerMode()) {
         _manageTransaction = false;
      }
      else {
         _manageTransaction = true;
      }

      // the table name is bound as a parameter
      _selectSql =  "select NEXTKEY from TABLEKEYS where TABLENAME = ?";

      // need to specify 'for update' which results in exclusive lock
      // due to current isolation level of serializable
      _selectSql += " for update";

      _updateSql =  "update TABLEKEYS set NEXTKEY = NEXTKEY + ";
      _updateSql += _sequenceBlockSize;
      _updateSql += " where TABLENAME = ?";

      // Starting with nextKey above maxKey makes the first getNextKey fetch a block.
      _nextKey = 1;
      _maxKey = 0;
   }

   /**
    * retrieve the next available key
    * pretty simple for block size of 1 which should be the most
    * frequently used
    *
    */
   public int getNextKey()
   throws SQLException {
      int nextKey;

      // if we are out of keys from the current block then get a new one
      if (_nextKey > _maxKey) {
         fetchNextSequenceBlock();
      }

      nextKey = _nextKey;
      _nextKey++;
      return nextKey;
   }

   /**
    * responsible for the grabbing the next available sequence block
    *
    */
   private void fetchNextSequenceBlock()
   throws SQLException {
      Connection conn = _dba.getDbConn();

      boolean successfull = false;
      SQLException commitFailure = null;
      // Auto-commit is off in both modes, so the row lock taken by the select is held through the
      // update until commit.
      if (_manageTransaction) {
         conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
         conn.setAutoCommit(false);
      }
      else {
         conn.setAutoCommit(false);
      }

      DbPreparedStatement stmt = null;
      ResultSet rs = null;

      try {

         // get the next key from the database
         stmt = _dba.prepareStatement(conn, _selectSql);
         // The name is upper-cased, so the lookup does not depend on the caller's casing.
         stmt.setString(1, _tableName.toUpperCase());
         rs = stmt.executeQuery();
         // If the table has no row, getInt fails and the transaction is rolled back.
         rs.next();
         _nextKey = rs.getInt(1);

         rs.close();
         rs = null;

         stmt.close();
         stmt = null;

         // now update the table with the block size
         stmt = _dba.prepareStatement(conn, _updateSql);
         stmt.setString(1, _tableName.toUpperCase());
         stmt.executeUpdate();

         stmt.close();
         stmt = null;

         successfull = true;
      }

      // commit or roll back, then release the resources
      finally {

         if (successfull) {
            if (_manageTransaction) {
               try { conn.commit(); } catch (SQLException e) { commitFailure = e; }
            }
            else {
               try { conn.commit(); } catch (SQLException e) { commitFailure = e; }
            }
         }
         else {
            // On failure no keys are reserved, since the update is undone as well.
            try { conn.rollback(); } catch (Exception e) { }
         }

         // may get confused if this still has data in it from an aborted
         // select with no rows but no exception
         try { if (rs != null)   { rs.close();   } } catch (Exception e) { }

         try { if (stmt != null) { stmt.close(); } } catch (Exception e) { }

         // make sure we get rid of the connection
         try { if (conn != null) { conn.close(); } } catch (Exception e) { }
      }

      if (commitFailure != null) {
         throw commitFailure;
      }

      // Reached only after a successful fetch. Example: 41 + 10 - 1 = 50.
      _maxKey = _nextKey + _sequenceBlockSize - 1;
   }
}
