// Stand-in for the MSA OAID SDK (not on Maven Central): the identifiers handed to the listener.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
