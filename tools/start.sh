#!/usr/bin/env bash
# Starts the program: the server stand-in on 127.0.0.1, then the app (its Application and the
# manifest's launcher activity) under Robolectric, which prints what the screen shows and saves
# <out dir>/screen.png. Exits non-zero while the launcher is not in the build.
# usage: tools/start.sh [out dir]
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd); out=$(realpath -m "${1:-$root/target/start}")
port=${PORT:-8089}
mkdir -p "$out"
cd "$root"
mvn -B -ntp -q -f stubs/server/pom.xml compile || exit 1
stubs/server/run.sh --port "$port" --state "$out/server-state" > "$out/server.log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
mvn -B -ntp test -pl app -am -Dtest=ProgramStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dserver.url="http://127.0.0.1:$port/" -Dstart.out="$out"
