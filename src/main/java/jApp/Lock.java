/*
 * A non-reentrant lock: lock tries without waiting, lockAndWait waits until it is free.
 */
package jApp;

class Lock
{ private boolean m_Locked;

  synchronized boolean lock()
   { if ( m_Locked ) return false;
     m_Locked=true;
     return true;
   }

  synchronized void lockAndWait()
   { while ( m_Locked )
      { try { wait(); } catch ( InterruptedException e ) {}
      }
     m_Locked=true;
   }

  synchronized void release()
   { m_Locked=false;
     notifyAll();
   }
}
