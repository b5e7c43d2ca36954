/* Stand-in for Instreamatic's Adman SDK (an ad service): the parts of an ad's view. */
package com.instreamatic.adman.view;

public enum AdmanViewType {
    CLOSE
}
