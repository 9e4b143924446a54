#!/usr/bin/env bash
# Unpacks the Android archives (AARs) that Maven copied to target/aar-files: their classes go to target/classes,
# where the compiler and the tests find them. Then makes R for the app and for every R package the code imports, from src/main/res and the unpacked AARs' res,
# and the binary resources (.ap_) that Robolectric reads. Called by Maven with the build directory.
set -euo pipefail
target=${1:-target}
cd "$(dirname "$0")/.."
aar_dir="$target/aar"
r_dir="$target/generated-sources/r"
mkdir -p "$r_dir" "$target/empty-sourcepath"
# R packages the app's code imports besides its own (com.belrebex.haxc)
packages="com.belrebex.base:cn.talbefen.arscan:com.chinamobile.mcloud.common:com.chinamobile.mcloud.contact"
packages="$packages:com.chinamobile.mcloud.sdk.album:com.chinamobile.mcloud.sms:com.chinamobile.mcloud.transfer"
packages="$packages:com.zendarel.video.components:com.zendarel.video.mgsv_palyer_sdk:com.belrebex.uban"
# unpack <AAR files> <folder for their classes> [<folder for the unpacked AARs>]
unpack() {
  mkdir -p "$2"
  for file in "$1"/*.aar; do
    [ -f "$file" ] || continue
    dir="${3:-$target/test-aar}/$(basename "$file" .aar)"
    if [ ! -f "$dir/.unpacked" ] || [ "$file" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$file" -d "$dir" && touch "$dir/.unpacked"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # unzip cautions on stderr when a jar has no META-INF to leave out; its exit status still counts
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2" -x 'META-INF/*' 2> >(grep -v '^caution' >&2); fi
      done
    fi
  done
}
unpack "$target/aar-files" "$target/classes" "$aar_dir"
unpack "$target/test-aar-files" "$target/test-aar-classes"
res_args=()
for file in "$target"/aar-files/*.aar; do
  aar="$aar_dir/$(basename "$file" .aar)"
  [ -f "$aar/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages="$packages:$pkg"
  fi
done
# the app's assets (src/main/assets) go into the .ap_ too
if [ -d src/main/assets ]; then res_args+=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$r_dir" -F "$target/resources.ap_" --extra-packages "$packages"
