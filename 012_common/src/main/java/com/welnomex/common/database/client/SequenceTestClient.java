/*
 * Connects with a fixed user and password, builds one SequenceGen over the FUNCTIONS sequence and
 * prints twenty keys from it, one per line.
 */
package com.welnomex.common.database.client;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.SequenceGen;

/**
 *
 * <p>Command line test of the SequenceGen class: prints twenty keys
 * taken from the FUNCTIONS sequence.</p>
 *
 */
public class SequenceTestClient {

    private static final String copyright = "(c) 2002 Example Software Ltd.\nAll Rights Reserved\n";

    public static void main(String[] args) throws Exception {

        String jdbcDriverName = "COM.ibm.db2.jdbc.app.DB2Driver";
        String dbUrl = "jdbc:db2:octigate";
                        
        String user = "admin";
        String password = "password";    
                             
        DbAccess dba = new DbAccess(jdbcDriverName, dbUrl, user, password);
                      
        // Built once, outside the loop, so all twenty getNextKey calls share this one generator.
        SequenceGen sequenceGen = new SequenceGen(dba, "FUNCTIONS", 5);
        
        for (int i=0; i<20; i++)
        {
            System.out.println(sequenceGen.getNextKey());
        }
        
                
    }

}
