/*
 * A Vector that reads and removes its first element in one call, holding the vector's own lock, so
 * no other synchronized Vector method runs between the two steps.
 */
package com.ellefen.sequelink.proxy;

import java.util.Vector;

// ------------------------------------------------------------------------------------------------
// Class MyVector
// ------------------------------------------------------------------------------------------------
public class MyVector extends Vector {

// ------------------------------------------------------------------------------------------------

    /**
     * Removes the first element and returns it.
     */
    public synchronized Object removeElementAt0() {

        // On an empty vector this throws ArrayIndexOutOfBoundsException.
        Object obj = elementAt(0);
        removeElementAt(0);
        return(obj);
    }
}
