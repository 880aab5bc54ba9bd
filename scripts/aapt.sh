#!/usr/bin/env bash
# Makes R for the app and the support library with Debian's aapt, links the resources into
# target/merchant.ap_ for Robolectric, and puts the AARs' classes beside the app's.
# Usage: aapt.sh <build dir> <framework-res.apk>
set -euo pipefail
out=$1; framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
unpack() {  # <folder of .aar files> <classes folder>
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    local dir=${aar%.aar}
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
  done
}
unpack "$out/aars" "$out/classes"
unpack "$out/test-aars" "$out/test-classes"
args=(); pkgs=()
for dir in "$out"/aars/*/; do
  [ -d "$dir/res" ] || continue
  args+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  --extra-packages "$extra" -I "$framework" -F "$out/merchant.ap_"
# The networklibrary R of the first commit stays the only R of its package.
rm -rf "$out/generated-sources/r/com/obrofen"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/merchant.ap_
android_custom_package=com.talrofen.cn
PROPS
