#!/usr/bin/env bash
# Android build step, run by Maven in generate-sources: puts each AAR's classes on the class path
# (unpacked into classes/), links the app's and the AARs' resources with Debian's aapt2 against
# framework-res.apk (API 29), writes R for the app and for each AAR package, and the resource APK
# and config that Robolectric loads.
set -euo pipefail
shopt -s nullglob
root=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$root/target}
framework=/usr/share/android-framework-res/framework-res.apk
aars=$out/aars
work=$out/aapt
mkdir -p "$work/flat" "$work/unpacked" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"

overlays=()
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/unpacked/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qq -o "$jar" -d "$out/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$work/flat/$name.zip"
    fi
    touch "$dir/.done"
  fi
  if [ -f "$work/flat/$name.zip" ]; then
    overlays+=(-R "$work/flat/$name.zip")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

rm -f "$work/app.zip"
aapt2 compile --dir "$root/src/main/res" -o "$work/app.zip"
rm -rf "$out/generated-sources/r" && mkdir -p "$out/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt2 link -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" "${assets[@]}" \
  --auto-add-overlay "${overlays[@]}" -R "$work/app.zip" \
  --java "$out/generated-sources/r" --extra-packages "$extra" \
  --min-sdk-version 21 --target-sdk-version 29 \
  -o "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.belnono.app.gotrove
EOF
