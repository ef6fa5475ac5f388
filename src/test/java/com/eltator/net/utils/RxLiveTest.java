package com.eltator.net.utils;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/** The screens' hold on their server answers (VideoUtils.toRxTransformer ends with RxLive). */
@RunWith(RobolectricTestRunner.class)
public class RxLiveTest {

    /**
     * An answer that is there before its subscriber is (a request composed on a worker thread, which the main thread
     * answers before that thread has subscribed, as the lyric recognition's task id came) still reaches it.
     */
    @Test
    public void answerBeforeItsSubscriberReachesIt() {
        LifecycleOwner screen = new LifecycleOwner() {
            final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

            @Override
            public Lifecycle getLifecycle() {
                return lifecycle;
            }
        };
        Observable<String> answer = Observable.just("task id").compose(RxLive.create2(screen));
        List<String> got = new ArrayList<>();
        answer.subscribe(got::add);
        assertEquals(Collections.singletonList("task id"), got);
    }
}
