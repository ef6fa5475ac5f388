/*
 * Writes a LocalUser to memory with the UserSerializer singleton, then reads it back field by
 * field. The tests also check that undecodable bytes come out as DataStore's CorruptionException,
 * and that the default value has an empty token. Every writeTo and readFrom call passes null as
 * its last argument.
 */
package com.eltator.vanilla.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.datastore.core.CorruptionException;

import com.eltator.vanilla.UserProto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class UserSerializerTest {

    @Test
    public void storedUserReadsBackWithTokenAndBinding() {
        UserProto.LocalUser user = UserProto.LocalUser.newBuilder()
                .setUserToken("t-1").setUserId("42").setIsBindBilibili(true).setOpenId("o-9").build();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        UserSerializer.instance.writeTo(user, out, null);

        UserProto.LocalUser read = (UserProto.LocalUser) UserSerializer.instance.readFrom(new ByteArrayInputStream(out.toByteArray()), null);

        assertEquals("t-1", read.getUserToken());
        assertEquals("42", read.getUserId());
        assertTrue(read.getIsBindBilibili());
        assertEquals("o-9", read.getOpenId());
    }

    @Test
    public void unreadableBytesAreReportedAsCorruption() {
        try {
            UserSerializer.instance.readFrom(new ByteArrayInputStream(new byte[]{(byte) 0xff, (byte) 0xff, (byte) 0xff}), null);
            // fail throws an AssertionError, which is not an Exception, so the catch below does
            // not swallow it. Any other exception type fails the instanceof check.
            fail("expected CorruptionException");
        } catch (Exception e) {
            assertTrue(e instanceof CorruptionException);
        }
    }

    @Test
    public void noStoredDataGivesEmptyUser() {
        assertEquals("", UserSerializer.instance.getDefaultValue().getUserToken());
    }
}
