package com.ellefen.sequelink.net;

/**
 * The SPDU that a Request or Reply carries, known by its type.
 */
public class SPDU {

    private int spduType;

    SPDU(int spduType) {
        this.spduType = spduType;
    }

    public int getSpduType() {
        return spduType;
    }

    /**
     * @return the type as text, for the log
     */
    public String getTokenString() {
        return "SPDU " + spduType; //$NON-NLS-1$
    }
}
