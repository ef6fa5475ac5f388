#!/usr/bin/env bash
# Unpacks the AARs that android-deps copied: classes into the module's classes folder, res into
# target/aar/<name>/res (rewritten for Debian's aapt v1), and a list "package<TAB>res dir" per AAR.
set -euo pipefail
aars=$1; classes=$2; out=$(dirname "$aars")/aar
rm -rf "$out"; mkdir -p "$classes" "$out"; : > "$out/list.txt"
for f in "$aars"/*.aar; do
  n=$(basename "$f" .aar); d="$out/$n"
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$f" -d "$d" classes.jar 'libs/*' 'res/*' AndroidManifest.xml R.txt 'assets/*' 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$classes" -x 'META-INF/*' 2>/dev/null || true
    # Kotlin finds the libraries' top-level functions through their module files
    [ -f "$j" ] && unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$classes" 2>/dev/null || true
  done
  if [ -d "$d/res" ]; then
    # Debian's framework is API 29; the rewrites below were for aapt v1 (aapt2 reads both forms)
    find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
    find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
    for x in "$d"/res/values*/*.xml; do
      [ -f "$x" ] || continue
      sed -E -i -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' "$x"
    done
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -s "$d/R.txt" ] || [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      printf '%s\t%s\n' "$pkg" "$d/res" >> "$out/list.txt"
    fi
  fi
done
