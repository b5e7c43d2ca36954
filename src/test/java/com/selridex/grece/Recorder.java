package com.selridex.grece;

import com.jalretor.radiolib.objet.ChansonITunes;
import com.jalretor.radiolib.objet.UneRadio;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.Consumer;

/** A listener of any of the app's listener interfaces that hands each call on as "method arg ...". */
public final class Recorder {

    public static <T> T listener(Class<T> type, Consumer<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName());
            for (Object arg : args == null ? new Object[0] : args) {
                call.append(' ').append(describe(arg));
            }
            calls.accept(call.toString());
            return null;
        }));
    }

    static Object describe(Object arg) {
        if (arg instanceof UneRadio) {
            return ((UneRadio) arg).nom;
        }
        if (arg instanceof ChansonITunes) {
            ChansonITunes chanson = (ChansonITunes) arg;
            return chanson.artiste + "|" + chanson.titre + "|" + chanson.urlImage;
        }
        return arg instanceof List ? ((List<?>) arg).size() + "x" + ((List<?>) arg).get(0).getClass().getSimpleName() : arg;
    }
}
