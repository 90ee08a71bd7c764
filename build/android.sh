#!/usr/bin/env bash
# Android part of the build, called by pom.xml: bash build/android.sh <framework-res.apk>
# 1. Unpacks each AAR in target/aars (classes.jar, res/, manifest) and puts its classes in
#    target/classes, which is on the compile and test class path.
# 2. Debian's aapt writes R for the app and for each library (--extra-packages), and the resources
#    apk, with manifest and assets, that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
res=() packages=()
mkdir -p target/classes target/generated-sources/r
for aar in target/aars/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d target/classes
    done
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages+=("$package")
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I "$framework" --extra-packages "$extra" \
  -J target/generated-sources/r -F target/resources.ap_
