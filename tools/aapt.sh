#!/bin/sh
# Makes R.java for the app, for com.selmemex.module_base and for every AAR package, and the resource
# APK that Robolectric loads: aapt.sh <project dir> <aar dir> <R source dir> <resource apk>
set -e
p=$1; aars=$2
res=""; pkgs=com.selmemex.module_base
for m in "$aars"/*/AndroidManifest.xml; do
  d=${m%/AndroidManifest.xml}
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  if [ -n "$pkg" ]; then pkgs="$pkgs:$pkg"; fi
done
mkdir -p "$3"
aapt package -f -m --auto-add-overlay -M "$p/src/main/AndroidManifest.xml" -S "$p/src/main/res" $res \
  -A "$p/src/main/assets" --extra-packages "$pkgs" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$3" -F "$4"
