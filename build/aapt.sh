#!/bin/sh
# Unpacks every AAR into target/classes and links the app's and the AARs' resources with aapt:
# R.java for the app, org.ppsspp.ppsspp and each AAR's package, and target/app.apk for Robolectric.
set -eu
cd target
mkdir -p classes generated-sources/r
res=""
pkgs="org.ppsspp.ppsspp"
for aar in aar/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir"
  unzip -q "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d classes
  if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay \
  -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $res \
  --extra-packages "$pkgs" \
  -J generated-sources/r \
  -F app.apk
