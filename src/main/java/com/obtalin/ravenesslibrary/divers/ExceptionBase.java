package com.obtalin.ravenesslibrary.divers;

/** The library's own checked exception. */
public class ExceptionBase extends Exception {

    public ExceptionBase(String message) {
        super(message);
    }
}
