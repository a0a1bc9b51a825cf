/*
 * Shared static registry of modules; a SparseArray maps int keys without boxing them.
 */
package com.tc.ysdk.module;

import android.util.SparseArray;

/**
 * The modules that a login leads to, keyed by module number.
 */
public class ModuleManager {
    public static final SparseArray<BaseModule> sModulesList = new SparseArray<BaseModule>();
}
