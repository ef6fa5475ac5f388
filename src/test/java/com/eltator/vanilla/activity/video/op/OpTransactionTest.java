package com.eltator.vanilla.activity.video.op;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.EmptyStackException;

import org.junit.Test;

/**
 * OpManager nests transactions through OpTransaction's ref count: only the end matching the first
 * begin commits, and an unmatched end is an error.
 */
public class OpTransactionTest {

    @Test
    public void onlyTheLastRemovedRefRunsTheCommitAndExtraRemovesThrow() {
        OpTransaction transaction = new OpTransaction(null);
        transaction.addRef();
        transaction.addRef();
        int[] commits = {0};

        assertNull(transaction.removeRef(() -> ++commits[0]));
        assertEquals(0, commits[0]);
        assertEquals(Integer.valueOf(1), transaction.removeRef(() -> ++commits[0]));
        assertEquals(1, commits[0]);

        try {
            transaction.removeRef(() -> ++commits[0]);
            fail("a remove without a matching add must throw");
        } catch (EmptyStackException expected) {
            assertEquals(1, commits[0]);
        }
    }
}
