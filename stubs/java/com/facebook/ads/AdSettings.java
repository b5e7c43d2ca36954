/* Audience Network SDK stand-in (an ad service): every device gets the stand-in's ads. */
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
