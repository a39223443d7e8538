/*
 * Holds five static two-element class arrays. Each pairs a class from the base package with its
 * empty subclass from this package, in that order. The arrays are public mutable statics, so code
 * can use them without an instance. getInstance lazily creates a singleton that carries no state
 * of its own.
 */
package com.braritor.cleanmaster.proxy;

import com.braritor.cleanmaster.CNAct;
import com.braritor.cleanmaster.CNda;
import com.braritor.cleanmaster.CSpa;
import com.braritor.cleanmaster.CTTAct;
import com.braritor.cleanmaster.CTTDAct;

public class ClassProxyRegistry {

    private static ClassProxyRegistry instance;

    public static Class[] ndaClasses = {
            CNda.class,
            CProNda.class
    };

    public static Class[] spaClasses = {
            CSpa.class,
            CProSpa.class
    };

    public static Class[] nativeActivityClasses = {
            CNAct.class,
            CProNAct.class
    };

    public static Class[] ttActivityClasses = {
            CTTAct.class,
            CProTTAct.class
    };

    public static Class[] ttDetailActivityClasses = {
            CTTDAct.class,
            CProTTDAct.class
    };

    public static ClassProxyRegistry getInstance() {
        if (instance == null) {
            synchronized (ClassProxyRegistry.class) {
                if (instance == null) {
                    instance = new ClassProxyRegistry();
                }
            }
        }
        return instance;
    }
}
