/*
 * Abstract subclass of x_2 with no members; AppDatabaseOld_Impl supplies the implementation.
 */
package com.midarix.documentscanner.persistence;

import j1.x_2;

abstract public class AppDatabaseOld extends x_2 {
}
