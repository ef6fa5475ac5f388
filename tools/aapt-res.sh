#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt (v1) against its API-29 framework-res.apk: R.java for
# the app and for every package whose R the code imports, and the resource package (.ap_) that
# Robolectric reads through test_config.properties.
# usage: aapt-res.sh <project root> <android-deps aar list> <R source dir> <ap_ file> <test-classes dir>
set -euo pipefail
root=$1; list=$2; gen=$3; apk=$4; testout=$5
own="com.eltator:com.eltator.share:com.eltator.net:com.eltator.refreshlayout:com.eltator.library.video.core:com.eltator.library.video.seek.view:com.eltator.library.base.utils.recognize:versa.recognize"
args=(); pkgs=$own
while IFS=$'\t' read -r pkg res; do
  args+=(-S "$res"); pkgs="$pkgs:$pkg"
done < <(sort "$list")
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
rm -rf "$gen"; mkdir -p "$gen" "$(dirname "$apk")"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$root/src/main/res" "${args[@]}" \
  "${assets[@]}" -J "$gen" --extra-packages "$pkgs" -F "$apk"
mkdir -p "$testout/com/android/tools"
cat > "$testout/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=com.eltator.vanilla
EOT
