#!/usr/bin/env bash
# Links the files that include-list.txt names (paths under src/main/java; a folder ending in / takes
# all below it; shell globs work) into one source folder, which is all the app build compiles.
# usage: stage-src.sh <project root> <out dir> [list file]
set -euo pipefail
root=$1; out=$2; list=${3:-$root/include-list.txt}
src=$root/src/main/java
rm -rf "$out"; mkdir -p "$out"
shopt -s globstar nullglob
cd "$src"
while IFS= read -r line || [ -n "$line" ]; do
  line=${line%%#*}; line=$(echo "$line" | xargs)
  [ -z "$line" ] && continue
  if [[ $line == */ ]]; then files=("$line"**/*.java "$line"**/*.kt); else files=($line); fi
  for f in "${files[@]}"; do
    [ -f "$f" ] || continue
    case $f in *.java|*.kt) ;; *) continue ;; esac
    mkdir -p "$out/$(dirname "$f")"; ln -sf "$src/$f" "$out/$f"
  done
done < "$list"
