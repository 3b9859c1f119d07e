/*
 * A counter shared between threads and guarded by the object's own lock. acquire and release
 * return the count after their change, and waitIdle polls until the caller's own acquire is the
 * only one held.
 */
package GarroTor;

//*******************************************************************************************
// Simple counting semaphore.
//*******************************************************************************************

class Semaphore
{
    private volatile int count = 0;

    static final int RETRY_MS = 10;

  //*********************************************************************************************
  // Basic functions.

    public boolean isIdle()
    {
        synchronized(this) {return (count == 0);}
    }

    public void waitIdle()
    {
        // Returns with the caller's increment still in place, so the count is at least 1 and the
        // caller must later call release. Each failed try undoes its own increment and sleeps
        // RETRY_MS.
        while (acquire() > 1)
        {
            release();

            try {Thread.sleep(RETRY_MS);}
            catch (InterruptedException e) {LogWriter.logWithTime("Semaphore busy insomnia");}
        }
    }

    public int acquire()
    {
        int result = 0;

        synchronized(this)
        {
            result = ++count;
        }

        return result;
    }

    public int release()
    {
        int result = 0;

        synchronized(this)
        {
            if (count <= 0) LogWriter.log("ERROR: Semaphore.release() called, semaphore: " + count);

            result = --count;
        }

        return result;
    }

}
