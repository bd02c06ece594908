#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpack the AARs' classes, make R and the resource
# apk with aapt, and tell Robolectric where they are.
set -euo pipefail
mode=$1; base=$2; build=$3
unpack() { # <aar-files dir> <unpack dir> <classes dest>
  local src=$1 dst=$2 cls=$3 f n
  rm -rf "$dst"; mkdir -p "$dst" "$cls"
  for f in "$src"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    unzip -q -o "$f" -d "$dst/$n"
    for j in "$dst/$n"/classes.jar "$dst/$n"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$cls"; fi
    done
  done
}
if [ "$mode" = main ]; then
  unpack "$build/aar-files" "$build/aar" "$build/classes"
  res_args=(); pkgs=()
  for d in "$build"/aar/*/; do
    d=${d%/}
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"); fi
  done
  asset_args=(); [ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
  extra=(); [ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
  gen="$build/generated-sources/r"; rm -rf "$gen"; mkdir -p "$gen"
  aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res_args[@]}" "${asset_args[@]+"${asset_args[@]}"}" \
    -J "$gen" -F "$build/resources.ap_" "${extra[@]}"
elif [ "$mode" = test ]; then
  unpack "$build/test-aar-files" "$build/test-aar" "$build/test-aar-classes"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -n1)
  mkdir -p "$build/test-classes/com/android/tools"
  cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$build/resources.ap_
android_custom_package=$pkg
PROPS
fi
