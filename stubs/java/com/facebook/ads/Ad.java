/* Audience Network SDK stand-in (an ad service). */
package com.facebook.ads;

public interface Ad {
}
