/*
 * A single DataStore, reached from any Context, persists the local user proto to userprofile.pb
 * through UserSerializer.
 */
package app.user.store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import com.eltator.vanilla.UserProto
import com.eltator.vanilla.user.UserSerializer

val Context.userDataStore: DataStore<UserProto.LocalUser> by dataStore(
        fileName = "userprofile.pb",
        serializer = UserSerializer.instance
)
