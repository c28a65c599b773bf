package com.welnomex.common.database;

/** 
 * Background thread that periodically reaps stale connections from a DbConnectionPool.
 */

class ConnectionReaper extends Thread
{
    private DbConnectionPool pool;
    private final long delay = 300000;    //300,000은 5분입니다. 이 값은 유효성을 체크하는 간격입니다.

    ConnectionReaper(DbConnectionPool pool) {
        this.pool = pool;
    }                  
    public void run() 
    {
        // Loops for as long as the thread runs. An interrupt only ends the current sleep early,
        // and a reap pass then runs at once.
        for(;;)
        {
            // Wait for the specified delay
            try {
                Thread.sleep(delay);
            } catch( InterruptedException e ) { }
            pool.reapConnections();
        }
    }
}
