#!/bin/bash
# Unpacks each AAR that Maven copied to target/aar-files into target/aar/<name> and puts its classes
# (classes.jar and libs/*.jar) into target/classes, so that they are on the compile and test class path.
# Then makes the R classes and the resource package with Debian's aapt (packages aapt, android-framework-res),
# and the test_config.properties through which Robolectric reads the manifest and that package.
# Arguments: the project folder, its build folder, and optionally the manifest (src/main/AndroidManifest.xml). 
set -euo pipefail
base=$1
target=$2
manifest=${3:-$base/src/main/AndroidManifest.xml}
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
out=$target/generated-test-resources/aapt
mkdir -p "$gen" "$out/com/android/tools"

mkdir -p "$target/aar" "$target/classes"
for aar in "$target"/aar-files/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  [ "$aar" -nt "$dir" ] || continue
  rm -rf "$dir"; mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar" && rm -rf META-INF)
  done
  touch "$dir"
done

res=(-S "$base/src/main/res")
packages=$(grep -vE '^\s*(#|$)' "$base/build/r-packages.txt" | tr '\n' ':')
for dir in "$target"/aar/*/; do
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages$pkg:"
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" --extra-packages "${packages%:}" \
  -F "$target/resources.ap_"

cat > "$out/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.ss.android.huimai
PROPS
