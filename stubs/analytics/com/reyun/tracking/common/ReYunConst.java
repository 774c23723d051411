// Stand-in for the Reyun tracking SDK (com.reyun.tracking), not the vendor's code.
package com.reyun.tracking.common;

public class ReYunConst {
    public static boolean DebugMode = false;
}
