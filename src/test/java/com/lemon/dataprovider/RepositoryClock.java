package com.lemon.dataprovider;

import com.lemon.dataprovider.reqeuest.AbstractRequester;
import com.lemon.dataprovider.reqeuest.NetRequester;

import java.lang.reflect.Field;

/**
 * The repository lives for the whole test process and asks the server at most once an hour:
 * tests that publish effects let it ask again first, also past a request an earlier test left
 * running when its environment was torn down.
 */
public final class RepositoryClock {
    private RepositoryClock() {
    }

    public static void letTheRepositoryAskAgain() throws Exception {
        Field requester = EffectRepository.class.getDeclaredField("requester");
        requester.setAccessible(true);
        Field next = AbstractRequester.class.getDeclaredField("next");
        next.setAccessible(true);
        Field requesting = AbstractRequester.class.getDeclaredField("requesting");
        requesting.setAccessible(true);
        for (Object r = requester.get(EffectRepository.getInstance()); r != null; r = next.get(r)) {
            requesting.setBoolean(r, false);
            if (r instanceof NetRequester) {
                Field last = NetRequester.class.getDeclaredField("lastRequestTime");
                last.setAccessible(true);
                last.setLong(r, 0L);
            }
        }
    }

    /** Whether the network requester has applied an answer since the repository was let ask again. */
    public static boolean hasAnswered() throws Exception {
        Field requester = EffectRepository.class.getDeclaredField("requester");
        requester.setAccessible(true);
        Field next = AbstractRequester.class.getDeclaredField("next");
        next.setAccessible(true);
        for (Object r = requester.get(EffectRepository.getInstance()); r != null; r = next.get(r)) {
            if (r instanceof NetRequester) {
                Field last = NetRequester.class.getDeclaredField("lastRequestTime");
                last.setAccessible(true);
                return last.getLong(r) != 0L;
            }
        }
        return false;
    }
}
