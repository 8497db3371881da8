package com.melnedor.theoasis.utils;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated IabResult.
 */
public class  IabException extends Exception {
    /**
     * Holds the result for this failure. No shown code assigns it.
     */
    IabResult mResult;
}
