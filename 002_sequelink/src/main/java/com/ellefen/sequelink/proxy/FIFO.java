/*
 * Passes objects between threads in arrival order: send appends under the object's lock and wakes
 * one waiting thread, while recv removes the oldest element, blocking until one exists or, in the
 * timed form, until the deadline passes.
 */
package com.ellefen.sequelink.proxy;

// ------------------------------------------------------------------------------------------------
// Class FIFO
// ------------------------------------------------------------------------------------------------
public class FIFO {

    MyVector v = new MyVector();
    public static final Object Empty = new Object();
  
// ------------------------------------------------------------------------------------------------

    public int elements() {

        return(v.size());
    }    

// ------------------------------------------------------------------------------------------------

    public synchronized Object recv()
        throws InterruptedException {

        // The loop rechecks emptiness after every wakeup, since wait can return with nothing
        // queued.
        while(v.isEmpty())
            wait();
        return(v.removeElementAt0());
    }

// ------------------------------------------------------------------------------------------------

    public synchronized Object recv(long t)
        throws InterruptedException {

        // Example: t=500 at time 1000 sets the deadline to 1500; a wakeup at 1200 waits again for
        // 300 ms.
        long time1 = System.currentTimeMillis(), 
            time2 = time1 + t;

        // wait releases the lock so that send() can add an element meanwhile
        while (v.isEmpty() && time1 < time2) {
            wait(time2 - time1);
            time1 = System.currentTimeMillis();
        }

        // A null result can mean the deadline passed, or that send() queued a null.
        if (v.isEmpty())
            return (null);
        else
            return (v.removeElementAt0());
    }

// ------------------------------------------------------------------------------------------------

    public final void send() {

        send(null);
    }

// ------------------------------------------------------------------------------------------------

    public synchronized void send(Object obj) {

        v.addElement(obj);
        // One element added, so one waiter is woken.
        notify();
    }    
}
