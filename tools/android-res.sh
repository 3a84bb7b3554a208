#!/usr/bin/env bash
# Build step run by Maven at generate-sources: unpacks the AARs that the dependency plugin copied
# (their classes onto the class path, their res/ beside them), then has Debian's aapt make R for
# the app and every library package, and tells Robolectric where the linked resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(mkdir -p "${1:-target}" && cd "${1:-target}" && pwd)
mkdir -p $T/classes $T/test-classes $T/aar-res $T/generated-sources/r $T/test-classes/com/android/tools
if [ ! -f $T/aars/.unpacked ] || [ pom.xml -nt $T/aars/.unpacked ]; then
  for kind in main test; do
    out=$T/classes; [ $kind = test ] && out=$T/test-classes
    for aar in $T/aars/$kind/*.aar; do
      name=$(basename "$aar" .aar); dir=$T/aar-res/$name
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x "META-INF/*" -d $out 2>/dev/null
      done
      rm -rf "$dir"/classes.jar "$dir"/libs
    done
  done
  touch $T/aars/.unpacked
fi
res=(-S src/main/res); pkgs=()
for dir in $T/aar-res/*; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
rm -f $T/generated-sources/r/aldafen/com/cangshu/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=aldafen.com.cangshu
PROPS
