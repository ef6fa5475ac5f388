package com.eltator.vanilla.user;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.Serializer;

import com.eltator.vanilla.UserProto;

import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * DataStore serializer for UserProto.LocalUser; the constructor is private, so the shared instance
 * is the only one.
 */
public final class UserSerializer implements Serializer {
    public static final UserSerializer instance = new UserSerializer();

    private UserSerializer() {
    }

    @Override
    public Object getDefaultValue() {
        // DataStore uses this when no stored data exists yet.
        UserProto.LocalUser defaultValue = UserProto.LocalUser.getDefaultInstance();
        return defaultValue;
    }

    @Override
    public Object readFrom(InputStream inputStream, Continuation continuation) throws CorruptionException {
        // Any failure, not only malformed bytes, is reported as CorruptionException.
        try {
            UserProto.LocalUser localUser = UserProto.LocalUser.parseFrom(inputStream);
            return localUser;
        } catch (Throwable exception) {
            throw new CorruptionException("Cannot read proto.", exception);
        }
    }

    @Override
    public Object writeTo(Object o, OutputStream outputStream, Continuation continuation) throws CorruptionException {
        try {
            ((UserProto.LocalUser) o).writeTo(outputStream);
        } catch (Throwable exception) {
            throw new CorruptionException("Cannot write to proto.", exception);
        }

        // The Kotlin suspend signature needs a return value, so Unit marks completion.
        return Unit.INSTANCE;
    }
}
