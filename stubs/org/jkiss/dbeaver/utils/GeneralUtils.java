// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.utils;

public class GeneralUtils {

    public static String getProductName() {
        return "Renritor";
    }
}
