#!/usr/bin/env bash
# Unpacks every AAR that Maven copied into target/aars, puts its classes into target/classes, and links
# src/main/res with every AAR's res through Debian's aapt: writes R for the app's packages and each
# AAR's own, and the resource package Robolectric reads.
set -euo pipefail
base=$1; target=$2
for aar in $(find "$target/aars" -name '*.aar'); do
  dir=${aar%.aar}
  [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
  done
done
framework=/usr/share/android-framework-res/framework-res.apk
res=(-S "$base/src/main/res")
packages=com.pelbelia.common:com.pelbelia.main:com.pelbelia.live:com.pelbelia.im:com.pelbelia.dynamic
for manifest in $(find "$target/aars" -name AndroidManifest.xml | sort); do
  dir=$(dirname "$manifest")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.lingtingzhe.phonelive
PROPS
