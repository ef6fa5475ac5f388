#!/usr/bin/env bash
# Builds the app's resources with aapt2 (Debian's aapt package) against its API-29 framework-res.apk: R.java for
# the app and for every package whose R the code imports, and the resource package (.ap_) that
# Robolectric reads through test_config.properties.
# usage: aapt-res.sh <project root> <android-deps aar list> <R source dir> <ap_ file> <test-classes dir>
set -euo pipefail
root=$1; list=$2; gen=$3; apk=$4; testout=$5
own="com.eltator:com.eltator.share:com.eltator.net:com.eltator.refreshlayout:com.eltator.library.video.core:com.eltator.library.video.seek.view:com.eltator.library.base.utils.recognize:versa.recognize"
args=(); pkgs=$own; flat=$(dirname "$apk")/flat
rm -rf "$gen" "$flat"; mkdir -p "$gen" "$flat"
while IFS=$'\t' read -r pkg res; do
  aapt2 compile --dir "$res" -o "$flat/$pkg.zip"; args+=(-R "$flat/$pkg.zip"); pkgs="$pkgs:$pkg"
done < <(sort "$list")
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
# the app's resources are the last overlay, so they win over the libraries' (app_name)
aapt2 compile --dir "$root/src/main/res" -o "$flat/app.zip"
aapt2 link --auto-add-overlay --no-version-vectors --manifest "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" -R "$flat/app.zip" \
  "${assets[@]}" --java "$gen" --extra-packages "$pkgs" -o "$apk"
mkdir -p "$testout/com/android/tools"
cat > "$testout/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=com.eltator.vanilla
EOT
