#!/bin/sh
# Starts the stand-in for the app's own server (stubs/server; see
# src/main/java/com/eltator/vanilla/server/Main.java) on 127.0.0.1.
# Usage: stubs/server/run.sh [--port N] [--data DIR] [--state DIR] [--test]
#   --port  default 8089; --data  default stubs/server/data; --state  default $TMPDIR/vanilla-server
#   --test  also serves POST /test/markPaid (the only call that marks a user paid)
# The app reaches it once the API_PATH and MKN_API_PATH preferences hold http://127.0.0.1:PORT/.
here=$(cd "$(dirname "$0")" && pwd)
repo=${MAVEN_REPO:-$HOME/.m2/repository}
[ -d "$here/target/classes" ] || mvn -B -ntp -q -f "$here/pom.xml" compile || exit 1
exec java -cp "$here/target/classes:$repo/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar" \
  com.eltator.vanilla.server.Main --data "$here/data" "$@"
