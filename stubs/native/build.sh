#!/bin/bash
# Builds the host stand-ins for the app's native libraries: every folder stubs/native/<lib>/ becomes
# <out dir>/lib<lib>.so, for System.loadLibrary("<lib>") under Robolectric (java.library.path).
# usage: stubs/native/build.sh <out dir>
set -euo pipefail
out=${1:?usage: build.sh <out dir>}
here=$(cd "$(dirname "$0")" && pwd)
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$out"
for dir in "$here"/*/; do
  lib=$(basename "$dir")
  gcc -shared -fPIC -O2 -Wall -I"$java_home/include" -I"$java_home/include/linux" \
      -o "$out/lib$lib.so" "$dir"*.c -lm
done
