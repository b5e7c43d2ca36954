package com.selridex.grece;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalretor.radiolib.objet.ChansonITunes;
import com.jalretor.radiolib.objet.UneRadio;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Listens as the app does, and lets background work finish. */
public final class Recorder {

    /** Any of the app's listener interfaces, handing each call on as "method arg ...". */
    public static <T> T listener(Class<T> type, Consumer<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName());
            for (Object arg : args == null ? new Object[0] : args) {
                ChansonITunes song = arg instanceof ChansonITunes ? (ChansonITunes) arg : null;
                call.append(' ').append(arg instanceof UneRadio ? ((UneRadio) arg).nom : song != null ? song.artiste + "|" + song.titre + "|" + song.urlImage
                        : arg instanceof List ? ((List<?>) arg).size() + "x" + ((List<?>) arg).get(0).getClass().getSimpleName() : arg);
            }
            calls.accept(call.toString());
            return null;
        }));
    }

    /** Runs the main looper until the condition holds, 10 s at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
