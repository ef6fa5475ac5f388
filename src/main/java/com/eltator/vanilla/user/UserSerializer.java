/*
 * Converts the protobuf LocalUser message to and from bytes for AndroidX DataStore, which calls
 * readFrom when loading and writeTo when saving. The single shared instance keeps no state. Any
 * failure while parsing or writing comes out as a CorruptionException that keeps the original
 * cause, and getDefaultValue supplies the empty message that DataStore uses when nothing is
 * stored.
 */
package com.eltator.vanilla.user;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.Serializer;

import com.eltator.vanilla.UserProto;

import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class UserSerializer implements Serializer<UserProto.LocalUser> {
    /**
     * The private constructor means this field is the only instance.
     */
    public static final UserSerializer instance = new UserSerializer();

    private UserSerializer() {
    }

    @Override
    public UserProto.LocalUser getDefaultValue() {
        return UserProto.LocalUser.getDefaultInstance();
    }

    @Override
    public Object readFrom(InputStream inputStream, Continuation<? super UserProto.LocalUser> continuation) {
        try {
            // The parsed value is returned straight away instead of a suspension marker, so the
            // suspend call finishes at once and the continuation is never used.
            UserProto.LocalUser localUser = UserProto.LocalUser.parseFrom(inputStream);
            return localUser;
        } catch (Throwable exception) {
            // Any Throwable is caught, including runtime errors, and each is reported as
            // corruption.
            throw sneakyThrow(new CorruptionException("Cannot read proto.", exception));
        }
    }

    @Override
    public Object writeTo(UserProto.LocalUser o, OutputStream outputStream, Continuation<? super Unit> continuation) {
        try {
            o.writeTo(outputStream);
        } catch (Throwable exception) {
            throw sneakyThrow(new CorruptionException("Cannot write to proto.", exception));
        }

        // Returning Unit tells the caller that the suspend write has finished.
        return Unit.INSTANCE;
    }

    /**
     * Throws the checked CorruptionException through the Kotlin interface, which declares none;
     * DataStore catches it by type.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
