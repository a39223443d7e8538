// Stand-in for the MSA OAID SDK (not on Maven Central): the listener that receives the identifiers.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
