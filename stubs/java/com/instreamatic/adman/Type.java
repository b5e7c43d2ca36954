/* Stand-in for Instreamatic's Adman SDK (an ad service): the kind of ad asked for. */
package com.instreamatic.adman;

public enum Type {
    ANY,
    VOICE
}
