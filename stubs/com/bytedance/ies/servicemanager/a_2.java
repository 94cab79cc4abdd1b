package com.bytedance.ies.servicemanager;

/**
 * Stands in for the short name of the access check that ServiceLocator implements; b.a_2 hands it
 * to ServiceManager as its AccessChecker.
 */
public interface a_2 {

    boolean a(String name, int type);
}
